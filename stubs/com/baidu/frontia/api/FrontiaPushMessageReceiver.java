/*
 * Stand-in for the push service's receiver base, which cannot be had here: it hands the push
 * stand-in's broadcasts (extra "method": bind, unbind, message, set_tags, del_tags, list_tags,
 * notification_clicked) to the seven callbacks.
 */
package com.baidu.frontia.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public abstract class FrontiaPushMessageReceiver extends BroadcastReceiver {
	public static final String ACTION = "com.baidu.android.pushservice.action.RECEIVE";

	@Override
	public void onReceive(Context context, Intent intent) {
		String method = intent.getStringExtra("method");
		int error = intent.getIntExtra("error", 0);
		String requestId = intent.getStringExtra("request_id");
		List<String> tags = intent.getStringArrayListExtra("tags");
		String custom = intent.getStringExtra("custom_content");
		if ("bind".equals(method)) {
			onBind(context, error, intent.getStringExtra("app_id"), intent.getStringExtra("user_id"),
					intent.getStringExtra("channel_id"), requestId);
		} else if ("unbind".equals(method)) {
			onUnbind(context, error, requestId);
		} else if ("message".equals(method)) {
			onMessage(context, intent.getStringExtra("message"), custom);
		} else if ("set_tags".equals(method)) {
			// In this stub, failTags is always a new empty list, so every tag in the broadcast
			// counts as set or deleted; the push service's own receiver passes the tags that it
			// failed to set or delete.
			onSetTags(context, error, tags, new ArrayList<String>(), requestId);
		} else if ("del_tags".equals(method)) {
			onDelTags(context, error, tags, new ArrayList<String>(), requestId);
		} else if ("list_tags".equals(method)) {
			onListTags(context, error, tags, requestId);
		} else if ("notification_clicked".equals(method)) {
			onNotificationClicked(context, intent.getStringExtra("title"), intent.getStringExtra("description"), custom);
		}
	}

	public abstract void onBind(Context context, int errorCode, String appId, String userId, String channelId,
			String requestId);

	public abstract void onUnbind(Context context, int errorCode, String requestId);

	public abstract void onMessage(Context context, String message, String customContent);

	public abstract void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
			String requestId);

	public abstract void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
			String requestId);

	public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

	public abstract void onNotificationClicked(Context context, String title, String description, String customContent);
}
