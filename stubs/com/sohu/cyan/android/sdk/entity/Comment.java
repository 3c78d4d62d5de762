/*
 * Stand-in for the comment service's comment, which cannot be had here.
 */
package com.sohu.cyan.android.sdk.entity;

import java.io.Serializable;

public class Comment implements Serializable {
	public String content;
}
