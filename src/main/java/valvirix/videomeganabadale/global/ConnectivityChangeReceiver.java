/*
 * Forwards connectivity broadcasts to the hosting screen. When the receiver was built with a
 * FirstActivity as its context and the broadcast's context reports a connection, it calls
 * onNetworkAvailable on that activity.
 */
package valvirix.videomeganabadale.global;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import valvirix.videomeganabadale.activitiy.FirstActivity;

import unnamed.NetworkUtil;

/**
 * Broadcast receiver to receive network change events
 */
public class ConnectivityChangeReceiver extends BroadcastReceiver {

    Context hostContext;

    /**
     * A receiver built without a host leaves hostContext null, so it never notifies anything.
     */
    public ConnectivityChangeReceiver() {
    }

    public ConnectivityChangeReceiver(Context context) {
        hostContext = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Check if a network connection is available
        if (NetworkUtil.isConnected(context)) {
            if (hostContext instanceof FirstActivity) {
                ((FirstActivity) hostContext).onNetworkAvailable();
            }
        }
    }
}
