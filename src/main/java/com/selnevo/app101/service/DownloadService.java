/*
 * Background service that uses Volley to download pictures, video playlists with their segments,
 * and app update packages, driven by commands arriving through its own DownloadReciver. A video
 * download runs in stages. The playlist is fetched to v.m3u8. downloadM3u8 then rewrites it to
 * v2.m3u8 with local segment paths, queues one request per segment and records the video through
 * the application's manager. The stop, start and clear commands update the same manager records.
 * Every target path is checked with isInsideFolder before a request is made, and progress is
 * reported with local broadcasts.
 */
package com.selnevo.app101.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.selnevo.app101.Constant;
import com.selnevo.app101.MoFangApplication;
import com.selnevo.app101.R;
import com.selnevo.app101.activity.UpdataPackageActivity;
import com.selnevo.app101.entity.AdVersion;
import com.selnevo.app101.entity.DownloadingVideo;
import com.selnevo.app101.http.HttpClients;
import com.selnevo.app101.reciver.DownloadReciver;
import com.selnevo.app101.util.ThreadPoolUtils;
import com.selnevo.app101.volley.DownLoadRequest;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.android.volley.VolleyError;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;

public class DownloadService extends Service {

	public static final String DOWNLOAD_THREAD_STRING = "download_thread_string";

	public static final String ACTION_TYPE = "action_type";

	/**
	 * Keeping separate queues lets the cancel commands clear video segments while leaving
	 * playlist, picture and package requests alone.
	 */
	RequestQueue videoQueue;

	RequestQueue picQueue;

	RequestQueue m3u8Queue;

	/**
	 * Created only in checkVersionAndDownloadNewVersion, so downloadNewPackageFile must run after
	 * it.
	 */
	RequestQueue packageQueue;

	DownloadReciver downloadReciver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		videoQueue = Volley.newRequestQueue(this);
		picQueue = Volley.newRequestQueue(this);
		m3u8Queue = Volley.newRequestQueue(this);
		// Sets the down-now value of stored videos to 0, which is the state startAllDownload looks
		// for when it resumes entries.
		MoFangApplication.application.manager.updataDownVideoDownNow(0);
		
