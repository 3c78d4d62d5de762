/*
 * Stand-in for the ad service's banner, which cannot be had here: a plain view that says it is
 * an ad; a click calls the listener's onAdClick.
 */
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;

public class AdView extends TextView {
	private static String appSid;
	private static String appSec;
	private AdViewListener listener;

	public AdView(Context context) {
		super(context);
		setText("广告 (ad)");
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.BLACK);
		setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				listener.onAdClick(new JSONObject());
			}
		});
	}

	public static void setAppSid(Context context, String sid) {
		appSid = sid;
	}

	public static void setAppSec(Context context, String sec) {
		appSec = sec;
	}

	public void setListener(AdViewListener listener) {
		this.listener = listener;
	}
}
