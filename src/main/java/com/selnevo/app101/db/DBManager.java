/*
 * SQLite store in app101.db at schema version 1, with three tables: segment-based download
 * progress, finished local videos, and browse history filed by type code and key. Callers use
 * small update, insert and delete methods. queryVideos maps rows of either video table onto
 * DownloadingVideo and fills progress only for the wider downloading rows. Every method opens the
 * database on demand, so the first call creates the tables through onCreate.
 */
package com.selnevo.app101.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selnevo.app101.entity.DownloadingVideo;

import java.util.ArrayList;

/**
 * @ClassName: DBManager
 * @Description: 下载、本地视频与浏览历史数据库
 * 
 */
public class DBManager extends SQLiteOpenHelper {

	public DBManager(Context context) {
		super(context, "app101.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// count is the number of segments, down_count those finished, down_now 1 while downloading
		// and 0 when paused, and down_now_count the segments done at pause.
		db.execSQL("create table downloading_video (id text primary key, name text, count integer, down_count integer,"
				+ " url text, parent text, down_now integer, pic text, down_now_count integer)");
		db.execSQL("create table local_video (id text primary key, name text, pic text, parent text)");
		// history has no key, so identical rows can repeat; delHistory removes every match.
		db.execSQL("create table history (id text, type text, key text, title text)");
	}

	/**
	 * Left empty; the constructor passes version 1, so the tables come only from onCreate.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 设置所有下载的状态
	 */
	public void updataDownVideoDownNow(int downNow) {
		// No where clause: every row in downloading_video takes the new state.
		getWritableDatabase().execSQL("update downloading_video set down_now=?", new Object[] { downNow });
	}

	public void updataDownVideoDownNowById(int downNow, String id) {
		getWritableDatabase().execSQL("update downloading_video set down_now=? where id=?", new Object[] { downNow, id });
	}

	public void updataDownVideoDownNowCount(int downNowCount, String id) {
		getWritableDatabase().execSQL("update downloading_video set down_now_count=? where id=?",
				new Object[] { downNowCount, id });
	}

	/**
	 * 下载完成一段
	 */
	public void updataDownloadVideoDownCount(String id) {
		// The increment happens inside SQL, so reading and writing are one statement; completion
		// is then judged by queryDownloadVideoComplete.
		getWritableDatabase().execSQL("update downloading_video set down_count=down_count+1 where id=?", new Object[] { id });
	}

	/**
	 * 视频正在下载或已下载时返回true
	 */
	public boolean queryCanDownVideo(String id) {
		// Adds the matching row counts of both tables; for example, 1 in downloading_video plus 0
		// in local_video gives 1, so the result is true.
		return count("select (select count(*) from downloading_video where id=?)"
				+ " + (select count(*) from local_video where id=?)", id, id) > 0;
	}

	/**
	 * True once finished segments reach the total, for example down_count 5 with count 5. An
	 * unknown id counts 0 rows, so the result is false.
	 */
	public boolean queryDownloadVideoComplete(String id) {
		return count("select count(*) from downloading_video where id=? and down_count>=count", id) > 0;
	}

	public boolean addDownLoadVideo(String id, String name, int count, int downCount, String url, String parent,
			int downNow, String pic, int downNowCount) {
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("name", name);
		values.put("count", count);
		values.put("down_count", downCount);
		values.put("url", url);
		values.put("parent", parent);
		values.put("down_now", downNow);
		values.put("pic", pic);
		values.put("down_now_count", downNowCount);
		// CONFLICT_REPLACE: an id already present has its old row replaced, so progress restarts
		// from the values given. The insert returns -1 on failure, which yields false.
		return getWritableDatabase().insertWithOnConflict("downloading_video", null, values,
				SQLiteDatabase.CONFLICT_REPLACE) != -1;
	}

	public void addLocalVideo(String id, String name, String pic, String parent) {
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("name", name);
		values.put("pic", pic);
		values.put("parent", parent);
		// Also replaces any row with the same id; the insert result is ignored.
		getWritableDatabase().insertWithOnConflict("local_video", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void delDownloadingVideo(String id) {
		getWritableDatabase().delete("downloading_video", "id=?", new String[] { id });
	}

	public void delAllDownloadingVideo() {
		getWritableDatabase().delete("downloading_video", null, null);
	}

	public void delLocalVideo(String id) {
		getWritableDatabase().delete("local_video", "id=?", new String[] { id });
	}

	public ArrayList<DownloadingVideo> queryDownloadingVideos() {
		// Column order matters: queryVideos reads positions 0–3 for the constructor and 4–8 for
		// setProgress.
		return queryVideos("select id, name, pic, parent, url, count, down_count, down_now, down_now_count from downloading_video");
	}

	/**
	 * 本地视频，只有id、名称、图片与父级
	 */
	public ArrayList<DownloadingVideo> queryLocalVideos() {
		// Only four columns, so setProgress is skipped and the url stays null and the counts 0.
		return queryVideos("select id, name, pic, parent from local_video");
	}

	private ArrayList<DownloadingVideo> queryVideos(String sql) {
		ArrayList<DownloadingVideo> videos = new ArrayList<DownloadingVideo>();
		Cursor cursor = getReadableDatabase().rawQuery(sql, null);
		while (cursor.moveToNext()) {
			DownloadingVideo video = new DownloadingVideo(cursor.getString(0), cursor.getString(1), cursor.getString(2),
					cursor.getString(3));
			// Column count tells the two queries apart: more than four columns means a downloading
			// row.
			if (cursor.getColumnCount() > 4) {
				video.setProgress(cursor.getString(4), cursor.getInt(5), cursor.getInt(6), cursor.getInt(7), cursor.getInt(8));
			}
			videos.add(video);
		}
		cursor.close();
		return videos;
	}

	/**
	 * The type codes 1, 2, 4 and 6 match the keys of MoFangApplication.bottomPicMap.
	 */
	public void delNewHistory(String key) {
		delHistory("1", key);
	}

	public void delPictureHistory(String key) {
		delHistory("2", key);
	}

	public void delMovieHistory(String key) {
		delHistory("4", key);
	}

	public void delPartHistory(String key) {
		delHistory("6", key);
	}

	private void delHistory(String type, String key) {
		getWritableDatabase().delete("history", "type=? and key=?", new String[] { type, key });
	}

	/**
	 * 某类型的浏览历史标题
	 */
	public ArrayList<String> queryHistory(String type, String key) {
		// No ordering clause, so titles come back in SQLite's order, duplicates included.
		ArrayList<String> titles = new ArrayList<String>();
		Cursor cursor = getReadableDatabase().rawQuery("select title from history where type=? and key=?",
				new String[] { type, key });
		while (cursor.moveToNext()) {
			titles.add(cursor.getString(0));
		}
		cursor.close();
		return titles;
	}

	/**
	 * Returns the first column of the first row; both callers select count(*), which always yields
	 * exactly one row, so moveToFirst succeeds.
	 */
	private int count(String sql, String... args) {
		Cursor cursor = getReadableDatabase().rawQuery(sql, args);
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count;
	}
}
