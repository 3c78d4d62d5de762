/*
 * Collects feedback text and an optional mail address. A tap on the title's right layout sends
 * them as a GET request on a pooled thread, then shows a thank-you toast and closes the screen on
 * the UI thread.
 */
package com.selnevo.app101.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.selnevo.app101.Constant;
import com.selnevo.app101.MoFangApplication;
import com.selnevo.app101.R;
import com.selnevo.app101.http.HttpClients;
import com.selnevo.app101.util.ThreadPoolUtils;

import java.text.MessageFormat;

/**
 * @ClassName: FeedbackActivity
 * @Description: 意见反馈
 * 
 */
public class FeedbackActivity extends BaseActivity {
	
	
	EditText mFeedContentEditText;//反馈内容
	EditText mFeedMaileEditText;// 反馈邮箱
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_layout);
		
		mFeedContentEditText=(EditText) findViewById(R.id.feed_content);
		mFeedMaileEditText=(EditText) findViewById(R.id.feed_mail);
		findViewById(R.id.title_btn_right).setVisibility(View.GONE);
		findViewById(R.id.title_btn_left).setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.title_right_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.title_right_layout).setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				final String feedString=FeedbackActivity.this.mFeedContentEditText.getText().toString().trim();
				String feedmailString;
				// A blank mail field is replaced by a fixed placeholder string, so the mail slot
				// of the URL is never empty.
				if(FeedbackActivity.this.mFeedMaileEditText.getText().toString().trim().length()==0){
					feedmailString="空";
				}else{
					feedmailString=FeedbackActivity.this.mFeedMaileEditText.getText().toString().trim();
				}
				// Feedback that is empty after trimming only shows a toast, and no request is
				// made.
				if(feedString.length()==0){
					makeShortToast(R.string.feed_null, null);
				}else{
					ThreadPoolUtils.execute(new Runnable() {
						
						public void run() {
							// The pattern's indices 0 to 3 are filled in this order: base URL,
							// encoded mail, encoded feedback text, topic id.
							String url=MessageFormat.format(Constant.ADD_LEAVE_MESSAGE, Constant.BASE_URL_STRING,Uri.encode(feedmailString),Uri.encode(feedString),getString(R.string.topic_id));
							// The response is ignored; the thank-you toast follows whenever
							// doGetStrings returns without throwing.
							HttpClients.doGetStrings(url);
							// The toast and finish() must run on the UI thread, so they are posted
							// back from the pool thread.
							runOnUiThread(new Runnable() {
								
								public void run() {
									makeShortToast(R.string.thank_feed,null);
									finish();
								}
							});
						}
					});
				}
			
			}
		});
		setTitleTextView(R.string.right_line11);
		// Sets the screen-name field on the analytics tracker for this page.
		MoFangApplication.getGaTracker().set("&cd","意见反馈页面");
	}
}
