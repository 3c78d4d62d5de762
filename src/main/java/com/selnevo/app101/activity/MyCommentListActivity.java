/*
 * Comment list screen: it shows the name extra as a heading and the content of each Comment in the
 * hot extra as a row. It also wires a talk button through CommentUtil to the topic_id extra.
 */
package com.selnevo.app101.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selnevo.app101.R;
import com.selnevo.app101.util.CommentUtil;
import com.sohu.cyan.android.sdk.entity.Comment;

import java.util.ArrayList;

/**
 * @ClassName: MyCommentListActivity
 * @Description: 评论列表，显示名称与热门评论
 * 
 */
public class MyCommentListActivity extends BaseActivity {

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_list_layout);
		((TextView) findViewById(R.id.comment_name)).setText(getIntent().getStringExtra("name"));
		ArrayList<String> contents = new ArrayList<String>();
		// The extra must be a serialized ArrayList of Comment; a missing extra gives null, which
		// leaves the list empty.
		ArrayList<Comment> hots = (ArrayList<Comment>) getIntent().getSerializableExtra("hot");
		if (hots != null) {
			for (Comment comment : hots) {
				contents.add(comment.content);
			}
		}
		((ListView) findViewById(R.id.comment_list)).setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, contents));
		// topic_id falls back to 0 when the extra is absent.
		CommentUtil.setTalkButtonListener(findViewById(R.id.comment_talk), this, getIntent().getLongExtra("topic_id", 0));
	}
}
