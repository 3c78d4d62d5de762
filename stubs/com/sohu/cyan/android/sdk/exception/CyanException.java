/*
 * Stand-in for the comment service's error, which cannot be had here.
 */
package com.sohu.cyan.android.sdk.exception;

public class CyanException extends Exception {

	public CyanException(String message) {
		super(message);
	}
}
