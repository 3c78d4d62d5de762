/*
 * Wires comment actions to views. Talk buttons ask the user to log in when the comment SDK has no
 * access token; otherwise they open the editor or submit the text at once. Talk-count views open
 * the comment list. submitComment checks the text and sends it through the SDK. On success it
 * reports an extra operation for a pending MoFangApplication.commentId on a pool thread, then
 * closes the screen or broadcasts SEND_COMMENT_SUCCESS.
 */
package com.selnevo.app101.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;

import com.selnevo.app101.Constant;
import com.selnevo.app101.MoFangApplication;
import com.selnevo.app101.R;
import com.selnevo.app101.activity.BaseActivity;
import com.selnevo.app101.activity.MyCommentListActivity;
import com.selnevo.app101.activity.MyEditCommentActivity;
import com.selnevo.app101.http.HttpClients;
import com.selnevo.app101.widget.menu.MenuUtils;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;

import java.text.MessageFormat;
import java.util.ArrayList;

public class CommentUtil {

	/**
	 * Action of the local broadcast sent after a successful submit when the screen stays open.
	 */
	public static final String SEND_COMMENT_SUCCESS = "send_comment_success";

	public static void setTalkButtonListener(View mTalkImageView,
			final Activity activity, final long topicId) {

		mTalkImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A null access token is treated as logged out. The login popup is anchored to the
				// new_content view, which must exist in the activity's layout.
				if (MoFangApplication.cyanSdk.getAccessToken() == null) {

					MenuUtils.getinstenes().initLoginPopuWindows(activity,
							activity.findViewById(R.id.new_content));

				} else {
					Intent intent = new Intent(activity,
							MyEditCommentActivity.class);
					// Passed as a long extra under "topic_id", the same key the comment list
					// intent uses.
					intent.putExtra("topic_id", topicId);

					activity.startActivity(intent);
				}

			}
		});

	}

	public static void setTalkButtonListener(View mTalkImageView,
			final BaseActivity activity, final long topicId,
			final EditText editCommentPic, final boolean isFinish) {

		mTalkImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Unlike the first overload, this one asks in a dialog before showing the login
				// popup. When logged in, it submits with pid and support both 0.
				if (MoFangApplication.cyanSdk.getAccessToken() == null) {
					DialogMag
							.build2ButtonDialog(activity,
									activity.getString(R.string.login_null),
									activity.getString(R.string.login_now),
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {

											MenuUtils
													.getinstenes()
													.initLoginPopuWindows(
															activity,
															activity.findViewById(R.id.new_content));

										}
									}).show();
				} else

					CommentUtil.submitComment(activity, 0, 0, editCommentPic,
							topicId, isFinish);

			}
		});

	}

	public static void submitComment(final BaseActivity activity, long pid,
			float support, EditText editCommentPic, final long topicId,
			final boolean isFinish) {

		String txt = editCommentPic.getText().toString();
		// Blank or whitespace-only text shows a toast and returns without sending anything.
		if (txt == null || txt.trim().equals("")) {

			activity.makeShortToast(R.string.comment_null, null);

			return;
		}

		try {
			CyanRequestListener<SubmitResp> submitlistener = new CyanRequestListener<SubmitResp>() {
				@Override
				public void onRequestSucceeded(SubmitResp data) {

					// The extra request runs only when a commentId is pending, and clears it
					// afterwards on the pool thread. It does not delay the toast below.
					if (MoFangApplication.commentId != null)
						ThreadPoolUtils.execute(new Runnable() {

							@Override
							public void run() {
								String url = MessageFormat.format(
										Constant.ADD_ITIONAL_OPERATION,
										Constant.BASE_URL_STRING,
										"6",
										"4",
										MoFangApplication.commentId, "");
								HttpClients.doGetBytes(url);
								MoFangApplication.commentId=null;

							}
						});

					activity.makeShortToast(R.string.comment_success, null);

					// With isFinish the activity closes. Otherwise, receivers in the same process
					// are notified through LocalBroadcastManager.
					if (isFinish) {
						activity.finish();
					} else {
						LocalBroadcastManager.getInstance(activity)
								.sendBroadcast(
										new Intent(SEND_COMMENT_SUCCESS));
					}
				}

				@Override
				public void onRequestFailed(CyanException e) {
					activity.makeShortToast(R.string.comment_error, null);
				}
			};

			// Exceptions thrown by this call itself are caught below and show the same toast as a
			// failed request.
			CyanSdk.getInstance(activity).submitComment(topicId, txt, pid, "",
					42, support, "metadata", submitlistener);
		} catch (CyanException e1) {
			activity.makeShortToast(R.string.comment_error, null);
		}
	}

	public static void setTalkNumListener(View mTalkNumRelativeLayout,
			final Activity activity, final long topicId, final String name,
			final ArrayList<Comment> hots) {

		mTalkNumRelativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				CommentUtil.gotoCommentListActivity(activity, topicId, name,hots);

			}
		});

	}

	public static void gotoCommentListActivity(final Activity activity,
			final long topicId, final String name,final ArrayList<Comment> hots) {
		Intent intent = new Intent(activity, MyCommentListActivity.class);
		intent.putExtra("topic_id", topicId);
		intent.putExtra("name", name);
		// The ArrayList goes through the Serializable overload of putExtra.
		intent.putExtra("hot",hots);
		activity.startActivity(intent);

	}

}
