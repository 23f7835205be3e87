/*
 * On every broadcast it receives, asks ClientUtils whether a network is available and runs the
 * callback if so. No earlier state is kept, so repeated broadcasts run it repeatedly.
 */
package network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.tiles.ClientUtils;

/**
 * Hears the network's changes and runs the callback once the network is back.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    private final Runnable onConnected;

    public ConnectivityReceiver(Runnable onConnected) {
        this.onConnected = onConnected;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ClientUtils.isNetworkAvailable(context)) onConnected.run();
    }
}
