/*
 * Runs the app's media downloads off the UI thread. One list task picks a paged URL pattern by
 * type code. Four detail tasks each put an id into a details URL. Every task formats its URL with
 * MessageFormat, downloads bytes through HttpClients, parses them with the matching entity parser,
 * and passes the result to its own listener on the UI thread.
 */
package com.selnevo.app101.task;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.selnevo.app101.Constant;
import com.selnevo.app101.MoFangApplication;
import com.selnevo.app101.R;
import com.selnevo.app101.entity.MNew;
import com.selnevo.app101.entity.MPart;
import com.selnevo.app101.entity.MPicture;
import com.selnevo.app101.entity.MPictureList;
import com.selnevo.app101.entity.MVideo;
import com.selnevo.app101.http.HttpClients;

import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;

public class MediumTask
{

	/**
	 * Callers execute it with the type code and five query strings. The progress bar is shown
	 * before the request and hidden after it, whatever the result.
	 */
	public static class GetMediumTask extends AsyncTask <String, Void, ArrayList <?>>
	{
		Context context;

		OnGetDataListener listener;
		ProgressBar bar;

		public GetMediumTask(Context context, OnGetDataListener listener,ProgressBar progressBar)
		{
			this.context = context;
			this.listener = listener;
			this.bar = progressBar;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			bar.setVisibility(View.VISIBLE);
		}

