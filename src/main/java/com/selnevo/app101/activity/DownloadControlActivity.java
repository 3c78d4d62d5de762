/*
 * Runs the download manager screen, where two fragments share one container and two title tabs
 * switch between them. Each tab switch also swaps the tab colours and decides whether the bulk
 * start, stop and clear buttons or the storage text are visible. Bulk actions go out through
 * static DownloadReciver helpers: start asks first when Wi-Fi is not active, and clear always asks
 * first. The title's right button flips showDel and sends DEL_DOWNLOAD_BROAD locally, and a tab
 * switch made while showDel is set sends it once more and resets the flag. initFragemnt runs in
 * onCreate before any listener is set, because the tab handlers show and hide the fragments it
 * creates.
 */
package com.selnevo.app101.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.selnevo.app101.MoFangApplication;
import com.selnevo.app101.R;
import com.selnevo.app101.fragment.DownloadedFragment;
import com.selnevo.app101.fragment.DownloadingFragment;
import com.selnevo.app101.reciver.DownloadReciver;
import com.selnevo.app101.util.DialogMag;
import com.selnevo.app101.util.NetworkUtil;
import com.selnevo.app101.util.Utils;

/**
 * @ClassName: DownloadControlActivity
 * @Description: 下载管理
 * 
 */
public class DownloadControlActivity extends BaseActivity {
	/**
	 * Action string for the local edit broadcast; it is public and static so code outside this
	 * activity can register for the same value.
	 */
	public static String DEL_DOWNLOAD_BROAD = "del_download_broad";
	/**
	 * Replaced by a new transaction on every tab switch, so a transaction that has already been
	 * committed is never reused.
	 */
	FragmentTransaction mFragmentTransaction;
	DownloadingFragment downloadingFragment;
	DownloadedFragment downloadedFragment;
	Button mDownloadTitleLeftButton;// 下载完成按钮
	Button mDownloadTitleRightButton;// 正在下载按钮

	TextView mDeviceCountTextView;// 硬盘空间容量
	Button mStartAllButton;// 开始所有下载按钮
	Button mStopAllButton;// 停止所有下载按钮
	Button mClearnButton;// 清除所有下载按钮
	
