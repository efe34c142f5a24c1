/*
 * Base fragment that builds a BaseDataStore in onCreate. Its loading callback shows and hides a
 * shared progress dialog, and its failure handler opens a no-network prompt on the host activity.
 * showProgressDialog builds the dialog on first use and reuses it. dismissProgressDialog closes it
 * and clears the field, so the next show builds a fresh one.
 */
package com.cysara.feike.view.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.app.http.store.BaseDataStore;
import com.app.http.Logger;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;

public class BaseFragment extends Fragment {
	private static final String TAG = BaseFragment.class.getName();

    protected BaseDataStore dataStore;
    protected Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	    // The fragment is attached by onCreate, so getActivity returns the host here and the base
	    // URL comes from it.
	    FragmentActivity activity = getActivity();
	    dataStore = new BaseDataStore(activity, AppUtils.getBaseUrl(activity), new FragmentProgressCallback(this), new FragmentNetErrorHandler(this, activity));
    }

    protected void showProgressDialog(String msg) {
        try {
            // The dialog is created only while the fragment is not detached. Otherwise, with no
            // dialog yet, it stays null, the lookup below throws, and the catch just logs the
            // error.
            if (!isDetached() && dialog == null) {
                dialog = new Dialog(getActivity(), R.style.dialog_common);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.common_dialog_progress);
            }

            TextView msgtv = (TextView) dialog.findViewById(R.id.common_dialog_progress_msg);
            if (msg == null || msg.length() <= 0) {
                msgtv.setVisibility(View.GONE);
            } else {
                msgtv.setVisibility(View.VISIBLE);
                msgtv.setText(msg);
            }
            if (this != null) {
                if (dialog != null) {
                    dialog.show();
                }
            }
        } catch (Exception e) {
	        Logger.logError(TAG, e);
        }
    }

    /**
     * 隐藏Dialog
     */
    protected void dismissProgressDialog() {
        // Setting the field to null makes the next showProgressDialog build a new dialog.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

}
