/*
 * Lists finished local videos by name. It reloads when a download succeeds or delete mode toggles.
 * In delete mode a tap removes that video from local_video.
 */
package com.selnevo.app101.fragment;

import android.view.View;
import android.widget.ListView;

import com.selnevo.app101.MoFangApplication;
import com.selnevo.app101.activity.DownloadControlActivity;
import com.selnevo.app101.entity.DownloadingVideo;

import java.util.ArrayList;

/**
 * @ClassName: DownloadedFragment
 * @Description: 已下载的本地视频；编辑状态下点击删除
 * 
 */
public class DownloadedFragment extends BaseListFragment {
	/**
	 * Kept in a field so that a tapped position maps to the video shown in that row.
	 */
	ArrayList<DownloadingVideo> videos = new ArrayList<DownloadingVideo>();

	public static DownloadedFragment newInstance() {
		return new DownloadedFragment();
	}

	@Override
	String[] actions() {
		return new String[] { "down_load_video_success", DownloadControlActivity.DEL_DOWNLOAD_BROAD };
	}

	@Override
	void updata() {
		videos = MoFangApplication.application.manager.queryLocalVideos();
		ArrayList<String> rows = new ArrayList<String>();
		for (DownloadingVideo video : videos) {
			rows.add(video.getVideoNamme());
		}
		showRows(rows);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Outside delete mode, taps do nothing.
		if (showDel) {
			MoFangApplication.application.manager.delLocalVideo(videos.get(position).getDownloadId());
			updata();
		}
	}
}
