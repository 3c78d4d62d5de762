/*
 * Stand-in for the ad service's banner listener, which cannot be had here.
 */
package com.baidu.mobads;

import org.json.JSONObject;

public interface AdViewListener {
	void onAdSwitch();

	void onAdShow(JSONObject info);

	void onAdReady(AdView adView);

	void onAdFailed(String reason);

	void onAdClick(JSONObject info);

	void onVideoStart();

	void onVideoFinish();

	void onVideoClickAd();

	void onVideoError();

	void onVideoClickReplay();

	void onVideoClickClose();
}
