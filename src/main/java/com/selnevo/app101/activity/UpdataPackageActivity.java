/*
 * Hands the file named by the package_path extra to the system installer through an ACTION_VIEW
 * intent, then finishes without showing a screen.
 */
package com.selnevo.app101.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

/**
 * @ClassName: UpdataPackageActivity
 * @Description: 安装下载好的新版本
 * 
 */
public class UpdataPackageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// package_path must be present: new File(null) throws NullPointerException.
		intent.setDataAndType(Uri.fromFile(new File(getIntent().getStringExtra("package_path"))),
				"application/vnd.android.package-archive");
		// FLAG_ACTIVITY_NEW_TASK starts the installer in its own task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}
}
