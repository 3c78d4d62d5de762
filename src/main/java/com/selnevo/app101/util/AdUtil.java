/*
 * Sets up ads for one Activity. initAd registers the app credentials from a string resource,
 * addBanner appends a banner view to the given layout, and addPoster loads an interstitial and
 * shows it as soon as it is ready. Clicks on either kind are recorded by setting a field on the
 * app's analytics tracker.
 */
package com.selnevo.app101.util;

import android.app.Activity;
import android.widget.LinearLayout;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.selnevo.app101.MoFangApplication;
import com.selnevo.app101.R;

import org.json.JSONObject;

public class AdUtil {
public static final String AD_TYPE_STRING = "BAIDU";
Activity context;
LinearLayout adGroup;
/**
 * Use this constructor before calling addBanner, which adds views to adGroup. The single-argument
 * constructor leaves adGroup null.
 */
public AdUtil(LinearLayout adGroup,Activity context) {
	this.adGroup=adGroup;
	this.context=context;
}

public AdUtil(Activity context) {

	this.context=context;
}

public void initAd(){
	AdView.setAppSid(context, context.getString(R.string.baidu_ad_key));  
	AdView.setAppSec(context, context.getString(R.string.baidu_ad_key));
	
}
public void showOffer() {
 
}
/**
 * Returns this so calls can be chained after construction.
 */
public AdUtil addBanner() {
	AdView adView = new AdView(context);
	adView.setListener(adViewListener);
	adGroup.addView(adView);
	return this;
}
 

/**
 * One listener is shared by every banner this instance creates. Only clicks are acted on.
 */
AdViewListener adViewListener = new AdViewListener() {
    
    @Override
    public void onAdSwitch() {
    }
 
    @Override
    public void onAdShow(JSONObject info) {
    }
 
    @Override
    public void onAdReady(AdView adView) {
    }
 
    @Override
    public void onAdFailed(String reason) {
        
    }
 
    @Override
    public void onAdClick(JSONObject info) {
        // Sets the tracker's "&cd" field to a label that joins the app name and AD_TYPE_STRING.
        MoFangApplication.getGaTracker().set("&cd", "广告点击事件_"+context.getString(R.string.app_name)+"_"+AD_TYPE_STRING);
    }
 
	@Override
	public void onVideoStart() {
		
	}
 
	@Override
	public void onVideoFinish() {
		
	}
 
	@Override
	public void onVideoClickAd() {
		
	}
 
	@Override
	public void onVideoError() {
		
	}
 
	@Override
	public void onVideoClickReplay() {
		
	}
 
	@Override
	public void onVideoClickClose() {
		
	}
};

public void addPoster(){
	// Declared final so the listener below can call showAd on it once loading finishes.
	final InterstitialAd interAd = new InterstitialAd(context);
	interAd.setListener(new InterstitialAdListener() {
	    
	    @Override
	    public void onAdReady() {
	        // 广告已准备好，立即展示
	        interAd.showAd(context);
	    }
	    
	    @Override
	    public void onAdPresent() {}
	    
	    @Override
	    public void onAdFailed(String reason) {}
	    
	    @Override
	    public void onAdDismissed() {}
	    
	    @Override
	    public void onAdClick(InterstitialAd interstitialAd) {
	        //可统计点击率
	    	MoFangApplication.getGaTracker().set("&cd", "广告点击事件_"+context.getString(R.string.app_name)+"_"+AD_TYPE_STRING);
	    }
	});
	interAd.loadAd();
			 
}

}
