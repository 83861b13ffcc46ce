/*
 * Sets up process-wide services at start and holds the logged-in user in memory. onCreate creates
 * the external app folder and configures the shared ImageLoader with a downloader for local
 * images. It also initializes the map SDK, push, analytics and cookie handling, and starts a
 * LocationClient reporting every 10 seconds. Each fix is posted to the server and, while a user is
 * logged in, copied into that user and the app_system preferences. saveLoginState and logout
 * switch states by updating stored rows, caches and preferences and sending local broadcasts, and
 * post2Server opens a report screen for a crash file.
 */
package com.zenvavex.AiQiuMi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.webkit.CookieSyncManager;

import cn.jpush.android.api.JPushInterface;

import com.avos.avoscloud.AVOSCloud;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.umeng.analytics.MobclickAgent;
import com.ralvarex.db.DbUtils;
import com.ralvarex.exception.CrashHandler;
import com.ralvarex.exception.DbException;
import com.ralvarex.file.SharedPreferencesUtils;
import com.ralvarex.file.ZdfFileUtils;
import com.ralvarex.util.LogUtils;
import com.ralvarex.util.PhoneUtils;
import com.ralvarex.util.ZdfBitmapUtils;
import com.ralvarex.util.album.ImageItem;
import com.zenvavex.AiQiuMi.bean.PrivateMsg;
import com.zenvavex.AiQiuMi.bean.TeamAlert;
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.common.LocationPoiArraysCallBack;
import com.zenvavex.AiQiuMi.common.PreferencesKeyMenu;
import com.zenvavex.AiQiuMi.common.Value;
import com.zenvavex.AiQiuMi.db.AiQiuMiDBConfig;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.reciver.AiQiuMiMessageReciver;
import com.zenvavex.AiQiuMi.task.GetAlertNewTask;
import com.zenvavex.AiQiuMi.ui.ExceptionReportActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class AiQiuMiApplication extends Application implements CrashHandler.CrashProcessObserver {
	// 屏幕高度
	public static int screenHeight = 0;
	// 屏幕宽度
	public static int screenWidth = 0;
	/**
	 * Created by initLocationServer, started in onCreate, and stopped and nulled in onTerminate.
	 */
	private LocationClient mLocationClient;
	/**
	 * Static handle to this Application, set first in onCreate; saveLoginState and logout use it
	 * for some of their broadcasts.
	 */
	public static Context context;
	/**
	 * null means logged out; isLogin and the location listener both test it.
	 */
	private User loginUser;
	private SharedPreferencesUtils sharedPreferencesUtils;
	private LocationPoiArraysCallBack loactionPoiArraysCallBack;
	private GetAlertNewTask getAlertNewTask;
	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		
		File extenalDir = new File(Value.APP_EXTENAL_DIR);
		if(!extenalDir.exists()) {
			extenalDir.mkdirs();
		}
		
		// 图片缓存工具
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
		ImageLoader imageLoader = ImageLoader.getInstance();
		// The guard keeps an already configured ImageLoader from being initialized a second time
		// in this process.
		if (!imageLoader.isInited()) {
			// Loader threads run at priority 3 (NORM_PRIORITY 5 minus 2). LIFO serves the newest
			// request first. Disk files go under APP_EXTENAL_DIR/cache with MD5-hashed names, and
			// LoactionImageLoad handles URIs outside the built-in schemes.
			imageLoader.init(new ImageLoaderConfiguration.Builder(this).threadPriority(Thread.NORM_PRIORITY - 2)
					.denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator())
					.diskCache(new UnlimitedDiscCache(new File(Value.APP_EXTENAL_DIR + "/cache/")))
					.tasksProcessingOrder(QueueProcessingType.LIFO).defaultDisplayImageOptions(options)
					.diskCacheFileCount(100).imageDownloader(new LoactionImageLoad(this)).build());
		}

		//初始化友盟配置、百度Map SDK和定位服务
		SDKInitializer.initialize(this);
		// Must run before the start check below, which only starts a client that this call has
		// created.
		initLocationServer();
		sharedPreferencesUtils =  SharedPreferencesUtils.getInstance(this, "app_system");
		AVOSCloud.initialize(this,"YOUR_AVOS_APP_ID",
                "YOUR_AVOS_APP_KEY");
		if (mLocationClient != null && !mLocationClient.isStarted()) {
			mLocationClient.start();
		}
		JPushInterface.init(this);
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(getApplicationContext());
		CookieSyncManager.createInstance(this); //Create a singleton CookieSyncManager within a context
		CommonMethod.setTypeCookie();
	}

	/**
	 * 获取屏幕高度和宽度
	 */
	@SuppressWarnings("unused")
	private void getDeviceWidthAndHeight() {
		// Until this runs, screenHeight and screenWidth keep their initial 0.
		DisplayMetrics dm = PhoneUtils.getAppWidthAndHeight(this);
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.stop();
			mLocationClient = null;
		}
		//释放sqlite数据库资源
		DbUtils	dbUtils = DbUtils.create(new AiQiuMiDBConfig(this));
		try {
			dbUtils.closeDb();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置登录用户信息
	 * @param loginUser
	 */
	public void setLoginUser(User loginUser) {
		this.loginUser = loginUser;
	}

	/**
	 * 获取登录用户信息
	 * @return
	 */
	public User getLoginUser() {
		return loginUser;
	}

	/**
	 * 保存登录用户状态
	 * @param nowActivity
	 * @param loginUser
	 */
	public void saveLoginState(Activity nowActivity, User loginUser) {
		// loginUser must be non-null, since its uid is read for the cookie. Steps run in order:
		// user set in memory, cookie set, alert broadcasts, User rows replaced, activity finished,
		// data sent to the server, then the login broadcast.
		setLoginUser(loginUser);
		CommonMethod.setCookie("http://api.example/", loginUser.uid);
		LocalBroadcastManager.getInstance(context).sendBroadcast(AiQiuMiMessageReciver.getAlertTeamIntent());
		LocalBroadcastManager.getInstance(context).sendBroadcast(AiQiuMiMessageReciver.getAlertNewIntent());
		DbUtils dbUtils = DbUtils.create(new AiQiuMiDBConfig(this));
		try {
			// The User table is emptied before saving; if save throws, the in-memory user stays
			// set and the error is only printed.
			dbUtils.deleteAll(User.class);
			dbUtils.save(loginUser);
		} catch (DbException e) {
			e.printStackTrace();
		}
		// finish only schedules the close, so the activity can still be passed to AppRequest right
		// after.
		nowActivity.finish();
		AppRequest.SendDataToLetter(nowActivity, this, null, loginUser);
		//通知其他界面已登录
		LocalBroadcastManager.getInstance(this).sendBroadcast(AiQiuMiMessageReciver.getLoginIntent());
	}

	/**
	 * 判断用户是否登录
	 * @return
	 */
	public boolean isLogin() {
		return loginUser != null;
	}

	public void setLoactionPoiArraysCallBack(LocationPoiArraysCallBack loactionPoiArraysCallBack) {
		this.loactionPoiArraysCallBack = loactionPoiArraysCallBack;
	}
	//定位监听
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				// Every non-null fix is posted, logged in or not, with longitude before latitude
				// as decimal strings.
				AppRequest.StartPostLocationInforRequest(null, AiQiuMiApplication.this, null, 
				String.valueOf(location.getLongitude()), 	String.valueOf(location.getLatitude()));
				LogUtils.d("location latitude : " + location.getLatitude()
						+ "  longitude : " + location.getLongitude()
						+ " address : " + location.getAddrStr());
				// Without a logged-in user, the fix is only posted and logged, and the stored
				// location keys keep their old values.
				if(AiQiuMiApplication.this.loginUser != null){
					AiQiuMiApplication.this.loginUser.c_x = String.valueOf(location.getLongitude());
					AiQiuMiApplication.this.loginUser.c_y = String.valueOf(location.getLatitude());
					AiQiuMiApplication.this.loginUser.address = location.getAddrStr();
					SharedPreferencesUtils<String> preferencesUtils = SharedPreferencesUtils.getInstance(AiQiuMiApplication.this, "app_system");
					preferencesUtils.putString(PreferencesKeyMenu.now_loaction_x.name(), AiQiuMiApplication.this.loginUser.c_x);
					preferencesUtils.putString(PreferencesKeyMenu.now_loaction_y.name(), AiQiuMiApplication.this.loginUser.c_y);
					preferencesUtils.putString(PreferencesKeyMenu.now_loaction_address.name(), AiQiuMiApplication.this.loginUser.address);
					// The city comes straight from the fix; only coordinates and address are also
					// kept on the user.
					preferencesUtils.putString(PreferencesKeyMenu.now_loaction_city.name(), location.getCity());
				}
			}
		}

		public void onReceivePoi(BDLocation bdLocation) {
				// With no callback set through setLoactionPoiArraysCallBack, the POI result is
				// dropped.
				if(loactionPoiArraysCallBack != null){
					loactionPoiArraysCallBack.reciverOpi(bdLocation.getPoi());
				}
		}

	}

	/**
	 * 获取定位对象
	 * @return
	 */
	public LocationClient getLocationClient() {
		return mLocationClient;
	}

	private void initLocationServer() {
		mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
		MyLocationListenner mMyLocationListener = new MyLocationListenner();
		mLocationClient.registerLocationListener(mMyLocationListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("gcj02"); // 设置坐标类型
		option.setScanSpan(10000); // 定位10秒一次
		option.setAddrType("all");   //返回完整地址信息
		option.setPoiNumber(50);   //最多返回50条POI信息
		option.setProdName(getString(R.string.app_name));   //设置产品名
		option.setPoiExtraInfo(true);   //获取POI周围有意义的地点
		option.setPoiDistance(1000);   //1000m内没有兴趣点就不查询POI
		// These options take effect once onCreate starts the client.
		mLocationClient.setLocOption(option);
	}

	/**
	 * 注销
	 */
	public void logout() {
		// Steps run in order: stop the alert task, forget the user, clear the image disk cache and
		// cached files, clear preferences, delete stored messages, users and team alerts, zero the
		// counters, reset the push alias, then broadcast.
		if(getAlertNewTask != null) {
			getAlertNewTask.destory();
		}
		setLoginUser(null);
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearDiscCache();
		// Each name constant is appended to the directory path as is, with no separator added
		// here.
		ZdfFileUtils.deleteFile(getCacheDir() + Value.HOME_DATA_CACHE_FILE);
		ZdfFileUtils.deleteFile(getCacheDir() + Value.USER_CENTER_CACHE_FILE);
		ZdfFileUtils.deleteFile(getCacheDir() + Value.CIRCLE_LIST_CACHE_FILE);
		ZdfFileUtils.deleteFile(getCacheDir()+ Value.HEAD_PIC_CACHE_FILE);
		ZdfFileUtils.deleteFile(Value.APP_EXTENAL_DIR + Value.HEAD_PIC_CACHE_FILE);
		ZdfFileUtils.deleteFile(Value.APP_EXTENAL_DIR + Value.BACKGROUND_PIC_CACHE_FILE);
		ZdfFileUtils.deleteFile(Value.APP_EXTENAL_DIR + Value.CREATE_TEAM_HEAD_PIC_CACHE_FILE);
		// Preferences are cleared before the counters below are written, so after logout those
		// five keys exist with value 0 instead of being absent.
		SharedPreferencesUtils.getInstance(this, "app_system").clear();
		DbUtils dbUtils = DbUtils.create(new AiQiuMiDBConfig(this));
		try {
			dbUtils.deleteAll(PrivateMsg.class);
			dbUtils.deleteAll(User.class);
			dbUtils.deleteAll(TeamAlert.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		SharedPreferencesUtils<String> sharedPreferencesUtils = SharedPreferencesUtils.getInstance(this, "app_system");
		sharedPreferencesUtils.putInt(PreferencesKeyMenu.msg_alert_count.name(), 0);
		sharedPreferencesUtils.putInt(PreferencesKeyMenu.teamresultt_count.name(), 0);
		sharedPreferencesUtils.putInt(PreferencesKeyMenu.followme_count.name(), 0);
		sharedPreferencesUtils.putInt(PreferencesKeyMenu.atmepost.name(), 0);
		sharedPreferencesUtils.putInt(PreferencesKeyMenu.atmereply.name(), 0);
		JPushInterface.setAliasAndTags(this,"",null,null);
		//通知其他界面已注销
		LocalBroadcastManager.getInstance(this).sendBroadcast(AiQiuMiMessageReciver.getLogoutIntent());
		// These alert broadcasts go out after the counters have been zeroed.
		LocalBroadcastManager.getInstance(context).sendBroadcast(AiQiuMiMessageReciver.getAlertTeamIntent());
		LocalBroadcastManager.getInstance(context).sendBroadcast(AiQiuMiMessageReciver.getAlertNewIntent());
	}

	/**
	 * Part of the crash observer contract; left empty, so this callback shows nothing.
	 */
	@Override
	public void showExceptionUI(String cause) {
		
	}

	/**
	 * ImageLoader calls getStreamFromOtherSource for URIs outside its built-in schemes; here
	 * imageUri is opened as a plain file path.
	 */
	private class LoactionImageLoad extends BaseImageDownloader {

		public LoactionImageLoad(Context context) {
			super(context);
		}

		@Override
		protected InputStream getStreamFromOtherSource(String imageUri, Object extra) throws IOException {
			InputStream stream = null;
			// extra is the downloader extra from the display options; when it is an ImageItem, the
			// MINI_KIND thumbnail for its imageId is tried first.
			if(extra != null && extra instanceof ImageItem) {
				ImageItem item = (ImageItem) extra;
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.outWidth = (int) getResources().getDimension(R.dimen.album_item_width);
				options.outHeight = (int) getResources().getDimension(R.dimen.album_item_height);
				Bitmap barBitmap = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), item.imageId,
						MediaStore.Images.Thumbnails.MINI_KIND, options);
				// If no thumbnail bitmap comes back, the full file at imageUri is streamed
				// instead.
				if(barBitmap == null) {
					stream = new FileInputStream(imageUri);
				}else {
					// The thumbnail is turned into bytes by ZdfBitmapUtils and served from memory.
					stream = new ByteArrayInputStream(ZdfBitmapUtils.getBytes(barBitmap));
				}
			}else {
				stream = new FileInputStream(imageUri);
			}
			return stream;
		}

	}

	@Override
	public void post2Server(File file) {
		Intent intent = new Intent(this,ExceptionReportActivity.class);
		intent.putExtra("file", file.getAbsolutePath());
		// Starting an activity from the Application context needs FLAG_ACTIVITY_NEW_TASK;
		// CLEAR_TOP closes activities above an existing report screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}
