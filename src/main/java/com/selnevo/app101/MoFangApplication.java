/*
 * Application subclass that, at process start, publishes itself and its shared objects through
 * static fields. It also creates the download folders, fills the bottom-button map, starts
 * DownloadService and starts Baidu push work. Static fields set in onCreate are null until it has
 * run.
 */
package com.selnevo.app101;

import android.app.Application;
import android.content.Intent;

import com.baidu.android.pushservice.PushManager;
import com.google.analytics.tracking.android.Tracker;
import com.selnevo.app101.db.DBManager;
import com.selnevo.app101.service.DownloadService;
import com.sohu.cyan.android.sdk.api.CyanSdk;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: MoFangApplication
 * @Description: 应用入口，保存推送、评论与统计的全局对象
 * 
 */
public class MoFangApplication extends Application {

	/**
	 * Set in onCreate; the fragments reach manager through it, so it is null before the
	 * application is created.
	 */
	public static MoFangApplication application;
	/**
	 * 推送绑定信息
	 */
	public static String userId;
	public static String channerId;
	public static String requestId;
	public static String appId;
	/**
	 * 待上报的评论操作id
	 */
	public static String commentId;
	public static CyanSdk cyanSdk;
	/**
	 * 底部按钮，按类型编号保存，第3个元素为文字
	 */
	public static Map<String, String[]> bottomPicMap = new HashMap<String, String[]>();
	/**
	 * Created in onCreate; getGaTracker returns null before that.
	 */
	private static Tracker tracker;

	/**
	 * One database helper shared through application; the download and history fragments read and
	 * write through it.
	 */
	public DBManager manager;

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
		manager = new DBManager(this);
		// mkdirs also creates DOWNLOAD_PATH as their parent; it just returns false when a folder
		// already exists.
		new File(Constant.DOWNLOAD_PIC_PATH).mkdirs();
		new File(Constant.DOWNLOAD_MEDIA_PATH).mkdirs();
		new File(Constant.DOWNLOAD_PACKAGE_PATH).mkdirs();
		cyanSdk = CyanSdk.getInstance(this);
		tracker = new Tracker();
		// Keys are the type codes DBManager also uses for history (1 news, 2 pictures, 4 video, 6
		// parts); the first two slots start empty.
		bottomPicMap.put("1", new String[] { "", "", getString(R.string.news) });
		bottomPicMap.put("2", new String[] { "", "", getString(R.string.pic) });
		bottomPicMap.put("4", new String[] { "", "", getString(R.string.video) });
		bottomPicMap.put("6", new String[] { "", "", getString(R.string.part) });
		// Started only after manager and the folders exist.
		startService(new Intent(this, DownloadService.class));
		PushManager.startWork(this, 0, getString(R.string.baidu_api_key));
	}

	public static Tracker getGaTracker() {
		return tracker;
	}
}
