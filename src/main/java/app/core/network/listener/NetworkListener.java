package app.core.network.listener;

import android.content.Context;

/**
 * Told of the network state when it is registered and on each change.
 */
public interface NetworkListener {
    void onConnected();

    void onDisconnected();

    Context getContext();
}
