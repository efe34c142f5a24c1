/*
 * Action-mode callback that offers a copy action for one chat message. Creating the mode adds an
 * always-shown copy item. Tapping an item puts the message text on the clipboard, closes the mode
 * and shows a toast through the activity. Which clipboard API is used depends on the platform
 * level.
 */
package com.cysara.feike.view.activity.group;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.MenuItemCompat;
import android.view.ActionMode;
import android.text.ClipboardManager;
import android.view.Menu;
import android.view.MenuItem;

import com.cysara.feike.R;
import com.cysara.feike.domain.group.ChattingItem;

final class ChattingCopyCallback implements ActionMode.Callback {
    final ChattingActivity activity;

    private ChattingItem item;

    public ChattingCopyCallback(ChattingActivity activity, ChattingItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // The only menu entry; onActionItemClicked does not check which item was tapped.
        MenuItemCompat
                .setShowAsAction(menu.add("复制").setIcon(
                        R.drawable.ic_action_copy), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu was not changed.
        return false;
    }

    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        String str = this.item.getText();
        // Before Honeycomb only the text-based android.text.ClipboardManager exists; later levels
        // store a ClipData through the content ClipboardManager.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager cm = (ClipboardManager) activity
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(str);
        } else {
            android.content.ClipboardManager cm = (android.content.ClipboardManager) activity
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("label", str);
            cm.setPrimaryClip(clip);
        }
        mode.finish();
        activity.showToast("聊天记录已复制");
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {

    }
}
