/*
 * A started service that downloads one file per start request on its own thread and, if that
 * succeeds, opens the system installer on it. onStartCommand reads the URL and target path extras.
 * download streams the response into the file. The thread then stops the service for that start
 * id, whether or not the download succeeded.
 */
package com.student.ijiaxiao_studio.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.student.ijiaxiao_student.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the update package (extras "URL" and "APK_SDPATH") and offers it for install.
 */
public class DownloadService extends Service {

	public static String getApkpath() {
		return AppConfig.DEFAULT_SAVE_FILE_PATH;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String url = intent.getStringExtra("URL");
		final File apk = new File(intent.getStringExtra("APK_SDPATH"));
		// stopSelf with this id stops the service only if no later start request has arrived
		// since.
		final int id = startId;
		new Thread() {
			@Override
			public void run() {
				if (download(url, apk)) {
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
					// Needed because the installer is started from a service, not from an
					// activity.
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(install);
				}
				stopSelf(id);
			}
		}.start();
		// If the process is killed, the service is not restarted and the download is not retried.
		return START_NOT_STICKY;
	}

	private static boolean download(String url, File file) {
		HttpURLConnection conn = null;
		try {
			// Creates any missing folders of the target first.
			file.getParentFile().mkdirs();
			conn = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure the partial file is deleted, and returning false keeps the installer
			// from opening.
			file.delete();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
