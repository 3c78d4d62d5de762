/*
 * Reports the total and the available size of external storage in megabytes.
 */
package com.selnevo.app101.util;

import android.os.Environment;
import android.os.StatFs;

/**
 * @ClassName: Utils
 * @Description: 存储空间（MB）
 * 
 */
public class Utils {

	public static long getAllSize() {
		StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Blocks times block size gives bytes, and dividing twice by 1024 gives MB with
		// truncation; for example, 3,500,000,000 bytes gives 3337.
		return statFs.getBlockCountLong() * statFs.getBlockSizeLong() / 1024 / 1024;
	}

	public static long getAvailaleSize() {
		StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Counts only the blocks available to the app, which may be fewer than the free blocks.
		return statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong() / 1024 / 1024;
	}
}
