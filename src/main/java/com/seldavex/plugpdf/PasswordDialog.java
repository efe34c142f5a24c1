/*
 * Builds a dialog with a label and a masked text field, and passes the typed text to a subclass
 * hook when OK is pressed. The constructor builds the dialog once and keeps it, so show() always
 * redisplays that same instance, and nothing here clears the field between shows.
 */
package com.seldavex.plugpdf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

public abstract class PasswordDialog {
	/**
	 * Set only by the constructor, so show() depends on construction having built it.
	 */
	private Dialog dialog;
	/**
	 * Kept as a field so the OK listener can still read the typed text after createDialog has
	 * returned.
	 */
	EditText password;
    public PasswordDialog(Context context)
    {
    	dialog = createDialog(context);
    		
    }
	
	public Dialog createDialog(Context context)
	{
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        /**
         * Setup dialog with EditText
         */
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation( LinearLayout.VERTICAL );
        layout.setPadding(10, 10, 10, 10);
        
        TextView text = new TextView(context);
        password = new EditText(context);        

        text.setText("PASSWORD: ");
        password.setInputType(129);
        password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        
        text.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        password.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        
        layout.addView(text);
        layout.addView(password);
       
        builder.setView(layout);
        // With cancelable off, the back key and outside touches do not close the dialog, so only
        // OK or Cancel can.
        builder.setCancelable(false)

        .setPositiveButton("OK", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {
            	  // The hook runs before the dismiss and gets the raw text, which may be an empty
            	  // string.
            	  onInputtedPassword(password.getText().toString());
                  dialog.dismiss();
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {
                // Cancel only dismisses; onInputtedPassword is not called, so the subclass gets no
                // signal.
                dialog.dismiss();
            }
        });
        return builder.create();
	}

    public void show()
    {
    	dialog.show();
    }
    
    
    public abstract void onInputtedPassword(String password);

}
