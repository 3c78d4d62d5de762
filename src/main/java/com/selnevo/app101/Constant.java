/*
 * Holds the content server address, URL templates for its endpoints and the download folders on
 * external storage. The templates use numbered placeholders. By the pattern of every template, {0}
 * is the server address and the query arguments follow from {1}.
 */
package com.selnevo.app101;

import android.os.Environment;

import java.io.File;

/**
 * @ClassName: Constant
 * @Description: 接口地址与下载目录
 * 
 */
public class Constant {
	/**
	 * 内容服务器地址; a setting, so the start and the tests point it at the content server.
	 */
	public static String BASE_URL_STRING = "http://127.0.0.1:8080/";
	// {1} mail, {2} text, {3} topic
	public static final String ADD_LEAVE_MESSAGE = "{0}feedback?mail={1}&text={2}&topic={3}";
	// {1} topic, {2} appId, {3} channel, {4} user
	public static final String ADD_BAIDU_CLOUD_INFO = "{0}push_bind?topic={1}&app={2}&channel={3}&user={4}";
	/**
	 * {1} topic; this is the only template with a single query argument after the server address.
	 */
	public static final String GET_ANDROID_HAVE_AD_VERSION = "{0}version?topic={1}";
	// {1} page, {2} size, {3} sort, {4} key, {5} topic, {6} tag
	public static final String GET_NEWS_BY_PAGE = "{0}news?page={1}&size={2}&sort={3}&key={4}&topic={5}&tag={6}";
	/**
	 * Takes the same six arguments as GET_NEWS_BY_PAGE; only the path differs, as for the next two
	 * templates.
	 */
	public static final String GET_PICTURES_BY_PAGE = "{0}pictures?page={1}&size={2}&sort={3}&key={4}&topic={5}&tag={6}";
	public static final String GET_PART_BY_PAGE = "{0}parts?page={1}&size={2}&sort={3}&key={4}&topic={5}&tag={6}";
	public static final String GET_MOVIE_BY_PAGE = "{0}movies?page={1}&size={2}&sort={3}&key={4}&topic={5}&tag={6}";
	/**
	 * {1} item id; the four detail templates differ only in their path.
	 */
	public static final String GET_NEWS_DETAILS = "{0}news/detail?id={1}";
	public static final String GET_PICTURES_DETAILS = "{0}pictures/detail?id={1}";
	public static final String GET_PART_DETAILS = "{0}parts/detail?id={1}";
	public static final String GET_MOVIE_DETAILS = "{0}movies/detail?id={1}";
	// {1} type, {2} operation, {3} id, {4} extra
	public static final String ADD_ITIONAL_OPERATION = "{0}operation?type={1}&op={2}&id={3}&extra={4}";

	/**
	 * Evaluated once when the class loads. The three folders below sit under it, and
	 * MoFangApplication.onCreate creates them.
	 */
	public static final String DOWNLOAD_PATH = Environment.getExternalStorageDirectory() + File.separator + "app101";
	public static final String DOWNLOAD_PIC_PATH = DOWNLOAD_PATH + File.separator + "pic";
	public static final String DOWNLOAD_MEDIA_PATH = DOWNLOAD_PATH + File.separator + "media";
	public static final String DOWNLOAD_PACKAGE_PATH = DOWNLOAD_PATH + File.separator + "package";
}
