/*
 * Volley GET request that writes the whole response body to a given file, then reports true to its
 * listener. A failed write goes to the error listener instead.
 */
package com.selnevo.app101.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @ClassName: DownLoadRequest
 * @Description: 下载文件：把返回的内容写入downFile，成功时返回true
 * 
 */
public class DownLoadRequest extends Request<Boolean> {
	private Response.Listener<Boolean> listener;
	private File downFile;

	public DownLoadRequest(String url, Response.ErrorListener errorListener, Response.Listener<Boolean> listener,
			File downFile) {
		super(Method.GET, url, errorListener);
		this.listener = listener;
		this.downFile = downFile;
		// No cache, so every request fetches from the network.
		setShouldCache(false);
	}

	public File getDownFile() {
		return downFile;
	}

	@Override
	protected Response<Boolean> parseNetworkResponse(NetworkResponse response) {
		try {
			// Runs on a Volley worker thread; FileOutputStream replaces any existing content of
			// the file.
			FileOutputStream out = new FileOutputStream(downFile);
			out.write(response.data);
			out.close();
			// A null cache entry means nothing is stored.
			return Response.success(true, null);
		} catch (IOException e) {
			return Response.error(new VolleyError(e));
		}
	}

	@Override
	protected void deliverResponse(Boolean response) {
		listener.onResponse(response);
	}
}
