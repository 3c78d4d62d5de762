/*
 * Builds alert dialogs with a title, a message and the platform's OK label bound to the caller's
 * listener.
 */
package com.selnevo.app101.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;

/**
 * @ClassName: DialogMag
 * @Description: 对话框
 * 
 */
public class DialogMag {

	/**
	 * 确定与取消；返回对话框，由调用者显示
	 */
	public static Dialog build2ButtonDialog(Context context, String title, String message, OnClickListener listener) {
		// Cancel has no listener, so it only closes the dialog; a null listener makes OK do the
		// same.
		return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, null).create();
	}

	/**
	 * 只有确定按钮；自己显示
	 */
	public static void buildOKButtonDialog(Context context, String title, String message, OnClickListener listener) {
		// Shown here, so the caller gets no handle with which to dismiss it.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, listener)
				.show();
	}
}
