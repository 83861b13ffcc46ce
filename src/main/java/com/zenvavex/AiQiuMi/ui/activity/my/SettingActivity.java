/*
 * Runs the settings screen: it shows the cache folder size and the app version, and routes taps to
 * feedback, about, password change, a phone dial, cache clearing and logout. Cache clearing goes
 * through a PopupWindowsOfChooseDelCache created in initView with this activity as its listener;
 * confirming calls onSelectDeleteCacheWithOK, which empties two cache folders and recomputes the
 * size label. Logout goes through a confirm dialog, then shuts down the chat and push services,
 * asks mApp to destroy all activities and starts HomeActivity flagged as logged out. Most
 * navigation taps also log a fixed analytics event.
 */
package com.zenvavex.AiQiuMi.ui.activity.my;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.app.RongCloudEvent;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.common.FileConstant;
import com.zenvavex.AiQiuMi.tool.PhoneUtil;
import com.zenvavex.AiQiuMi.tool.ProgressDialogUtil;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.activity.home.HomeActivity;
import com.zenvavex.AiQiuMi.ui.activity.login.FindPwdActivity;
import com.zenvavex.AiQiuMi.ui.activity.splash.HelpActivity;
import com.zenvavex.AiQiuMi.ui.dialog.CommonDialog;
import com.zenvavex.AiQiuMi.ui.dialog.PopupWindowsOfChooseDelCache;
import com.zenvavex.AiQiuMi.utils.SharedPreferencesUtils;
import com.zenvavex.AiQiuMi.widget.EaseSwitchButton;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.File;
import java.math.BigDecimal;

/**
 * 设置的Activity
 */
public class SettingActivity extends BaseActivity implements PopupWindowsOfChooseDelCache.SelectDeleteCacheListener{

	private final static String TAG = SettingActivity.class.getSimpleName();

	@ViewInject(R.id.about_layout)
	private RelativeLayout aboutLayout;
	@ViewInject(R.id.versionName)
	private TextView versionName;
	@ViewInject(R.id.left_res)
	private ImageView backButton;
	@ViewInject(R.id.button_logout)
	private TextView logout;
	@ViewInject(R.id.feed_back_layout)
	private RelativeLayout feedBack;
	@ViewInject(R.id.switch_layout)
	private RelativeLayout switchLayout;
	@ViewInject(R.id.update_password_layout)
	private RelativeLayout updatePasswordLayout;
	@ViewInject(R.id.switch_notification)
	private EaseSwitchButton easeSwitchButton;
	@ViewInject(R.id.cache_layout)
	private RelativeLayout cacheLayout;
	@ViewInject(R.id.contact_us_layout)
	private RelativeLayout contactUs;
	@ViewInject(R.id.tv_cache_number)
	private TextView tv_cache_number;
	/**
	 * Created in initView with tv_cache_number and shown by the cache row tap. It calls back
	 * onSelectDeleteCacheWithOK when the user confirms.
	 */
	private PopupWindowsOfChooseDelCache dialog;

