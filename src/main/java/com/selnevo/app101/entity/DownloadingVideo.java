/*
 * Value holder for one row of downloading_video or local_video. The constructor takes the fields
 * both tables share, and setProgress adds the download progress that only downloading rows have.
 */
package com.selnevo.app101.entity;

/**
 * @ClassName: DownloadingVideo
 * @Description: 下载中（或本地）的视频
 * 
 */
public class DownloadingVideo {
	/**
	 * Primary key of the row; updates and deletes in DBManager go by it.
	 */
	private String downloadId;
	private String videoNamme;
	private String videoPic;
	private String videoParent;
	private String videoUrl;
	private int count;// 总段数
	private int downCount;// 已下载段数
	private int downNow;// 1正在下载，0暂停
	private int downNowCount;// 暂停时已下载段数

	/**
	 * Arguments in the order queryVideos reads columns 0–3: id, name, picture, parent.
	 */
	public DownloadingVideo(String downloadId, String videoNamme, String videoPic, String videoParent) {
		this.downloadId = downloadId;
		this.videoNamme = videoNamme;
		this.videoPic = videoPic;
		this.videoParent = videoParent;
	}

	/**
	 * Not called for local videos, so for them the url stays null and the counts stay 0.
	 * DownloadingFragment shows downCount/count as, for example, 3/10.
	 */
	public void setProgress(String videoUrl, int count, int downCount, int downNow, int downNowCount) {
		this.videoUrl = videoUrl;
		this.count = count;
		this.downCount = downCount;
		this.downNow = downNow;
		this.downNowCount = downNowCount;
	}

	public String getDownloadId() {
		return downloadId;
	}

	public String getVideoNamme() {
		return videoNamme;
	}

	public String getVideoPic() {
		return videoPic;
	}

	public String getVideoParent() {
		return videoParent;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public int getCount() {
		return count;
	}

	public int getDownCount() {
		return downCount;
	}

	public int getDownNow() {
		return downNow;
	}

	public int getDownNowCount() {
		return downNowCount;
	}
}
