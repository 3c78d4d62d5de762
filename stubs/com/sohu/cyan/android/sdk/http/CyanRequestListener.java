/*
 * Stand-in for the comment service's request callback, which cannot be had here.
 */
package com.sohu.cyan.android.sdk.http;

import com.sohu.cyan.android.sdk.exception.CyanException;

public interface CyanRequestListener<T> {
	void onRequestSucceeded(T data);

	void onRequestFailed(CyanException e);
}