	protected void bindListener() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SettingActivity.this.finish();
			}
		});

		logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The five stored keys are removed on the tap itself, before the dialog appears,
				// whether or not the user then confirms. logout runs only from onSure.
				SharedPreferencesUtils.removeSharedPreferences(context,"money");
				SharedPreferencesUtils.removeSharedPreferences(context,"bobi");
				SharedPreferencesUtils.removeSharedPreferences(context,"bobi_pay_time");
				SharedPreferencesUtils.removeSharedPreferences(context, "order_num");
				SharedPreferencesUtils.removeSharedPreferences(context,"pay_type");
				ProgressDialogUtil.createCommonCancleOrSureDialog(context, "你确定退出登录吗？", false).setListener(new CommonDialog.OnSubClickListener() {
					@Override
                    public void onSure() {
						logout();
						MobclickAgent.onEvent(context, "464018");
					}
                });
			}
		});

		feedBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//打开反馈界面
				Intent intent = new Intent();
				intent.setClass(context, FeedBackActivity.class);
				startActivity(intent);
				MobclickAgent.onEvent(context, "464016");
			}
		});

		switchLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		aboutLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingActivity.this, HelpActivity.class);
				intent.putExtra("from_about_activity", true);
				startActivity(intent);
				MobclickAgent.onEvent(context, "464015");
			}
		});

		contactUs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialer with the fixed number filled in; the user
				// still places the call, so no call permission is involved.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
				SettingActivity.this.startActivity(intent);
				MobclickAgent.onEvent(context, "464017");
			}
		});
		cacheLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// dialog is built in initView, so this tap relies on initView having run first.
				dialog.show();
				MobclickAgent.onEvent(context, "464014");
			}
		});
		updatePasswordLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//打开修改密码界面
				Intent intent = new Intent(SettingActivity.this, FindPwdActivity.class);
				intent.putExtra("is_set", true);
				startActivity(intent);
				MobclickAgent.onEvent(context, "464022");
			}
		});
	}

	@Override
	public void onSelectDeleteCacheWithOK() {
		dialog.dismiss();
		onDeleteCache();
	}

	/**
	 * If sizing throws, the label keeps whatever text the layout gave it. The version text comes
	 * from PhoneUtil.getAppVersion.
	 */
	protected void initData() {
		try {
			tv_cache_number.setText(getCacheSize(new File(FileConstant.CacheFilePath)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		versionName.setText(PhoneUtil.getAppVersion(this));
	}

	protected void initView() {
		setContentView(R.layout.activity_setting);
		ViewUtils.inject(this);
		// Built after inject because it is given the injected tv_cache_number.
		dialog = new PopupWindowsOfChooseDelCache(context, tv_cache_number);
		dialog.setListener(this);
	}

	/**
	 * The new HomeActivity is started only after mApp.destoryAllActivity, so that call cannot
	 * close it. It carries is_logout true, and this screen finishes last.
	 */
	private void logout() {
		//退出融云
		if(RongIM.getInstance()  != null && RongIMClient.getInstance() != null) {
			RongIM.getInstance().logout();
		}

		if(RongCloudEvent.getInstance() != null) {
			RongCloudEvent.getInstance().clearEaseUtilsData();
			RongCloudEvent.getInstance().clearWebViewCache();
		}
		JPushInterface.stopPush(context);  //停止推送
		mApp.destoryAllActivity();
		Intent intent = new Intent();
		intent.setClass(context, HomeActivity.class);
		intent.putExtra("is_logout", true);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		bindListener();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 点击清除缓存
	 */
	public void onDeleteCache() {
		cleanCustomCache(FileConstant.CacheFilePath);
		cleanCustomCache(context.getExternalCacheDir() + "/luban_disk_cache");
		try {
			tv_cache_number.setText(getCacheSize(new File(FileConstant.CacheFilePath)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 清除文件夹
	 */
	public void cleanCustomCache(String filePath) {
		deleteFilesByDirectory(new File(filePath));
	}

	/** 删除目录下的文件 */
	private static void deleteFilesByDirectory(File directory) {
		if (directory != null && directory.exists() && directory.isDirectory()) {
			for (File item : directory.listFiles()) {
				item.delete();
			}
		}
	}

	// 获取文件夹大小并格式化
	public static String getCacheSize(File file) throws Exception {
		return getFormatSize(getFolderSize(file));
	}

	// 获取文件夹大小
	public static long getFolderSize(File file) throws Exception {
		long size = 0;
		try {
			File[] fileList = file.listFiles();
			if (fileList != null) {
				for (int i = 0; i < fileList.length; i++) {
					// 如果下面还有文件
					if (fileList[i].isDirectory()) {
						size = size + getFolderSize(fileList[i]);
					} else {
						size = size + fileList[i].length();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	// 转换文件大小
	public static String getFormatSize(double size) {
		double kiloByte = size / 1024;

		if (kiloByte < 1) {
			return size + "Byte";
		}
		double megaByte = kiloByte / 1024;
		if (megaByte < 1) {
			// Going through Double.toString makes BigDecimal start from the short decimal form
			// rather than the double's full binary expansion.
			BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
			return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + "KB";
		}

		double gigaByte = megaByte / 1024;
		if (gigaByte < 1) {
			BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
			return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + "MB";
		}

		double teraBytes = gigaByte / 1024;
		if (teraBytes < 1) {
			BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
			return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + "GB";
		}
		BigDecimal result4 = new BigDecimal(teraBytes);
		return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
				+ "TB";
	}
}
