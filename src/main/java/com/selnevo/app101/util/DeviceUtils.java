/*
 * Reports whether an active network exists and is available. When one exists but is unavailable,
 * it warns the user in a dialog.
 */
package com.selnevo.app101.util;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DeviceUtils {

	public static boolean checkNetWork(Context context) {

		boolean has = false;

		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netWorkInfo = manager.getActiveNetworkInfo();
		// With no active network it returns false without a dialog. The dialog branch needs a
		// context that can show windows.
		if (netWorkInfo != null) {
			if (netWorkInfo.isAvailable()) {
				has = true;
			} else {
				AlertDialog.Builder ad = new AlertDialog.Builder(context);
				ad.setTitle("没有可用的网络");
				ad.setMessage("请开启GPRS、3G或WIFI无线网络连接").create().show();

			}
		}

		return has;
	}

}
