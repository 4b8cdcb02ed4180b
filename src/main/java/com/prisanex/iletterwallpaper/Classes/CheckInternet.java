/*
 * Reports whether the device has a usable network: it asks the system ConnectivityManager for the
 * active network and answers true only when one exists and reports itself connected, so having no
 * network at all counts as offline.
 */
package com.prisanex.iletterwallpaper.Classes;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckInternet {

    /** True when the device's active network is connected. */
    public static boolean CheckInternetAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
