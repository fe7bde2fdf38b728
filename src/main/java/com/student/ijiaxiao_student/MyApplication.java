/*
 * Holds the state the whole process shares: the current user's login state, a location client used
 * by screens, and static helpers for device id, update checks and a service check. onCreate first
 * stores the application context so the static context() works. It then restores the login from
 * saved properties, sets up the image loader, creates the location client and starts the push
 * library. User data is saved and read as string properties through AppConfig under user.* keys,
 * and saveUserInfo, updateUserInfo, getLoginUser and cleanLoginInfo all use the same 19 keys.
 * checkVersionUpdate asks the server for a newer build and reports to the caller's Handler with
 * codes 1 to 5.
 */
package com.student.ijiaxiao_student;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.LocationClient;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.student.ijiaxiao_student.bean.UpdateAppVo;
import com.student.ijiaxiao_student.bean.User;
import com.student.ijiaxiao_student.util.HttpUtil;
import com.student.ijiaxiao_student.util.TDevice;
import com.student.ijiaxiao_studio.service.DownloadService;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.List;
import java.util.Properties;

import org.apache.http.Header;

public class MyApplication extends Application {
	private String loginUid;
	private boolean login;	//登录状态
	private String loginType;
	public SharedPreferences sharedPreferences;
	/**
	 * Set in onCreate and returned cast by context(), so context() gives null until onCreate has
	 * run.
	 */
	static Context _context;	
	
	/**
	 * Created once in onCreate and shared: screens set options, start, stop and attach listeners
	 * on this one client.
	 */
	public LocationClient mLocationClient;

	@Override
	public void onCreate() {
		super.onCreate();
		_context=  getApplicationContext();
		initLogin();	//初始化登录信息
		initImageLoader();
		initLocation();
		JPushInterface.setDebugMode(false); 	// 关闭调试日志
        JPushInterface.init(this);     		// 初始化 JPush
	}

	public String getIMEI(){
        TelephonyManager telephonyManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
        String imei = telephonyManager.getDeviceId();
        // Falls back to getMac when the telephony id is null, empty or only spaces, so the result
        // can still be null if both fail.
        if (imei==null||imei.trim().length()<=0) {
			imei=getMac();
		}
        
        return imei;
	}
	
	//没有imei号时 读取wlan0的mac地址
	public static String getMac() {  
        String macSerial = null;  
        String str = "";  
        Process pp = null;
        try {   
               // Reads the interface address through a shell cat command; only the first line of
               // output is used.
               pp = Runtime.getRuntime().exec(   
                        "cat /sys/class/net/wlan0/address ");   
               InputStreamReader ir = new InputStreamReader(pp.getInputStream());   
               LineNumberReader input = new LineNumberReader(ir);    
                   
               // Loops until readLine returns null or a line is found; the first line, trimmed,
               // becomes the result.
               for (; null != str;) {   
                   str = input.readLine();   
                   if (str != null) {   
                        macSerial = str.trim();// 去空格   
                        break;   
                  }   
             }   
         } catch (IOException ex) {   
               ex.printStackTrace();   
         } finally {
               if (pp != null) pp.destroy(); // ends the process and closes its streams
         }
       // Null when the command throws an IOException or prints nothing.
       return macSerial;   
	} 
	
