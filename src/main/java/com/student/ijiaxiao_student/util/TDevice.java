/*
 * Small device helpers: network state through CommunityUtil with the application context, whether
 * external storage is mounted, dp to pixels, and reading a whole file into bytes.
 */
package com.student.ijiaxiao_student.util;

import android.content.res.Resources;
import android.os.Environment;

import com.student.ijiaxiao_student.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 设备相关工具
 */
public class TDevice {

	public static boolean hasInternet() {
		return CommunityUtil.checkNetwork(MyApplication.context());
	}

	public static boolean isCanUseSD() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static float dpToPixel(float dp) {
		// Uses the system display density, so 10dp at density 2.0 gives 20 pixels.
		return dp * Resources.getSystem().getDisplayMetrics().density;
	}

	public static byte[] getBytesFromFile(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			// Runs even when a read throws, so the file is closed before the exception leaves.
			in.close();
		}
	}
}
