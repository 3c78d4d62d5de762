/*
 * Stand-in for the comment service's SDK, which cannot be had here. One instance an application;
 * login signs in with a made-up token; submitComment keeps the comment under its topic and
 * answers success, or fails while signed out.
 */
package com.sohu.cyan.android.sdk.api;

import android.content.Context;

import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CyanSdk {
	private static CyanSdk instance;
	private final Context application;
	private String accessToken;
	private final Map<Long, ArrayList<Comment>> comments = new HashMap<Long, ArrayList<Comment>>();

	private CyanSdk(Context application) {
		this.application = application;
	}

	public static CyanSdk getInstance(Context context) {
		if (instance == null || instance.application != context.getApplicationContext()) {
			instance = new CyanSdk(context.getApplicationContext());
		}
		return instance;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void login() {
		accessToken = UUID.randomUUID().toString();
	}

	public ArrayList<Comment> getComments(long topicId) {
		ArrayList<Comment> list = comments.get(topicId);
		return list == null ? new ArrayList<Comment>() : list;
	}

	public void submitComment(long topicId, String content, long replyId, String attachment, int from, float score,
			String metadata, CyanRequestListener<SubmitResp> listener) throws CyanException {
		if (accessToken == null) {
			listener.onRequestFailed(new CyanException("not signed in"));
			return;
		}
		Comment comment = new Comment();
		comment.content = content;
		ArrayList<Comment> list = getComments(topicId);
		list.add(comment);
		comments.put(topicId, list);
		SubmitResp resp = new SubmitResp();
		resp.id = list.size();
		listener.onRequestSucceeded(resp);
	}
}
