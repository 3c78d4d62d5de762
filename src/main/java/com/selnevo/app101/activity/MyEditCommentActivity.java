/*
 * Screen for writing a comment: the send button goes to CommentUtil with the edit box and the
 * topic_id extra.
 */
package com.selnevo.app101.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.selnevo.app101.R;
import com.selnevo.app101.util.CommentUtil;

/**
 * @ClassName: MyEditCommentActivity
 * @Description: 写评论
 * 
 */
public class MyEditCommentActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_comment_layout);
		// topic_id defaults to 0 when not supplied.
		CommentUtil.setTalkButtonListener(findViewById(R.id.comment_send), this, getIntent().getLongExtra("topic_id", 0),
				(EditText) findViewById(R.id.comment_edit), true);
	}
}
