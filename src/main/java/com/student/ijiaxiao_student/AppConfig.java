/*
 * Stores app settings as a Properties file named config inside the app's private config directory.
 * It also holds shared constants: the server base prefix, dialog intent keys and external storage
 * paths. A single lazily created instance keeps the context used to find that directory. Each
 * write reads the whole file through get(), changes the in-memory copy and rewrites the file, so
 * every write replaces the whole file.
 */
package com.student.ijiaxiao_student;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * 应用程序配置类：用于保存用户相关信息及设置
 */
public class AppConfig {

	/**
	 * Base prefix that request paths such as evaluation.do and image paths are appended to.
	 */
	public static final String HttpTop = "http://203.0.113.1/jx/";

	public static final String INTENT_PUT_VALUE_KEY_OF_DIALOG_TITLE = "dialog_title";
	public static final String INTENT_PUT_VALUE_KEY_OF_DIALOG_CONTEXT = "dialog_context";
	public static final String INTENT_PUT_VALUE_KEY_OF_DIALOG_CANCLE = "dialog_cancle";
	public static final String INTENT_PUT_VALUE_KEY_OF_DIALOG_CONFIRM = "dialog_confirm";

	// 默认存放文件下载的路径
	public final static String DEFAULT_SAVE_FILE_PATH = Environment
			.getExternalStorageDirectory()
			+ File.separator
			+ "ISuYue"
			+ File.separator + "download" + File.separator;

	public final static String DEFAULT_SAVE_IMAGE_PATH = Environment
			.getExternalStorageDirectory()
			+ File.separator
			+ "ISuYue"
			+ File.separator + "isuyue_img" + File.separator;
	private Context mContext;
	private static AppConfig appConfig;

	/**
	 * The context passed on the first call is kept for the life of the instance; later calls
	 * ignore their argument.
	 */
	public static AppConfig getAppConfig(Context context) {
		if (appConfig == null) {
			appConfig = new AppConfig();
			appConfig.mContext = context;
		}
		return appConfig;
	}

	public static SharedPreferences getSharedPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static final String CONF_APP_UNIQUEID = "APP_UNIQUEID";
	public static final String CONF_COOKIE = "cookie";
	private static final String APP_CONFIG = "config";

	public String get(String key) {
		Properties props = get();
		// Returns null when the key is absent.
		return (props != null) ? props.getProperty(key) : null;
	}

	/**
	 * Any failure, including a missing file on first run, is swallowed and gives an empty
	 * Properties, so this never returns null.
	 */
	public Properties get() {
		FileInputStream fis = null;
		Properties props = new Properties();
		try {
			// 读取app_config目录下的config
			File dirConf = mContext.getDir(APP_CONFIG, Context.MODE_PRIVATE);
			fis = new FileInputStream(dirConf.getPath() + File.separator
					+ APP_CONFIG);

			props.load(fis);
		} catch (Exception e) {
		} finally {
			try {
				fis.close();
			} catch (Exception e) {
			}
		}
		return props;
	}

	/**
	 * Overwrites the config file with p; failures are printed and otherwise ignored.
	 */
	private void setProps(Properties p) {
		FileOutputStream fos = null;
		try {
			// 把config建在（自定义）app_config的目录下
			File dirConf = mContext.getDir(APP_CONFIG, Context.MODE_PRIVATE);
			File conf = new File(dirConf, APP_CONFIG);
			fos = new FileOutputStream(conf);

			p.store(fos, null);
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				fos.close();
			} catch (Exception e) {
			}
		}
	}

	public void set(Properties ps) {
		Properties props = get();
		// Merges ps over the stored values and keeps any keys it does not mention.
		props.putAll(ps);
		setProps(props);
	}

	public void set(String key, String value) {
		Properties props = get();
		props.setProperty(key, value);
		setProps(props);
	}

	/**
	 * With no keys, the file is still rewritten unchanged.
	 */
	public void remove(String... key) {
		Properties props = get();
		for (String k : key)
			props.remove(k);
		setProps(props);
	}
}
