/*
 * Stand-in for the comment service's submit answer, which cannot be had here.
 */
package com.sohu.cyan.android.sdk.http.response;

public class SubmitResp {
	public long id;
}
