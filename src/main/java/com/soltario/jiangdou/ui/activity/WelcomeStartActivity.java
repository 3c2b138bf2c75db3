/*
 * Runs the launch splash screen. It starts a version check, waits 1.5 seconds, then fetches the
 * start advert for the user's city, stores it as JSON under "history" in the "wel_adv" preferences
 * and caches its images in the app cache directory. Once the first advert image is cached, or its
 * download ends, runHandleing reads the stored record back, shows the cached image or a default
 * picture, and schedules a Task. Task chooses the next screen from the welcome flag and the stored
 * login session: the guide on first run, the login screen, or the main screen after the device
 * token update succeeds. The shared fields sp, startAdvData and isTimeOutToady are written in that
 * order along this chain.
 */
package com.soltario.jiangdou.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.soltario.jiangdou.MainApplication;
import com.soltario.jiangdou.R;
import com.soltario.jiangdou.common.JsonParser;
import com.soltario.jiangdou.helper.MySharePreferenceHelper;
import com.soltario.jiangdou.model.NewAppVerData;
import com.soltario.jiangdou.model.StartAdvData;
import com.soltario.jiangdou.model.StartAdvListData;
import com.soltario.jiangdou.model.StartAdvResultData;
import com.soltario.jiangdou.task.CommonTask;
import com.soltario.jiangdou.task.HttpAsyncTask;
import com.soltario.jiangdou.utils.AsyncImageLoader;
import com.soltario.jiangdou.utils.DateUtils;
import com.soltario.jiangdou.utils.HttpUtils_2;
import com.soltario.jiangdou.utils.SharedUtils;
import com.soltario.jiangdou.utils.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WelcomeStartActivity extends Activity {
	
	/**
	 * Last parsed advert response. getStartAdv iterates its results, so getStartAdvert's success
	 * callback must set it first.
	 */
	private StartAdvData startAdvData;// 数据
	/**
	 * Default city sent with the advert request when the stored city name is null, blank or the
	 * literal text "null".
	 */
	private String cityName = "江油市";
	/**
	 * Filled by runHandleing from the JSON kept under "history", and checked for null there before
	 * use.
	 */
	public StartAdvListData startAdvDataList = new StartAdvListData();// 引导页数据
	/**
	 * Wrapper used only to serialise listadv into the "history" JSON.
	 */
	public StartAdvListData startAdvDataListTmp = new StartAdvListData();
	/**
	 * Cleared before each new response is added, so after a successful request in getStartAdvert
	 * it holds exactly one entry.
	 */
	public List<StartAdvData> listadv = new ArrayList<StartAdvData>();
	private ImageView img_url;
	/**
	 * The private "wel_adv" preferences are opened in onCreate before the delayed message is sent,
	 * so the request callback and runHandleing can both use them.
	 */
	private SharedPreferences sp;
	
	    /**
	     * Set by runHandleing when the current time is past an advert's end time. When the welcome
	     * flag is unset, this makes Task run at once instead of after 2 seconds.
	     */
	    private Boolean isTimeOutToady = false;// 判断引导页是否过期到今日
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.welcome);
			MainApplication.Is_Shopcar_into = 0;

			MainApplication.hasLogin = true;
			// Push is enabled only when the stored preference allows it.
			if (MySharePreferenceHelper.getIsPush()) {
				PushAgent mPushAgent = PushAgent.getInstance(this);
				mPushAgent.enable();
			}
			 // The version check starts right away and runs alongside the splash delay. Its result
			 // only updates preferences.
			 getNewestAppVersion();
			 img_url = (ImageView) findViewById(R.id.img_url);
			 sp = getSharedPreferences("wel_adv", Context.MODE_PRIVATE);
			 Log.e("devlog", "devlog001");
				// 延迟1.5秒后加载启动广告
				 final Handler handler = new Handler()
				 {
					@Override
					public void handleMessage(Message msg)
					{
							// The Handler is created on the main thread, so this method and
							// getStartAdvert run there. Only message ID 1 is handled; any other ID
							// goes to the default handling.
							int id = msg.getData().getInt("ID");
					        switch(id){
					        case 1 : //启动进程
					        	if(HttpUtils_2.isConnect(WelcomeStartActivity.this))// 判断网络是否可用
					    		{
					        		Log.e("devlog", "devlog002");
					    			getStartAdvert();
					    		}else{
					        	// Without a connection only this toast is shown; no request or
					        	// navigation follows from this branch.
					        	new ToastUtils(WelcomeStartActivity.this).showToast("网络不可用，请检查网络是否连接！");
					        }
					         break;
					        default:
					        super.handleMessage(msg);
					        }
					}
					};
			        Message message = handler.obtainMessage();
			        Bundle bundle=new Bundle();
			        bundle.putInt("ID", 1);
			        message.setData(bundle);
			        handler.sendMessageDelayed(message, 1500);//发送message信息
		}
		 
		 /**
		  * Requests the advert for the current city without a progress dialog. On success the
		  * callback rewrites the cache and continues to getStartAdv; on failure it schedules Task
		  * immediately if the network is still up.
		  */
		 private void getStartAdvert() {
				CommonTask t = new CommonTask(this, WelcomeStartActivity.this);//
				try
				{
					// The stored city replaces the default only when it is non-null, non-blank and
					// not the text "null". Any exception while reading it keeps the default.
					if(MySharePreferenceHelper.getCityName()!=null
							&&!MySharePreferenceHelper.getCityName().trim().equals("")
							&&!MySharePreferenceHelper.getCityName().trim().equals("null"))
					{
						cityName = MySharePreferenceHelper.getCityName();// 当前城市
					}
				}catch (Exception e){}
				String[] params = {"GET_START_ADV", cityName};
				t.setShowProgressDialog(false);
				t.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {
					@Override
					public void onResult(boolean isSuccess, String result) {
						if (isSuccess) {
							listadv.clear();// 先清空数据源

							startAdvData = JsonParser.parseData(result,
									StartAdvData.class);
							listadv.add(startAdvData);
							startAdvDataListTmp.setListadv(listadv);

							String history = JsonParser
									.toJson(startAdvDataListTmp);

							// The whole preference file is cleared and committed before history is
							// written, so "history" is the only key left in "wel_adv".
							SharedPreferences.Editor editor = sp.edit();
							editor.clear();
							editor.commit();
							editor.putString("history", history);
							editor.commit();
							Log.e("devlog", "devlog003");
							getStartAdv();
						} else {
							 if (HttpUtils_2.isConnect(WelcomeStartActivity.this))// 判断网络是否可用
								{
						    // A failed request with a working connection skips the advert and goes
						    // straight to Task on a timer thread.
						    Timer timer = new Timer();
						    timer.schedule(new Task(),  0); }else{
					         new ToastUtils(WelcomeStartActivity.this).showToast("网络不可用，请检查网络是否连接！");
					        }
						}
					}
				});

				t.execute(params);
			}
		/**
		 * Sends the push registration id together with the user id. The main screen opens, and
		 * this activity finishes, only when the request succeeds.
		 */
		private void updateDeviceToken() {
			String device_token ;
			try
			{
				device_token = UmengRegistrar.getRegistrationId(this);
				// A null, blank or throwing lookup falls back to the fixed token value.
				if(device_token==null||device_token.trim().equals(""))
				{
					device_token = "321";
				}
			}catch(Exception e)
			{
				device_token ="321";
			}
			String deviceType = "o";
			CommonTask t = new CommonTask(this, this);//
			String[] params = {"UPDATE_DEVTOKEN", String.valueOf(
							MySharePreferenceHelper.getUserId()), device_token, deviceType};
			t.setShowProgressDialog(false);
			t.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {
				@Override
				public void onResult(boolean isSuccess, String result) {
					if (isSuccess) {
						
						startActivity(new Intent(getBaseContext(), Fragment_mainActivity.class));
					    WelcomeStartActivity.this.finish();
					} 
				}

			});
			t.execute(params);
		}
		
		// 处理图片缓存
		public void getStartAdv() {
			// Only index 0 calls runHandleing: once its image is already cached, or once its
			// download ends with or without a bitmap. Later entries are only downloaded into the
			// cache. With an empty result list, runHandleing is not reached from here.
			for (int i = 0; i < startAdvData.getResults().size(); i++) {
				String imgUrl = startAdvData.getResults().get(i).url;
				// The cache path is the cache directory plus the URL's last segment with its
				// slash. A URL ending "b/c.png" maps to cacheDir + "/c.png", the same path
				// runHandleing checks.
				String imgUrlTmp = getCacheDir().getAbsolutePath()
						+ getFileName(imgUrl);
				final int mPosition = i;
				if (!isHava(imgUrlTmp)) {
					AsyncImageLoader asyncImageLoader = new AsyncImageLoader(
							this.getApplicationContext());
					asyncImageLoader.setCache2File(true);
					asyncImageLoader.setCachedDir(getCacheDir()
							.getAbsolutePath(), "");

					asyncImageLoader.downloadImage(imgUrl, true,
							new AsyncImageLoader.ImageCallback() {
								@Override
								public void onImageLoaded(Bitmap bmp,
										String imageUrl) {
									// Both branches act the same, so a failed download still lets
									// the splash flow continue.
									if (bmp != null) {
										Log.e("devlog", "devlog004");
										if(mPosition==0)
										{
											runHandleing();
										}
									} else {
										if(mPosition==0)
										{
											runHandleing();
										}
									}
								}
							});
				} else {
					if(mPosition==0)
					{
						runHandleing();
					}
				}
			}
		}
		
		// 获取本地图片
		public static Bitmap getLoacalBitmap(String url) {
			// Decodes the file at the path with 16-bit RGB_565 pixels and purgeable input. It
			// returns null if the file can't be opened or read, and the stream is closed even if
			// decoding throws.
			Bitmap bitmap=null;
			try {
				BitmapFactory.Options opt = new BitmapFactory.Options();  
		        opt.inPreferredConfig = Bitmap.Config.RGB_565;   
		        opt.inPurgeable = true;  
		        opt.inInputShareable = true;         
			     FileInputStream fis = new FileInputStream(url);
			     try { bitmap = BitmapFactory.decodeStream(fis,null,opt); } finally { fis.close(); }
			} catch (IOException e) {
				e.printStackTrace();
			}
			return bitmap; 
		     
		}
		   
		//根据地址获取文件名（包含开头的"/"）
		public String getFileName(String fileUri){
			// Keeps everything from the last "/" to the end, slash included: "a/b/c.png" gives
			// "/c.png". A string with no "/" makes lastIndexOf return -1, and substring then
			// throws.
			String fileName =fileUri.substring(fileUri.lastIndexOf("/"),fileUri.length());
			return fileName;
		}
		
		//判断该文件是否存在
		private Boolean isHava(String myUrlAddress){
			File f=new File(myUrlAddress);
			if(f.exists()){
				return true;
			}else{
				return false;
			}
		}
		
		/**
		 * Reads the advert list back from "history" rather than using startAdvData, picks the
		 * image URL by time, shows the cached file or the default drawable, then schedules Task.
		 */
		private void runHandleing() {
			String tempData = sp.getString("history", "");
			startAdvDataList = JsonParser.parseData(tempData,
					StartAdvListData.class);
			String my_url = "";
			if (startAdvDataList != null && startAdvDataList.listadv != null
					&& startAdvDataList.listadv.size() > 0) {
				// Times are compared as long values parsed from strings. A value that fails to
				// parse is skipped by the surrounding catch.
				String currentLong = DateUtils.getCurrentTimgOfLong();
				if (startAdvDataList.listadv.size() == 1) {
					my_url = startAdvDataList.listadv.get(0).getResults().get(0)
							.getUrl();
					try
					{
					// With one stored entry, its first result is always shown. For example, if the
					// current time parses to 150 and end_time to 100, the advert is marked as
					// expired but still displayed.
					if (Long.parseLong(currentLong) > Long
							.parseLong(startAdvDataList.listadv.get(0)
									.getResults().get(0).end_time)) {
						isTimeOutToady = true;
					}
		            }catch(Exception e){}
				} else if (startAdvDataList.listadv.size() == 2) {

					for (int i = 0; i <= startAdvDataList.listadv.size(); i++) {
						try
						{
						// With two entries, a current time inside an entry's [start_time,
						// end_time) window sets my_url; otherwise isTimeOutToady is set.
						// Exceptions are swallowed per iteration.
						if (Long.parseLong(currentLong) >= Long
								.parseLong(startAdvDataList.listadv.get(i)
										.getResults().get(0).start_time)
								&& Long.parseLong(currentLong) < Long
										.parseLong(startAdvDataList.listadv
												.get(i).getResults().get(0).end_time)) {
							my_url = startAdvDataList.listadv.get(0)
									.getResults().get(0).url;
						} else {
							isTimeOutToady = true;
						}
					    }catch(Exception e){}
					}
					// If no window matched, the second entry's first result is used.
					if (my_url.equals("")) {
						my_url = startAdvDataList.listadv.get(1).getResults()
								.get(0).url;
					}
				}
				String myUrlAddress = getCacheDir().getAbsolutePath()
						+ getFileName(my_url);

				if (isHava(myUrlAddress)) {
					MainApplication.getInstance().getmImageLoader()
							.displayImage("file://" + myUrlAddress, img_url);
				} else {
					img_url.setImageResource(R.drawable.icon_default_pro_3);
				}
			}
			     Log.e("devlog", "devlog005");
				// On first run with an expired advert, Task runs immediately; otherwise the splash
				// stays for 2 seconds. For example, welcome flag false and isTimeOutToady true
				// gives a delay of 0.
				if(!SharedUtils.getWelcomeFlag(WelcomeStartActivity.this)&&isTimeOutToady)
				{
					    Timer timer = new Timer();
						timer.schedule(new Task(), 0);
				}else
				{
					Timer timer = new Timer();
					timer.schedule(new Task(), 2000);	
				}
		}
		/**
		 * Runs on the Timer's background thread, not the main thread. It resets two shop flags,
		 * then chooses the next screen.
		 */
		class Task extends TimerTask {  
			   public void run() {  
				   Log.e("devlog", "devlog006");
			       MySharePreferenceHelper.setIsIntoShop(false);
				    MySharePreferenceHelper.setIsMoAddress(false);
					
				    // A set welcome flag means the guide was already shown. In that case, a null
				    // session id or a user id of -1 sends the user to login.
				    if (SharedUtils.getWelcomeFlag(WelcomeStartActivity.this)) {
					   
						if (MySharePreferenceHelper.getSessionId() == null
								|| MySharePreferenceHelper.getUserId() == -1) {// 用户不是登录状态
							// 用户没登录，去登录
							Intent intent = new Intent(getBaseContext(),
									LoginActivity.class);
							startActivity(intent);
							WelcomeStartActivity.this.finish();

						} else {
							updateDeviceToken();
						}
						
					} else {
						// 首次登陆
						startActivity(new Intent(WelcomeStartActivity.this,
								WelcomeGuideActivity.class));
						// The flag is written after the guide starts, so later launches skip the
						// guide.
						SharedUtils.putWelcomeFlag(getBaseContext(), true);
						WelcomeStartActivity.this.finish();
					}
			   }  
		  }  
		
		/**
		 * Records in preferences whether a newer version exists: "1" if newer and update_install
		 * is "y", "2" if newer otherwise, and "3" with an empty URL when the version is not newer
		 * or missing. Only a successful response changes the stored values.
		 */
		private void getNewestAppVersion() {
			String type = "userO";
			CommonTask t = new CommonTask(this, WelcomeStartActivity.this);//
			String[] params = {"GET_NEW_VERSION", type};
			t.setShowProgressDialog(false);
			t.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {
				@Override
				public void onResult(boolean isSuccess, String result) {
					if (isSuccess) {
						NewAppVerData newAppVer = JsonParser.parseData(result,
								NewAppVerData.class);
						String versionName = getVersion();
						String newVer = newAppVer.results != null ? newAppVer.results.version : null;
						if (newVer != null) newVer.compareTo(versionName);
						"1.4".compareTo("1.3");
						"1.3".compareTo("1.2");
						"1.3".compareTo("1.3");
						if (newAppVer.results != null
								&& newAppVer.results.version != null
								&& compareVersion(newAppVer.results.version, versionName) > 0) {
							if(newAppVer.results.update_install.equals("y"))
							{
								MySharePreferenceHelper.setMyVersion("1");
								MySharePreferenceHelper.setVersionUrl(newAppVer.results.download_url);
							}else
							{
								MySharePreferenceHelper.setMyVersion("2");
								MySharePreferenceHelper.setVersionUrl(newAppVer.results.download_url);
							}
						}else
						{
							MySharePreferenceHelper.setMyVersion("3");
							MySharePreferenceHelper.setVersionUrl("");
						}
					}
				}
			});
			t.execute(params);
		}
		/**
		 * Compares dot-separated versions part by part, treating missing parts as "0" and dropping
		 * leading zeros while keeping at least one digit. "01.2" against "1.2" gives 0, and so
		 * does "1.3" against "1.3.0". The result is a difference, not just -1, 0 or 1; callers
		 * test only its sign.
		 */
		private int compareVersion(String a, String b) {
			String[] x = a.split("\\."), y = b.split("\\.");
			for (int i = 0; i < Math.max(x.length, y.length); i++) {
				String p = i < x.length ? x[i].replaceFirst("^0+(?=\\d)", "") : "0";
				String q = i < y.length ? y[i].replaceFirst("^0+(?=\\d)", "") : "0";
				// Two all-digit parts of different length compare by length, so "1.10" against
				// "1.9" gives 2-1=1. Otherwise string order decides, e.g. "2b" against "10" is
				// positive because '2' sorts after '1'.
				int c = (p.matches("\\d+") && q.matches("\\d+") && p.length() != q.length())
						? p.length() - q.length() : p.compareTo(q);
				if (c != 0) return c;
			}
			return 0;
		}
		/**
		 * Returns the installed package's versionName, or "1.0" if the lookup throws.
		 */
		public String getVersion() {
			try {
				PackageManager manager = this.getPackageManager();
				PackageInfo info;
				info = manager.getPackageInfo(this.getPackageName(), 0);
				String version = info.versionName;
				return version;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "1.0";
		}


    @Override
    protected void onPause() {
        super.onPause();
        // Requests a garbage collection whenever the screen pauses; the runtime may ignore the
        // request.
        System.gc();
    }
}
