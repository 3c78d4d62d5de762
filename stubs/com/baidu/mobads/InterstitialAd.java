/*
 * Stand-in for the ad service's interstitial, which cannot be had here: loadAd is ready at once;
 * showAd shows a dialog that says it is an ad, and a click on it calls onAdClick.
 */
package com.baidu.mobads;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

public class InterstitialAd {
	private InterstitialAdListener listener;

	public InterstitialAd(Activity activity) {
	}

	public void setListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		listener.onAdReady();
	}

	public void showAd(Activity activity) {
		TextView adView = new TextView(activity);
		adView.setText("广告 (ad)");
		adView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.onAdClick(InterstitialAd.this);
			}
		});
		Dialog dialog = new Dialog(activity);
		dialog.setContentView(adView);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				listener.onAdDismissed();
			}
		});
		dialog.show();
		listener.onAdPresent();
	}
}
