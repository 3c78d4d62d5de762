/*
 * Reports whether Wi-Fi is connected.
 */
package com.selnevo.app101.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * @ClassName: NetworkUtil
 * @Description: 网络状态
 * 
 */
public class NetworkUtil {

	public static boolean isWiFiActive(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// False both when there is no Wi-Fi network info and when Wi-Fi is not connected.
		NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnected();
	}
}