	/**
	 * cslDown colours the selected tab's text and cslUp colours the other tab's text; both are
	 * loaded in onCreate before any click can read them.
	 */
	ColorStateList cslDown;
	ColorStateList cslUp;//白
	/**
	 * True while edit mode is on; the title's right button toggles it, and a tab switch resets it
	 * to false after sending the extra broadcast.
	 */
	boolean showDel=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_layout);
		mDownloadTitleLeftButton = (Button) findViewById(R.id.down_title_left);
		mDownloadTitleRightButton = (Button) findViewById(R.id.down_title_right);

		mDeviceCountTextView = (TextView) findViewById(R.id.device_content);
		mStartAllButton = (Button) findViewById(R.id.start_all);
		mStopAllButton = (Button) findViewById(R.id.stop_all);
		mClearnButton = (Button) findViewById(R.id.clearn);
		Resources resource = getBaseContext().getResources();
		cslDown = resource.getColorStateList(R.color.main_bottom);
		cslUp = resource.getColorStateList(android.R.color.white);
		// Creates and adds both fragments before any click listener can refer to them; the
		// downloaded list starts out visible.
		initFragemnt();
		// Fills the capacity template by replacing $var with Utils.getAllSize() and $car with
		// Utils.getAvailaleSize(); both values are read once here and are not refreshed later in
		// this activity.
		mDeviceCountTextView.setText(MoFangApplication.application.getString(R.string.device_count).replace("$var",
				Utils.getAllSize() + "").replace("$car", Utils.getAvailaleSize() + ""));
		findViewById(R.id.title_btn_left).setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
		// Left tab: marks itself selected, hides the three bulk buttons, shows the capacity text
		// and shows only the downloaded fragment.
		mDownloadTitleLeftButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				mDownloadTitleLeftButton.setBackgroundResource(R.drawable.title_button_left_down);
				mDownloadTitleRightButton.setBackgroundResource(R.drawable.title_button_right_up);
				mDownloadTitleLeftButton.setTextColor(cslDown);
				mDownloadTitleRightButton.setTextColor(cslUp);
				mStartAllButton.setVisibility(View.GONE);
				mStopAllButton.setVisibility(View.GONE);
				mClearnButton.setVisibility(View.GONE);
				mDeviceCountTextView.setVisibility(View.VISIBLE);
				mFragmentTransaction = getSupportFragmentManager().beginTransaction();
				mFragmentTransaction.hide(downloadingFragment);
				mFragmentTransaction.show(downloadedFragment);
				// commitAllowingStateLoss lets the switch go through even after state has been
				// saved; the cost is that the change can be lost if the activity is later
				// restored.
				mFragmentTransaction.commitAllowingStateLoss();
				//如果在编辑状态，再广播下，让两个广播发送，变为非编辑状态
				if(showDel){
					showDel=false;
					LocalBroadcastManager.getInstance(MoFangApplication.application)
					.sendBroadcast(new Intent(DEL_DOWNLOAD_BROAD));
				}
			}
		});
		// Right tab: the mirror of the left-tab handler, which shows the bulk buttons, hides the
		// capacity text and shows only the downloading fragment.
		mDownloadTitleRightButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				mDownloadTitleLeftButton.setBackgroundResource(R.drawable.title_button_left_up);
				mDownloadTitleRightButton.setBackgroundResource(R.drawable.title_button_right_down);
				mDownloadTitleLeftButton.setTextColor(cslUp);
				mDownloadTitleRightButton.setTextColor(cslDown);
				mStartAllButton.setVisibility(View.VISIBLE);
				mStopAllButton.setVisibility(View.VISIBLE);
				mClearnButton.setVisibility(View.VISIBLE);
				mDeviceCountTextView.setVisibility(View.GONE);
				mFragmentTransaction = getSupportFragmentManager().beginTransaction();
				mFragmentTransaction.show(downloadingFragment);
				mFragmentTransaction.hide(downloadedFragment);
				mFragmentTransaction.commitAllowingStateLoss();
				//如果在编辑状态，再广播下，让两个广播发送，变为非编辑状态
				if(showDel){
					showDel=false;
					LocalBroadcastManager.getInstance(MoFangApplication.application)
					.sendBroadcast(new Intent(DEL_DOWNLOAD_BROAD));
				}
			}
		});

		mStartAllButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// On Wi-Fi the start-all broadcast goes out at once; otherwise a two-button dialog
				// shows the down_3g prompt, and only its click callback sends the broadcast.
				if (NetworkUtil.isWiFiActive(DownloadControlActivity.this)) {
					DownloadReciver.sendStartAllDownBoard(DownloadControlActivity.this);
				} else {
					DialogMag.build2ButtonDialog(DownloadControlActivity.this,
							getString(R.string.prompt),
							getString(R.string.down_3g),
							new android.content.DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int which) {
									DownloadReciver.sendStartAllDownBoard(DownloadControlActivity.this);
								}
							}).show();
				}
			}
		});
		mStopAllButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Stopping all downloads sends its broadcast directly, with no confirmation step.
				DownloadReciver.sendStopAllDownBoard(DownloadControlActivity.this);

			}
		});
		mClearnButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Clearing all downloads needs a confirmation dialog; the clear broadcast is sent
				// only from that dialog's OK callback.
				DialogMag.buildOKButtonDialog(DownloadControlActivity.this, getString(R.string.prompt),
						getString(R.string.del_all_download), new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								DownloadReciver.sendClearnAllDownBoard(DownloadControlActivity.this);
							}
						});
			}
		});
		 findViewById(R.id.title_btn_right).setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					// The flag is flipped before the broadcast is sent, so showDel always matches
					// the number of toggles sent from this button.
					showDel=!showDel;
					LocalBroadcastManager.getInstance(MoFangApplication.application)
					.sendBroadcast(new Intent(DEL_DOWNLOAD_BROAD));
				}
			});
	}

	/**
	 * Adds both fragments to the same R.id.content container in one transaction, hides the
	 * downloading fragment and shows the downloaded one, so the screen first opens on the
	 * downloaded list.
	 */
	private void initFragemnt() {
		mFragmentTransaction = getSupportFragmentManager().beginTransaction();
		downloadingFragment = DownloadingFragment.newInstance();
		downloadedFragment = DownloadedFragment.newInstance();
		mFragmentTransaction.add(R.id.content, downloadingFragment);
		mFragmentTransaction.add(R.id.content, downloadedFragment);
		mFragmentTransaction.attach(downloadingFragment);
		mFragmentTransaction.attach(downloadedFragment);
		mFragmentTransaction.hide(downloadingFragment);
		mFragmentTransaction.show(downloadedFragment);
		mFragmentTransaction.commitAllowingStateLoss();
	}
}
