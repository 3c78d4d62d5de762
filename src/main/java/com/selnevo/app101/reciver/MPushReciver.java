/*
 * Handles callbacks from the push library. On a bind with a user id it keeps the returned ids in
 * static application fields, reports them to the server and subscribes to the app's topic tag. On
 * unbind it resumes or restarts push work, and on a notification tap it opens QuitActivity with
 * the notification's data. The message and tag callbacks do nothing.
 */
package com.selnevo.app101.reciver;

import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushSettings;
import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.selnevo.app101.Constant;
import com.selnevo.app101.MoFangApplication;
import com.selnevo.app101.R;
import com.selnevo.app101.activity.QuitActivity;
import com.selnevo.app101.http.HttpClients;
import com.selnevo.app101.util.ThreadPoolUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MPushReciver extends FrontiaPushMessageReceiver {
	/**
	 * 收到消息
	 */
	@Override
	public void onMessage(Context context, String msgString, String data) {

	}
	
	/**
	 * Tag results are not used anywhere in this receiver.
	 */
	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {

	}

	@Override
	public void onDelTags(Context context, int errorCode, List<String> successTags,
			List<String> failTags, String requestId) {

	}

	@Override
	public void onSetTags(Context context, int errorCode, List<String> successTags,
			List<String> failTags, String requestId) {

	}

	/**
	 * 收到绑定消息
	 */
	@Override
	public void onBind(Context context, int errorCode, String appId,
			String userId, String channelId, String requestId) {
		// A null userId leaves the stored ids and tags untouched.
		if (userId != null) {
			MoFangApplication.userId = userId;
			MoFangApplication.channerId = channelId;
			MoFangApplication.requestId = requestId;
			MoFangApplication.appId = appId;
			// The report runs on a pool thread because it does network I/O, and the server
			// response is ignored. The runnable reads the static fields when it runs. Placeholders
			// are filled in this order: base URL, topic id, appId, channelId, userId.
			ThreadPoolUtils.execute(new Runnable() {
				@Override
				public void run() {
					String url = MessageFormat.format(Constant.ADD_BAIDU_CLOUD_INFO, Constant.BASE_URL_STRING,MoFangApplication.application.getString(R.string.topic_id),MoFangApplication.appId,MoFangApplication.channerId,MoFangApplication.userId);
					HttpClients.doGetStrings(url);
				}
			});
			// Subscribes the device to one tag equal to the topic id string.
			List<String> tags=new ArrayList<String>();
			tags.add(MoFangApplication.application.getString(R.string.topic_id));
			PushManager.setTags(MoFangApplication.application, tags);
		}
	}

	/**
	 * 收到解绑消息
	 */
	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		// If push is stopped it is resumed. If it is still enabled, debug mode is turned off and
		// work is started again with the API key.
		if (!PushManager.isPushEnabled(MoFangApplication.application))
			PushManager.resumeWork(MoFangApplication.application);
		else {
			PushSettings.enableDebugMode(context, false);
			PushManager.startWork(context, 0,
					context.getString(R.string.baidu_api_key));
		}
	}
	
	/**
	 * 用户点击通知
	 * 
	 * @param context
	 * @param title
	 * @param description
	 * @param customContentString
	 */
	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		// The activity is always started, even when the custom content is absent or is not valid
		// JSON; only the type and ids extras depend on it.
		Intent intent = new Intent(context, QuitActivity.class);
		if (customContentString != null && customContentString != "") {
			try {
				JSONObject customJson = new JSONObject(customContentString);
				// isNull is true both for a missing key and for a JSON null, so only present
				// values are copied.
				if (!customJson.isNull("type")) {
					intent.putExtra("type", customJson.getString("type"));
				}
				if (!customJson.isNull("ids")) {
					intent.putExtra("ids", customJson.getString("ids"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// quit false and the push marker in from tell the activity how it was opened; the
		// notification title is passed as classes.
		intent.putExtra("quit", false);
		intent.putExtra("from", "from_push_string");
		intent.putExtra("classes", title);
		// A receiver's context is not an Activity, so a new task is required to start one from
		// here.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

}
