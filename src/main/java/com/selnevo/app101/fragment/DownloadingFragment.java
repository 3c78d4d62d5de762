/*
 * Lists downloading_video rows with progress and a pause marker. A tap deletes the video in delete
 * mode; otherwise it pauses or resumes it. Pause and delete tell the downloader, by name, through
 * sendStopDownBoard, then update the database. Resume sets down_now=1 and broadcasts the stored
 * url with the segments done at pause. The list reloads after every tap and on each broadcast
 * listed in actions.
 */
package com.selnevo.app101.fragment;

import android.view.View;
import android.widget.ListView;

import com.selnevo.app101.MoFangApplication;
import com.selnevo.app101.activity.DownloadControlActivity;
import com.selnevo.app101.entity.DownloadingVideo;
import com.selnevo.app101.reciver.DownloadReciver;

import java.util.ArrayList;

/**
 * @ClassName: DownloadingFragment
 * @Description: 正在下载；点击暂停或继续，编辑状态下点击删除
 * 
 */
public class DownloadingFragment extends BaseListFragment {
	ArrayList<DownloadingVideo> videos = new ArrayList<DownloadingVideo>();

	public static DownloadingFragment newInstance() {
		return new DownloadingFragment();
	}

	@Override
	String[] actions() {
		return new String[] { "down_load_new_video", "down_load_video_success",
				DownloadControlActivity.DEL_DOWNLOAD_BROAD };
	}

	@Override
	void updata() {
		videos = MoFangApplication.application.manager.queryDownloadingVideos();
		ArrayList<String> rows = new ArrayList<String>();
		for (DownloadingVideo video : videos) {
			// A paused "Clip" with 3 of 10 segments shows "Clip  3/10  ||"; while downloading it
			// shows "Clip  3/10".
			rows.add(video.getVideoNamme() + "  " + video.getDownCount() + "/" + video.getCount()
					+ (video.getDownNow() == 1 ? "" : "  ||"));
		}
		showRows(rows);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		DownloadingVideo video = videos.get(position);
		if (showDel) {
			// Stop is sent before the row is deleted; the stop broadcast carries only the name.
			DownloadReciver.sendStopDownBoard(getActivity(), video.getVideoNamme());
			MoFangApplication.application.manager.delDownloadingVideo(video.getDownloadId());
		} else if (video.getDownNow() == 1) {
			DownloadReciver.sendStopDownBoard(getActivity(), video.getVideoNamme());
			MoFangApplication.application.manager.updataDownVideoDownNowById(0, video.getDownloadId());
		} else {
			// The state is written before the broadcast, so the reload below already shows no
			// pause marker.
			MoFangApplication.application.manager.updataDownVideoDownNowById(1, video.getDownloadId());
			DownloadReciver.sendDownLoadVideoBoard(getActivity(), video.getDownloadId(), video.getVideoPic(),
					video.getVideoNamme(), video.getVideoUrl(), video.getVideoParent(), false, video.getDownNowCount());
		}
		// Reloads in every branch, so the tapped row reflects its new state.
		updata();
	}
}