	private void initImageLoader() {
		ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	private void initLocation(){
		mLocationClient = new LocationClient(getApplicationContext());
	}
	
	
	/**
	 * Returns the instance stored in onCreate; the reservation screen, for one, reads the login
	 * uid through it.
	 */
	public static synchronized MyApplication context(){
		return (MyApplication) _context;
	}

	private void initLogin() {
		// getLoginUser always builds an object, so the saved xtyhid decides: a non-empty one
		// restores the in-memory login, and anything else removes every saved user key.
		User.UserDateil user = getLoginUser();
		if (user!=null&&!TextUtils.isEmpty(user.getXtyhid())) {
			this.login = true;
			loginUid  = user.getXtyhid();
			loginType = user.getXtyhlx();
		} else {
			this.cleanLoginInfo();
		}
	}

	/**
	 * 判断是否含有属性key
	 */
	public boolean containsProperty(String key) {
		// Loads the whole property set from AppConfig on each call.
		Properties props = getProperties();
		return props.containsKey(key);
	}
	
	/**
	 * 保存properties
	 */
	public void setProperties(Properties ps) {
		AppConfig.getAppConfig(this).set(ps);
	}

	/**
	 * 获取properties对象
	 */
	public Properties getProperties() {
		return AppConfig.getAppConfig(this).get();
	}

	 /**
	  * 将属性value保存到key中
	  */
	public void setProperty(String key, String value) {
		AppConfig.getAppConfig(this).set(key, value);
	}

	/**
	 * 移除属性key
	 */
	public void removeProperty(String... key) {
		AppConfig.getAppConfig(this).remove(key);
	}
	 
	/**
	 * 获取属性key对应的value
	 */
	public String getProperty(String key) {
		return AppConfig.getAppConfig(this).get(key);
	}
	
	public String getLoginUid() {
		return loginUid;
	}
	
	public boolean isLogin() {
		return login;
	}
	
	public String getLoginType() {
		return loginType;
	}
	
	/**
	 * 保存登录信息
	 * @param user
	 */
	public void saveUserInfo(final User.UserDateil user) {
		// The in-memory login changes here and the user.* properties are written below;
		// updateUserInfo writes the same properties but leaves these fields alone.
		this.loginUid = user.getXtyhid();
		this.loginType = user.getXtyhlx();
		this.login = true;
		// Double-brace initialisation: an anonymous UserProperties whose initialiser calls
		// setProperty for each field, so a null getter result is stored as an empty string instead
		// of making Properties throw.
		setProperties(new UserProperties(){{
			setProperty("user.loginname", user.getLoginname());
			setProperty("user.loginpass", user.getLoginpass());
			setProperty("user.xtyhid", user.getXtyhid());
			setProperty("user.xtyhxm", user.getXtyhxm());
			setProperty("user.xtjlid", user.getXtjlid());
			setProperty("user.xtjlmc", user.getXtjlmc());
			setProperty("user.xtjxid", user.getXtjxid());
			setProperty("user.xtjxmc", user.getXtjxmc());
			setProperty("user.xtgxtx", user.getXtgxtx());
			setProperty("user.xtyhdm", user.getXtyhdm());
			setProperty("user.xtyhdj", user.getXtyhdj());
			setProperty("user.xtflid", user.getXtflid());
			setProperty("user.xtflmc", user.getXtflmc());
			setProperty("user.xtsjhm", user.getXtsjhm());
			setProperty("user.xtkmid", user.getXtkmid());
			setProperty("user.xtkmbt", user.getXtkmbt());
			setProperty("user.xtyhlx", user.getXtyhlx());
			setProperty("user.xtjfsl", user.getXtjfsl());
			setProperty("user.xttjhm", user.getXttjhm());
		}});
	}
	
	
	/**
	 * Rewrites only the saved copy; isLogin, getLoginUid and getLoginType keep their values until
	 * saveUserInfo runs or the next start, when initLogin reads the saved copy again.
	 */
	public void updateUserInfo(final User.UserDateil user) {
		setProperties(new UserProperties(){{
			setProperty("user.loginname", user.getLoginname());
			setProperty("user.loginpass", user.getLoginpass());
			setProperty("user.xtyhid", user.getXtyhid());
			setProperty("user.xtyhxm", user.getXtyhxm());
			setProperty("user.xtjlid", user.getXtjlid());
			setProperty("user.xtjlmc", user.getXtjlmc());
			setProperty("user.xtjxid", user.getXtjxid());
			setProperty("user.xtjxmc", user.getXtjxmc());
			setProperty("user.xtgxtx", user.getXtgxtx());
			setProperty("user.xtyhdm", user.getXtyhdm());
			setProperty("user.xtyhdj", user.getXtyhdj());
			setProperty("user.xtflid", user.getXtflid());
			setProperty("user.xtflmc", user.getXtflmc());
			setProperty("user.xtsjhm", user.getXtsjhm());
			setProperty("user.xtkmid", user.getXtkmid());
			setProperty("user.xtkmbt", user.getXtkmbt());
			setProperty("user.xtyhlx", user.getXtyhlx());
			setProperty("user.xtjfsl", user.getXtjfsl());
			setProperty("user.xttjhm", user.getXttjhm());
		}});
	}
	
	/** The saved user's properties: a field that the answer left out is saved empty, as Properties takes no null. */
	private static class UserProperties extends Properties {
		@Override
		public synchronized Object setProperty(String key, String value) {
			// Example: a user whose xtjfsl is null is saved with user.xtjfsl set to an empty
			// string.
			return super.setProperty(key, value == null ? "" : value);
		}
	}

	public User.UserDateil getLoginUser(){
		// The object is created even when no user is saved, so callers must test its fields, as
		// initLogin does with xtyhid.
		User.UserDateil user = new User.UserDateil();
		user.setXtyhid(getProperty("user.xtyhid"));
		user.setXtyhxm(getProperty("user.xtyhxm"));
		user.setXtjlid(getProperty("user.xtjlid"));
		user.setXtjlmc(getProperty("user.xtjlmc"));
		user.setXtjxid(getProperty("user.xtjxid"));
		user.setXtjxmc(getProperty("user.xtjxmc"));
		user.setXtgxtx(getProperty("user.xtgxtx"));
		user.setXtyhdm(getProperty("user.xtyhdm"));
		user.setXtyhdj(getProperty("user.xtyhdj"));
		user.setXtflid(getProperty("user.xtflid"));
		user.setXtflmc(getProperty("user.xtflmc"));
		user.setXtsjhm(getProperty("user.xtsjhm"));
		user.setXtkmid(getProperty("user.xtkmid"));
		user.setXtkmbt(getProperty("user.xtkmbt"));
		user.setXtyhlx(getProperty("user.xtyhlx"));
		user.setXtjfsl(getProperty("user.xtjfsl"));
		user.setXttjhm(getProperty("user.xttjhm"));
		user.setLoginname(getProperty("user.loginname"));
		user.setLoginpass(getProperty("user.loginpass"));
		
		return user;
	}
	
	public void cleanLoginInfo() {
		// Clears the in-memory login and removes the same 19 keys that saveUserInfo writes.
		this.loginUid = null;
		this.loginType = null;
		this.login = false;
		removeProperty("user.xtyhid","user.xtyhxm", "user.xtjlid", "user.xtjlmc",
				"user.xtjxid", "user.xtjxmc", "user.xtgxtx",
				"user.xtyhdm", "user.xtyhdj", "user.xtflid", 
				"user.xtflmc", "user.xtsjhm", "user.xtkmid", 
				"user.xtkmbt", "user.xtyhlx", "user.xtjfsl","user.xttjhm","user.loginname", "user.loginpass");
	}
	
	  /**
	    * 检测版本更新
	    */
	public static void checkVersionUpdate(final FragmentActivity activity,final Handler mHandler) {
		// One dialog instance is shared by the handlers below so that the confirm branch can
		// dismiss it.
		final ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
		// A message with what 17 carries the server's UpdateAppVo in obj and opens the update
		// dialog; the handler runs on the looper of the thread that called checkVersionUpdate.
		final Handler handler = new Handler(){
			@Override
			public void handleMessage(android.os.Message msg) {
				final UpdateAppVo model = (UpdateAppVo) msg.obj;
				switch(msg.what){
					case 17:
						Bundle bundle = new Bundle();
						bundle.putString(AppConfig.INTENT_PUT_VALUE_KEY_OF_DIALOG_CONTEXT, model.getContent());
						bundle.putString(AppConfig.INTENT_PUT_VALUE_KEY_OF_DIALOG_TITLE, "升级提示");
						bundle.putString(AppConfig.INTENT_PUT_VALUE_KEY_OF_DIALOG_CANCLE, "以后再说");
						bundle.putString(AppConfig.INTENT_PUT_VALUE_KEY_OF_DIALOG_CONFIRM, "立即更新");
						
						// The cases expect the id of the pressed button as what.
						Handler confirmHandler = new Handler(){
							@Override
							public void handleMessage(android.os.Message msg) {
								switch (msg.what) {
								case R.id.btn_confirmation:
									if (mHandler!=null) {
										//正在升级
										mHandler.sendEmptyMessage(3);	
									}
									
									confirmDialogFragment.dismissAllowingStateLoss();
									
									if(model==null){
										if (TDevice.isCanUseSD()){
											Toast.makeText(activity, "未找到SD卡", Toast.LENGTH_SHORT).show();
										}
										break;
									}
									
									// An earlier download at this fixed path is deleted so that
									// the service writes a fresh file.
									File apkFile = new File(DownloadService.getApkpath()+"suyue"+".apk");
									//如果本地已存在相同软件 删除
									if(apkFile.exists()){
										apkFile.delete();
									}
								
									//如果 服务没有运行
									if(!MyApplication.isServiceRun(activity)){
										Intent intent = new Intent();
										intent.setClass(activity, DownloadService.class);
										intent.putExtra("URL", "http://203.0.113.10/jx/"+model.getDownloadurl());
										intent.putExtra("APK_SDPATH", apkFile.toString());
										//启动service 进行apk下载
										activity.startService(intent);
									}
									break;
	
								case R.id.btn_cancel:
									// A forced update, isforced "Y", closes the activity on
									// cancel; otherwise code 4 tells the caller the update was put
									// off.
									if (model.getIsforced().equals("Y")) {
										activity.finish();
									}else {
										if(mHandler!=null)
											mHandler.sendEmptyMessage(4);	
									}
									break;
								default:
									break;
								}
							}
						};
						confirmDialogFragment.setmHandler(confirmHandler);
						confirmDialogFragment.setMessage("发现新版本，请及时更新！");
						confirmDialogFragment.setFlag("1");
						confirmDialogFragment.setArguments(bundle);
						confirmDialogFragment.show(activity.getSupportFragmentManager(), "ConfirmDialogFragment");
						break;
					default:
						break;
				}
			}
		};
		PackageManager pm =  activity.getPackageManager();
		PackageInfo pi = null;
		// Stays 0 if the package lookup fails, and that 0 is then sent to the server as the
		// installed code.
		int code = 0;
		String version = null;
		try {
			pi = pm.getPackageInfo(activity.getPackageName(), 0);
			version = pi.versionName;
			code = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			 e.printStackTrace();
		}
		
		RequestParams params = new RequestParams();
		params.put("action", "updateapp");
		params.put("code", code);
		params.put("type", "XYA");
		HttpUtil.get("http://203.0.113.10/jx/phonelogin.do",params, new TextHttpResponseHandler(){
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Gson gson = new Gson();
				UpdateAppVo model = gson.fromJson(responseString, UpdateAppVo.class);
				android.os.Message msg = android.os.Message.obtain();
				// Error 0 with a non-empty downloadurl offers the update, and error 0 with no url
				// sends nothing to mHandler. Error 1 reports code 1, and any other answer,
				// including one Gson maps to null, reports code 5.
				if (model!=null&&model.getError()==0) {
					if (model.getDownloadurl()!=null&&model.getDownloadurl().length()>0) {
						msg.what = 17;
						msg.obj = model;
						handler.sendMessage(msg);
						if (mHandler!=null) {
							android.os.Message inMsg = android.os.Message.obtain();
							inMsg.what=2;
							// Codes 1 and 2 call mHandler.handleMessage directly on this
							// callback's thread, while codes 3, 4 and 5 are queued with
							// sendEmptyMessage.
							mHandler.handleMessage(inMsg);
						}
					}
				}else if(model!=null&&model.getError()==1) {
					if (mHandler!=null) {
						android.os.Message outmessge = android.os.Message.obtain();
						outmessge.what=1;
						mHandler.handleMessage(outmessge);
					}
				}else {
					if (mHandler!=null) {
						mHandler.sendEmptyMessage(5);
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				if (mHandler!=null) {
					mHandler.sendEmptyMessage(5);
				}
			}
		});
    }
	
	
	public static boolean isServiceRun(Context context) { 
        boolean isRun = false;  
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE); 
        // Checks at most 50 running services and matches DownloadService by its class name.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(50);
        for (ActivityManager.RunningServiceInfo serviceInfo : serviceList) {  
             System.out.println(serviceInfo.service.getClassName());
             if (serviceInfo.service.getClassName().equals(DownloadService.class.getName())) {  
                 isRun = true;
                 break;  
             }  
        }  
        return isRun;  
   }
}