		// p[0]: medium type (1 news, 2 pictures, 4 movies, 6 parts), p[1..5]: query arguments
		@Override
		protected ArrayList <?> doInBackground(String... p)
		{
			String urlPattern = "";
			// p[0] must parse as an integer, or NumberFormatException is thrown outside the try
			// below. A code other than 1, 2, 4 or 6 leaves the pattern empty.
			switch (Integer.valueOf(p[0]))
			{
			case 1:
				urlPattern = Constant.GET_NEWS_BY_PAGE;

				break;
			case 2:
				urlPattern = Constant.GET_PICTURES_BY_PAGE;
				break;
			case 6:
				urlPattern = Constant.GET_PART_BY_PAGE;
				break;
			case 4:
				urlPattern = Constant.GET_MOVIE_BY_PAGE;
				break;
			}

			String url = "";
			try {
				// Arguments fill {0} to {6} in order: base URL, p[1], p[2], p[3], encoded p[4],
				// the topic_id resource, then encoded p[5]. For example, p[4] = "a b" becomes
				// "a+b". Any exception here, including an array shorter than six or a null p[4] or
				// p[5], is caught and leaves url empty.
				url = MessageFormat.format(urlPattern, Constant.BASE_URL_STRING, p[1], p[2], p[3], URLEncoder.encode(  p[4],"UTF-8"),MoFangApplication.application.getString(R.string.topic_id),URLEncoder.encode(  p[5],"UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}

			byte[] bytes = HttpClients.doGetBytes(url);
			if (  bytes != null)
			{

				// The same code picks the parser, so each list type is paired with its own URL. An
				// unmatched code falls out to return null.
				switch (Integer.valueOf(p[0]))
				{
				case 1:
					return MNew.parseTopics(bytes);

				case 2:
					return MPicture.parsePictures(bytes);

				case 6:
					return MPart.parseParts(bytes);

				case 4:
					return MVideo.parseMVideos(bytes);
				}

			}

			// Null means the download gave no bytes or the type code was unknown. It is still
			// passed to the listener.
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList <?> result)
		{
			super.onPostExecute(result);
			bar.setVisibility(View.GONE);
			// Runs on the UI thread, so the listener may update views directly.
			listener.onGetData(result);
		}
	}
	/**
	 * Receives the parsed list, or null. The element type depends on the type code the task was
	 * run with.
	 */
	public static interface OnGetDataListener
	{
		public void onGetData(ArrayList <?> data);
	}



	/**
	 * Fetches one video by the id in p[0]. This task does not manage a progress bar.
	 */
	public static class GetVideoTask extends AsyncTask <String, Void, MVideo>
	{
		Context context;

		OnGetMvideoListener listener;

		public GetVideoTask(Context context, OnGetMvideoListener listener)
		{
			this.context = context;
			this.listener = listener;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

		}

		@Override
		protected MVideo doInBackground(String... p)
		{
			String url = MessageFormat.format(Constant.GET_MOVIE_DETAILS, Constant.BASE_URL_STRING, p[0]);
			byte[] bytes = HttpClients.doGetBytes(url);
			if (bytes != null)
			{
				// The details response is parsed with the list parser, and only its first element
				// is kept; an empty list gives null.
				ArrayList<MVideo> videos = MVideo.parseMVideos(bytes);
				return videos.isEmpty() ? null : videos.get(0);
			}
			return null;
		}

		@Override
		protected void onPostExecute(MVideo result)
		{
			super.onPostExecute(result);
			listener.onGetMvideo(result);
		}
	}

	public static interface OnGetMvideoListener
	{
		public void onGetMvideo(MVideo video);
	}



	/**
	 * Same flow as GetVideoTask, for a news item. The id is p[0], and the first parsed topic is
	 * returned, or null when no bytes or no topic came back.
	 */
	public static class GetMNewTask extends AsyncTask <String, Void, MNew>
	{
		Context context;

		OnGetMNewListener listener;

		public GetMNewTask(Context context, OnGetMNewListener listener)
		{
			this.context = context;
			this.listener = listener;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

		}

		@Override
		protected MNew doInBackground(String... p)
		{
			String url = MessageFormat.format(Constant.GET_NEWS_DETAILS, Constant.BASE_URL_STRING, p[0]);
			byte[] bytes = HttpClients.doGetBytes(url);
			if (bytes != null)
			{
				ArrayList<MNew> topics = MNew.parseTopics(bytes);
				return topics.isEmpty() ? null : topics.get(0);
			}
			return null;
		}

		@Override
		protected void onPostExecute(MNew result)
		{
			super.onPostExecute(result);
			listener.onGetMNew(result);
		}
	}

	public static interface OnGetMNewListener
	{
		public void onGetMNew(MNew newInstance);
	}




	public static class GetMPictureListTask extends AsyncTask <String, Void, MPictureList>
	{
		Context context;

		OnGetMPictureListListener listener;

		public GetMPictureListTask(Context context, OnGetMPictureListListener listener)
		{
			this.context = context;
			this.listener = listener;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

		}

		@Override
		protected MPictureList doInBackground(String... p)
		{
			// Starts as an empty MPictureList, so the listener gets an object rather than null
			// when the download gives no bytes.
			MPictureList result = new MPictureList();
			String url = MessageFormat.format(Constant.GET_PICTURES_DETAILS, Constant.BASE_URL_STRING, p[0]);
			byte[] bytes = HttpClients.doGetBytes(url);
			if (bytes != null)
			{
				result = MPictureList.parseMPictureList(bytes);
			}
			return result;
		}

		@Override
		protected void onPostExecute(MPictureList result)
		{
			super.onPostExecute(result);
			listener.onGetMPictureList(result);
		}
	}

	public static interface OnGetMPictureListListener
	{
		public void onGetMPictureList(MPictureList picture);
	}



	public static class GetMPartTask extends AsyncTask <String, Void, MPart>
	{
		Context context;

		OnGetPartListener listener;

		public GetMPartTask(Context context, OnGetPartListener listener)
		{
			this.context = context;
			this.listener = listener;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

		}

		@Override
		protected MPart doInBackground(String... p)
		{
			// Defaults to a new MPart, so a download with no bytes or no part yields an empty part
			// instead of null.
			MPart result = new MPart();
			String url = MessageFormat.format(Constant.GET_PART_DETAILS, Constant.BASE_URL_STRING, p[0]);
			byte[] bytes = HttpClients.doGetBytes(url);

			if (bytes != null)
			{
				ArrayList<MPart> parts = MPart.parseParts(bytes);
				if (!parts.isEmpty())
					result = parts.get(0);
			}
			return result;
		}

		@Override
		protected void onPostExecute(MPart result)
		{
			super.onPostExecute(result);
			listener.onGetPart(result);
		}
	}

	public static interface OnGetPartListener
	{
		public void onGetPart(MPart part);
	}



}
