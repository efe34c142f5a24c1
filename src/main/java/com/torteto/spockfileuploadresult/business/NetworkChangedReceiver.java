/*
 * Reacts to connectivity broadcasts by starting FileBreakpointUploadingService with a plain
 * intent, which resumes saved uploads. It logs every extra, then returns early unless the
 * broadcast's network is CONNECTED, the event is not a failover, and the active network also
 * reports connected.
 */
package com.torteto.spockfileuploadresult.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

public class NetworkChangedReceiver extends BroadcastReceiver {

    private static final String TAG = NetworkChangedReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "networkChangedReceiver...");
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = connectivityManager.getActiveNetworkInfo();
        Bundle extras = intent.getExtras();
        for (String s : extras.keySet()) {
            Log.i(TAG, "params:" + s + "=" + extras.get(s));
        }
        // isFailover and networkInfo are the extra keys of the connectivity-change broadcast; a
        // failover event is ignored.
        boolean isFailover = intent.getBooleanExtra("isFailover", false);
        NetworkInfo networkInfo = intent.getParcelableExtra("networkInfo");
        NetworkInfo.State state = networkInfo.getState();
        if (state != NetworkInfo.State.CONNECTED) {
            Log.i(TAG, "current net work info is not connected, reutn!");
            return;
        }
        if (isFailover) {
            Log.i(TAG, "isFailover, return!");
            return;
        }
        // A null active network counts as disconnected, so no service start happens.
        boolean isConnected;
        if ((net != null) && (net.isConnected()))
            isConnected = true;
        else {
            isConnected = false;
        }
        Log.i(TAG, "net.isConnected() = " + isConnected);
        if (isConnected)
            startUploadService(context);
    }

    private void startUploadService(Context context) {
        Intent intent = new Intent(context, FileBreakpointUploadingService.class);
        context.startService(intent);
    }
}
