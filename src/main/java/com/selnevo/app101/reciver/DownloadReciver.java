/*
 * Turns one broadcast action into a small command channel for the download service. The static
 * send methods build an intent with the shared action string, an integer action type and the
 * matching extras. onReceive reads the type back and calls the matching method on the service it
 * was built with. The service creates and registers this receiver itself, so commands are handled
 * only while that service is registered. Sender and receiver must use the same extra keys and
 * codes, which is why both sides are kept in one class.
 */
package com.selnevo.app101.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selnevo.app101.service.DownloadService;

public class DownloadReciver extends BroadcastReceiver {
	/**
	 * 下载Service类
	 */
	private DownloadService mDownloadService;

	/**
	 * Intent action used by every send method; the service registers for exactly this action.
	 */
	public static final String SERVICE_RECEIVER_ACTION = "down_load_service";

	/**
	 * Extra key holding one of the private integer action codes below.
	 */
	public static final String SERVICE_RECEIVER_ACTION_TYPE = "down_load_service_action_type";

	public static final String DOWN_LOAD_URL_STRING = "down_load_file_url";

	public static final String DOWN_LOAD_FILE_STRING = "down_load_file_name";

	public static final String DOWN_LOAD_FILE_ID = "down_load_file_id";

	public static final String DOWN_LOAD_VIDEO_PIC = "down_load_file_pic";

	public static final String DOWN_LOAD_VIDEO_PARENT = "down_load_file_parent";

	public static final String DOWN_LOAD_VIDEO_IS_NEW = "down_load_is_new";

	public static final String DOWN_LOAD_VIDEO_DOWN_NOW_COUNT = "down_load_down_now_count";

	/**
	 * The action codes are private, so within Java the static send methods are the way to build
	 * intents this receiver understands. Each code selects one branch of onReceive.
	 */
	private static final int DOWNLOAD_PIC_FILE = 100;

	private static final int DOWNLOAD_VIDEO_FILE = 200;

	private static final int STOP_DOWNLOAD = 300;

	private static final int STOP_ALL_DOWNLOAD = 400;

	private static final int START_ALL_DOWNLOAD = 500;

	private static final int CLEARN_ALL_DOWNLOAD = 600;

	private static final int CHECK_VERSION_DOWNLOAD_NEW_VERSION = 700;

	public DownloadReciver(DownloadService mDownloadService) {
		super();
		this.mDownloadService = mDownloadService;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing type extra falls back to DOWNLOAD_PIC_FILE. An intent carrying only the action
		// therefore starts a picture download with whatever name and URL extras it has, possibly
		// null.
		int actionType = intent.getIntExtra(SERVICE_RECEIVER_ACTION_TYPE, DOWNLOAD_PIC_FILE);
		switch (actionType) {
			case DOWNLOAD_PIC_FILE:
				String downPicUrl = intent.getStringExtra(DOWN_LOAD_URL_STRING);
				String picName = intent.getStringExtra(DOWN_LOAD_FILE_STRING);
				mDownloadService.downloadPicFile(picName, downPicUrl);
				break;
			// isNew defaults to false and downNowCount to 0 when their extras are absent. All
			// seven values go straight to downloadVideoFile in the order sendDownLoadVideoBoard
			// wrote them.
			case DOWNLOAD_VIDEO_FILE:
				boolean isNew = intent.getBooleanExtra(DOWN_LOAD_VIDEO_IS_NEW,
						false);
				String downVideoId = intent
						.getStringExtra(DOWN_LOAD_FILE_ID);
				String videoPicId = intent.getStringExtra(DOWN_LOAD_VIDEO_PIC);
				String videoName = intent.getStringExtra(DOWN_LOAD_FILE_STRING);
				String videoUrl = intent.getStringExtra(DOWN_LOAD_URL_STRING);
				String videoParent = intent
						.getStringExtra(DOWN_LOAD_VIDEO_PARENT);
				int downNowCount = intent.getIntExtra(
						DOWN_LOAD_VIDEO_DOWN_NOW_COUNT, 0);
				mDownloadService.downloadVideoFile(isNew, downVideoId,
						videoPicId, videoName, videoUrl, videoParent,downNowCount);
				break;
			case STOP_DOWNLOAD:
				String stop_down_name = intent
						.getStringExtra(DOWN_LOAD_FILE_STRING);
				// The file-name extra is used as the folder name whose queued segment requests are
				// cancelled.
				mDownloadService.stopDownload(mDownloadService, stop_down_name);
				break;
			case STOP_ALL_DOWNLOAD:
				mDownloadService.stopAllDownload(mDownloadService);
				break;
			case START_ALL_DOWNLOAD:
				mDownloadService.startAllDownload(mDownloadService);
				break;
			case CLEARN_ALL_DOWNLOAD:
				mDownloadService.clearnAllDownload(mDownloadService);
				break;
			case CHECK_VERSION_DOWNLOAD_NEW_VERSION:
				mDownloadService.checkVersionAndDownloadNewVersion(mDownloadService);
				break;

			// Unknown codes are ignored without error.
			default:
				break;
		}

	}