		downloadReciver = new DownloadReciver(this);
		// Commands are accepted only from senders holding the app's DOWNLOAD permission. The null
		// handler means onReceive runs on the main thread.
		registerReceiver(downloadReciver, new IntentFilter(
				DownloadReciver.SERVICE_RECEIVER_ACTION), getPackageName() + ".permission.DOWNLOAD", null);
	}

	@Override
	public void onDestroy() {
		// Unregistering stops commands from reaching a destroyed service.
		unregisterReceiver(downloadReciver);
		super.onDestroy();
	}

	/**
	 * 下载图片
	 * 
	 * @param downFileName
	 * @param fileUrl
	 */
	public void downloadPicFile(final String downFileName, String fileUrl) {
		// The name comes from the broadcast, so the resolved path is checked before anything is
		// written. A name such as ../x resolves outside the picture folder, and the call returns
		// without a request.
		File downFile = new File(Constant.DOWNLOAD_PIC_PATH + File.separator
				+ downFileName);
		if (!isInsideFolder(Constant.DOWNLOAD_PIC_PATH, downFile)) {
			return;
		}

		Request<Boolean> imgRequest = new DownLoadRequest(fileUrl,
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

					}
				}, new Response.Listener<Boolean>() {
					@Override
					public void onResponse(Boolean response) {
						// Success is announced with a global broadcast that carries the picture
						// name.
						Intent intent = new Intent("down_load_success");
						intent.putExtra("picName", downFileName);
						sendBroadcast(intent);
					}
				}, downFile);
		picQueue.add(imgRequest);
		picQueue.start();
	}

	/**
	 * 下载M3u8文件
	 * 
	 * @param isFirst
	 * @param fileId
	 * @param filePic
	 * @param fileName
	 * @param fileUrl
	 * @param videoParent
	 * @param downNowCount
	 */
	public void downloadVideoFile(boolean isFirst, final String fileId,
			final String filePic, final String fileName, final String fileUrl,
			final String videoParent, final int downNowCount) {

		// When queryCanDownVideo returns true for a first request, the service answers with
		// down_load_error and fetches nothing. Resumed requests (isFirst false) skip this check
		// and also skip the down_load_start broadcast.
		if (MoFangApplication.application.manager.queryCanDownVideo(fileId)
				&& isFirst) {
			LocalBroadcastManager.getInstance(MoFangApplication.application)
					.sendBroadcast(new Intent("down_load_error"));
		} else {
			if (isFirst) {
				LocalBroadcastManager
						.getInstance(MoFangApplication.application)
						.sendBroadcast(new Intent("down_load_start"));
			}

			// Each video gets its own folder named after fileName; stopDownload later matches
			// segment requests by this folder name.
			File downFileDir = new File(Constant.DOWNLOAD_MEDIA_PATH
					+ File.separator + fileName);
			if (!isInsideFolder(Constant.DOWNLOAD_MEDIA_PATH, downFileDir)) {
				return;
			}
			File downFile = new File(downFileDir + File.separator + "v.m3u8");

			// mkdir creates only the last level, so DOWNLOAD_MEDIA_PATH must already exist.
			if (!downFileDir.exists()) {
				downFileDir.mkdir();
			}

			Request<Boolean> m3u8Request = new DownLoadRequest(fileUrl,
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {

						}
					}, new Response.Listener<Boolean>() {
						@Override
						public void onResponse(Boolean response) {
							// Once the playlist file is saved, parsing and segment queuing happen
							// in downloadM3u8 from this response callback.
							downloadM3u8(DownloadService.this, fileId, filePic,
									fileName, fileUrl, videoParent,
									downNowCount);
						}
					}, downFile);
			m3u8Queue.add(m3u8Request);
			m3u8Queue.start();
		}
	}

	private void downloadM3u8(Context pContext, final String fileId,
			final String filePic, final String fileName,
			final String fileUrl, final String videParent, int downNowCount) {
		BufferedReader br = null;
		BufferedWriter bw = null;
		try {
			LocalBroadcastManager.getInstance(MoFangApplication.application)
					.sendBroadcast(new Intent("down_load_new_video"));
			br = new BufferedReader(new FileReader(new File(
					Constant.DOWNLOAD_MEDIA_PATH + File.separator + fileName
							+ File.separator + "v.m3u8")));

			String line = null;
			int i = 1;
			File localM3u8File = new File(Constant.DOWNLOAD_MEDIA_PATH
					+ File.separator + fileName + File.separator + "v2.m3u8");
			if (!localM3u8File.exists()) {
				localM3u8File.createNewFile();
			}
			bw = new BufferedWriter(
					new FileWriter(localM3u8File));
			while ((line = br.readLine()) != null) {
				if (line.startsWith("http://")) {
					final File downVideo = new File(localM3u8File.getParent()
							+ File.separator + (i++));

					// Each finished segment raises the stored down count. When
					// queryDownloadVideoComplete then reports the video as finished, the
					// downloading entry is replaced by a local video entry and
					// down_load_video_success is sent.
					Request<Boolean> tsRequest = new DownLoadRequest(line,
							new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {

								}
							}, new Response.Listener<Boolean>() {
								@Override
								public void onResponse(Boolean response) {
									Intent intent = new Intent(
											"down_load_new_video");
									intent.putExtra("file_name", fileName);
									LocalBroadcastManager.getInstance(
											MoFangApplication.application)
											.sendBroadcast(intent);
									MoFangApplication.application.manager
											.updataDownloadVideoDownCount(fileId);
									if (MoFangApplication.application.manager
											.queryDownloadVideoComplete(fileId)) {
										MoFangApplication.application.manager
												.delDownloadingVideo(fileId);
										MoFangApplication.application.manager
												.addLocalVideo(fileId,
														fileName, filePic,
														videParent);
										LocalBroadcastManager
												.getInstance(
														MoFangApplication.application)
												.sendBroadcast(
														new Intent(
																"down_load_video_success"));
									}
								}
							}, downVideo);

					videoQueue.add(tsRequest);
					// The written path is absolute, so v2.m3u8 points at the local segment files.
					bw.write(downVideo.getAbsolutePath());
				} else {
					bw.write(line);
				}
				bw.newLine();
				// Flushing after every line keeps the written part of v2.m3u8 on disk even if a
				// later read fails.
				bw.flush();
			}
			// The decrement turns the next free counter into the number of segments queued. If the
			// manager accepts the record the queue is started; otherwise down_load_error is sent.
			if (MoFangApplication.application.manager.addDownLoadVideo(fileId,
					fileName, --i, 0, fileUrl, videParent, 1, filePic,
					downNowCount)) {
				videoQueue.start();
			} else {
				LocalBroadcastManager.getInstance(MoFangApplication.application)
						.sendBroadcast(new Intent("down_load_error"));
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (br != null) br.close();
				if (bw != null) bw.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 取消下载
	 * 
	 * @param context
	 * @param parentFileName
	 */
	public void stopDownload(Context context, final String parentFileName) {
		// Cancels only requests in videoQueue whose target file's parent folder name equals
		// parentFileName, ignoring case. Playlist and picture requests are untouched.
		videoQueue.cancelAll(new RequestQueue.RequestFilter() {
			@Override
			public boolean apply(Request<?> request) {
				if (request instanceof DownLoadRequest) {
					DownLoadRequest downLoadRequest = (DownLoadRequest) request;
					if (downLoadRequest.getDownFile().getParentFile().getName()
							.equalsIgnoreCase(parentFileName)) {
						return true;
					}
				}
				return false;
			}
		});

		LocalBroadcastManager.getInstance(MoFangApplication.application)
				.sendBroadcast(new Intent("down_load_new_video"));
	}

	/**
	 * 暂停下载
	 * 
	 * @param context
	 */
	public void stopAllDownload(Context context) {
		videoQueue.cancelAll(new RequestQueue.RequestFilter() {
			@Override
			public boolean apply(Request<?> request) {
				return true;
			}
		});
		
		// After the requests are cancelled, every entry's down-now flag is set to 0. Any entry
		// whose down count exceeds its down-now count has that count raised to the down count,
		// which is the value startAllDownload later passes back with the resume command.
		MoFangApplication.application.manager.updataDownVideoDownNow(0);
		ArrayList<DownloadingVideo> queryDownloadingVideos = MoFangApplication.application.manager
				.queryDownloadingVideos();
		for (DownloadingVideo downloadingVideo : queryDownloadingVideos) {
			if (downloadingVideo.getDownCount() > downloadingVideo
					.getDownNowCount()) {
				MoFangApplication.application.manager.updataDownVideoDownNowCount(
						downloadingVideo.getDownCount(),
						downloadingVideo.getDownloadId());
			}
		}
		LocalBroadcastManager.getInstance(MoFangApplication.application)
				.sendBroadcast(new Intent("down_load_new_video"));
	}

	/**
	 * 开始下载
	 * 
	 * @param context
	 */
	public void startAllDownload(Context context) {
		ArrayList<DownloadingVideo> queryDownloadingVideos = MoFangApplication.application.manager
				.queryDownloadingVideos();
		for (DownloadingVideo downloadingVideo : queryDownloadingVideos) {
			// Only entries with down-now 0 are resumed. Each is marked 1 first, so a second start
			// command skips it. It is then re-sent through the receiver with isFirst false, which
			// skips the first-time check in downloadVideoFile.
			if (downloadingVideo.getDownNow() == 0) {
				MoFangApplication.application.manager.updataDownVideoDownNowById(1,
						downloadingVideo.getDownloadId());
				DownloadReciver.sendDownLoadVideoBoard(context,
						downloadingVideo.getDownloadId(),
						downloadingVideo.getVideoPic(),
						downloadingVideo.getVideoNamme(),
						downloadingVideo.getVideoUrl(),
						downloadingVideo.getVideoParent(), false,
						downloadingVideo.getDownNowCount());
			}
		}
	}
	
	/**
	 * 清空下载
	 * 
	 * @param context
	 */
	public void clearnAllDownload(Context context) {
		videoQueue.cancelAll(new RequestQueue.RequestFilter() {
			@Override
			public boolean apply(Request<?> request) {
				return true;
			}
		});
		// Runs after all segment requests are cancelled and deletes every downloading record.
		MoFangApplication.application.manager.delAllDownloadingVideo();
		LocalBroadcastManager.getInstance(MoFangApplication.application)
				.sendBroadcast(new Intent("down_load_new_video"));
	}

	/**
	 * 检查版本并且下载新版本
	 * 
	 * @param context
	 */
	public void checkVersionAndDownloadNewVersion(final Context context) {
		// The network call and the package lookup run on a pool thread. The server version is
		// parsed as an integer and compared with this build's versionCode. Only a higher value
		// creates packageQueue and starts the download, and a non-numeric version ends the check
		// without any action.
		ThreadPoolUtils.execute(new Runnable() {
			@Override
			public void run() {
				String url = MessageFormat.format(
						Constant.GET_ANDROID_HAVE_AD_VERSION,
						Constant.BASE_URL_STRING,
						getString(R.string.topic_id));
				AdVersion adVersion = AdVersion.parseadAdType(HttpClients.doGetBytes(url));
				try {
					PackageInfo info = context.getPackageManager()
							.getPackageInfo(context.getPackageName(), 0);
					if (Integer.parseInt(adVersion.getAndroidHaveAdVersion()) > info.versionCode) {
						packageQueue = Volley.newRequestQueue(context);
						// The file name is the app name followed by the server version, so version
						// 12 gives the app name plus 12.apk.
						downloadNewPackageFile(context.getString(R.string.app_name)+adVersion.getAndroidHaveAdVersion(),
								adVersion.getAndroidHaveAdUrl());
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}catch (NumberFormatException e) {
				}
			}
		});
	}

	/**
	 * 下载新版本apk包
	 * @param appName
	 * @param android_download_url
	 */
	public void downloadNewPackageFile(final String appName,
			String android_download_url) {
		// Requires packageQueue to exist. The path check rejects app names that resolve outside
		// the package folder.
		final File downFile = new File(Constant.DOWNLOAD_PACKAGE_PATH + File.separator + appName + ".apk");
		if (!isInsideFolder(Constant.DOWNLOAD_PACKAGE_PATH, downFile)) {
			return;
		}
		
		Request<Boolean> packageRequest = new DownLoadRequest(android_download_url,
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}, new Response.Listener<Boolean>() {
					@Override
					public void onResponse(Boolean response) {
						// The installer activity is opened only when the request reports true, and
						// it receives the saved file's absolute path. A new task flag is needed
						// because a service is not an Activity.
						if (response) {
							Intent intent = new Intent(DownloadService.this, UpdataPackageActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("package_path", downFile.getAbsolutePath());
							startActivity(intent);
						}
					}
				}, downFile);
		packageQueue.add(packageRequest);
		packageQueue.start();
	}

	/**
	 * Compares canonical paths, so ., .. and symbolic links are resolved before the check. A
	 * separator is added to the base so that folder /data/pic does not accept /data/pics/x, and
	 * file /data/pic/../x resolves to /data/x, which fails the prefix test. An I/O error while
	 * resolving counts as outside.
	 */
	private static boolean isInsideFolder(String folder, File file) {
		try {
			String base = new File(folder + File.separator).getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

}
