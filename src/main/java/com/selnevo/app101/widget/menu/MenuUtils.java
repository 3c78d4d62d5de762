/*
 * Lazily created singleton that shows a centred popup holding a single login button; a tap starts
 * the comment SDK login and closes the popup.
 */
package com.selnevo.app101.widget.menu;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.selnevo.app101.R;
import com.sohu.cyan.android.sdk.api.CyanSdk;

/**
 * @ClassName: MenuUtils
 * @Description: 弹出菜单；登录弹窗通过评论SDK登录
 * 
 */
public class MenuUtils {
	private static MenuUtils menuUtils;

	/**
	 * Has no locking, so calls from a single thread always get the same instance.
	 */
	public static MenuUtils getinstenes() {
		if (menuUtils == null) {
			menuUtils = new MenuUtils();
		}
		return menuUtils;
	}

	public void initLoginPopuWindows(final Activity activity, View parent) {
		Button loginButton = new Button(activity);
		loginButton.setText(R.string.login);
		// The last argument makes the popup focusable, so it receives the touches and the back
		// key.
		final PopupWindow popupWindow = new PopupWindow(loginButton, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				true);
		loginButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CyanSdk.getInstance(activity).login();
				popupWindow.dismiss();
			}
		});
		// parent supplies only the window; the popup is centred with no offset.
		popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}
}
