/*
 * Small menu screen whose three buttons open download management, browse history or feedback. A
 * launch carrying quit=true closes it immediately.
 */
package com.selnevo.app101.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.selnevo.app101.R;

/**
 * @ClassName: QuitActivity
 * @Description: 启动页；quit为true时退出，否则进入下载管理、浏览历史与意见反馈
 * 
 */
public class QuitActivity extends BaseActivity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The check comes before setContentView, so such a launch shows nothing.
		if (getIntent().getBooleanExtra("quit", false)) {
			finish();
			return;
		}
		setContentView(R.layout.quit_layout);
		findViewById(R.id.quit_download).setOnClickListener(this);
		findViewById(R.id.quit_history).setOnClickListener(this);
		findViewById(R.id.quit_feedback).setOnClickListener(this);
	}

	/**
	 * Only the three buttons registered in onCreate reach here; any id other than download or
	 * history opens feedback.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.quit_download) {
			startActivity(new Intent(this, DownloadControlActivity.class));
		} else if (v.getId() == R.id.quit_history) {
			startActivity(new Intent(this, HistoryActivity.class));
		} else {
			startActivity(new Intent(this, FeedbackActivity.class));
		}
	}
}
