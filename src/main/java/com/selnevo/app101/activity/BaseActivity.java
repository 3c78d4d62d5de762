package com.selnevo.app101.activity;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;
import android.widget.Toast;

import com.selnevo.app101.R;

/**
 * @ClassName: BaseActivity
 * @Description: 页面基类，提示与标题栏
 * 
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * Shows text, or the string resId when text is null.
	 */
	public void makeShortToast(int resId, String text) {
		Toast.makeText(this, text == null ? getString(resId) : text, Toast.LENGTH_SHORT).show();
	}

	public void setTitleTextView(int resId) {
		((TextView) findViewById(R.id.title_text)).setText(resId);
	}
}