	/**
	 * 发送下载图片广播
	 * 
	 * @param context
	 * @param name
	 * @param url
	 */
	public static void sendDownLoadPicBoard(Context context, String name,
			String url) {
		// Only the name and URL are sent; the service saves the picture under that name in the
		// picture download folder.
		Intent intent = new Intent(SERVICE_RECEIVER_ACTION);
		intent.putExtra(SERVICE_RECEIVER_ACTION_TYPE, DOWNLOAD_PIC_FILE);
		intent.putExtra(DOWN_LOAD_FILE_STRING, name);
		intent.putExtra(DOWN_LOAD_URL_STRING, url);
		context.sendBroadcast(intent);
	}

	/**
	 * 发送下载视频广播
	 * 
	 * @param context
	 * @param name
	 * @param url
	 * @param videoParent
	 */
	public static void sendDownLoadVideoBoard(Context context, String id,
			String videoPic, String name, String url, String videoParent,
			boolean isNew,int downNowCount) {
		// isNew true makes the service run its first-time check and send the start broadcast.
		// startAllDownload resends with false to resume an existing entry.
		Intent intent = new Intent(SERVICE_RECEIVER_ACTION);
		intent.putExtra(SERVICE_RECEIVER_ACTION_TYPE, DOWNLOAD_VIDEO_FILE);
		intent.putExtra(DOWN_LOAD_FILE_STRING, name);
		intent.putExtra(DOWN_LOAD_URL_STRING, url);
		intent.putExtra(DOWN_LOAD_FILE_ID, id);
		intent.putExtra(DOWN_LOAD_VIDEO_PIC, videoPic);
		intent.putExtra(DOWN_LOAD_VIDEO_PARENT, videoParent);
		intent.putExtra(DOWN_LOAD_VIDEO_IS_NEW, isNew);
		intent.putExtra(DOWN_LOAD_VIDEO_DOWN_NOW_COUNT, downNowCount);
		context.sendBroadcast(intent);
	}

	/**
	 * 发送停止下载广播
	 * 
	 * @param context
	 * @param videoName
	 */
	public static void sendStopDownBoard(Context context, String videoName) {
		// videoName must be the folder name the video's segments are stored under, because
		// stopDownload compares it with each request's parent folder.
		Intent intent = new Intent(SERVICE_RECEIVER_ACTION);
		intent.putExtra(SERVICE_RECEIVER_ACTION_TYPE, STOP_DOWNLOAD);
		intent.putExtra(DOWN_LOAD_FILE_STRING, videoName);
		context.sendBroadcast(intent);
	}
	
	/**
	 * 发送停止全部下载广播
	 * 
	 * @param context
	 */
	public static void sendStopAllDownBoard(Context context) {
		// Commands without data carry only the action type.
		Intent intent = new Intent(SERVICE_RECEIVER_ACTION);
		intent.putExtra(SERVICE_RECEIVER_ACTION_TYPE, STOP_ALL_DOWNLOAD);
		context.sendBroadcast(intent);
	}
	
	/**
	 * 发送开始全部下载广播
	 * 
	 * @param context
	 */
	public static void sendStartAllDownBoard(Context context) {
		Intent intent = new Intent(SERVICE_RECEIVER_ACTION);
		intent.putExtra(SERVICE_RECEIVER_ACTION_TYPE, START_ALL_DOWNLOAD);
		context.sendBroadcast(intent);
	}
	
	/**
	 * 发送清空下载广播
	 * 
	 * @param context
	 */
	public static void sendClearnAllDownBoard(Context context) {
		Intent intent = new Intent(SERVICE_RECEIVER_ACTION);
		intent.putExtra(SERVICE_RECEIVER_ACTION_TYPE, CLEARN_ALL_DOWNLOAD);
		context.sendBroadcast(intent);
	}
	
	/**
	 * 发送检查版本广播
	 * 
	 * @param context
	 */
	public static void sendCheckVersionBoard(Context context) {
		Intent intent = new Intent(SERVICE_RECEIVER_ACTION);
		intent.putExtra(SERVICE_RECEIVER_ACTION_TYPE, CHECK_VERSION_DOWNLOAD_NEW_VERSION);
		context.sendBroadcast(intent);
	}

}
