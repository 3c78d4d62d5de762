/*
 * Stand-in for the ad service's interstitial listener, which cannot be had here.
 */
package com.baidu.mobads;

public interface InterstitialAdListener {
	void onAdReady();

	void onAdPresent();

	void onAdFailed(String reason);

	void onAdDismissed();

	void onAdClick(InterstitialAd interstitialAd);
}
