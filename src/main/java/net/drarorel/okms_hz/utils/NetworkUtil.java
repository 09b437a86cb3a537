/*
 * A stateless singleton that reads the active network from ConnectivityManager through the
 * application context and maps it to one of the four constants.
 */
package net.drarorel.okms_hz.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import net.drarorel.okms_hz.base.okmsBase.OKMSApp;

/**
 * The current network: 0 none, 1 Wi-Fi, 2 mobile, 3 other.
 */
public class NetworkUtil {
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;
    public static final int NETWORK_OTHER = 3;
    private static final NetworkUtil INSTANCE = new NetworkUtil();

    public static NetworkUtil getInstance() {
        return INSTANCE;
    }

    public int getNetWorkType() {
        ConnectivityManager cm = (ConnectivityManager) OKMSApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager, no active network or one not yet connected all give NETWORK_NONE.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_MOBILE;
        }
        // Any other transport, such as Ethernet or Bluetooth, counts as other.
        return NETWORK_OTHER;
    }
}
