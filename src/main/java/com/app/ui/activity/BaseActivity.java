/*
 * Base activity that every screen extends for shared setup and dialogs. onCreate routes media
 * volume keys to the music stream, saves the activity as context, registers it with
 * FootballApplication, and restores the logged-in user. The same user check runs again on each
 * resume. It keeps at most one of each of two loading dialogs, created lazily and released
 * together by closeProgressDialog. A static helper opens the login screen, with or without an
 * activity context.
 */
package com.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zenvavex.AiQiuMi.FootballApplication;
import com.zenvavex.AiQiuMi.common.Constants;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.UserInfoDBManage;
import com.zenvavex.AiQiuMi.sqlmanager.model.UserInfo;
import com.zenvavex.AiQiuMi.tool.ProgressDialogUtil;
import com.zenvavex.AiQiuMi.ui.activity.login.FirstActivity;
import com.zenvavex.AiQiuMi.ui.dialog.LoadingGifDialog2;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.widget.dialog.SimleProgressDialog;

public abstract class BaseActivity extends AppCompatActivity {
	/**
	 * A null field means that dialog is not showing; the show methods create a dialog only when
	 * the field is null, so repeated calls do not stack dialogs.
	 */
	private SimleProgressDialog mProgressDialog = null;
	private LoadingGifDialog2 loadingGifDialog2 = null;
	protected  FootballApplication mApp ;
	protected Context context;



	
	/**
	 * The context and flags take effect only on the call that creates the dialog; later calls do
	 * nothing until closeProgressDialog runs.
	 */
	protected void showProgressDialog(final Context context, final boolean allowCancel, boolean isTransparent){
		if(mProgressDialog == null){
			mProgressDialog = ProgressDialogUtil.showProgressDialog(context, allowCancel, isTransparent);
		}
	}
	/**
	 * 加载动画costomDialog
	 */
	protected void showCustomDialog(final Context context, final boolean allowCancel) {
		if (loadingGifDialog2 == null) {
			loadingGifDialog2 = ProgressDialogUtil.createProgressDialog(context, allowCancel);
		}
	}
	/**
	 * 关闭加载的动画
	 */
    protected void closeProgressDialog() {
        if (mProgressDialog != null) {
            ProgressDialogUtil.closeProgressDialog(mProgressDialog);
            // Resetting to null lets the next show call create a fresh dialog.
            mProgressDialog = null;
        }
        if (loadingGifDialog2 != null) {
            ProgressDialogUtil.closeCustomDialog(loadingGifDialog2);
            loadingGifDialog2 = null;
        }
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		context = this;
		// The cast requires the app's Application class to be FootballApplication.
		mApp = (FootballApplication) getApplication();
		mApp.addActivity(this);
		// context is assigned above, so judgeUserInfo gets a non-null Context here.
		judgeUserInfo(context);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs again on each resume so that a null static user is reloaded from the database
		// before the screen is used.
		judgeUserInfo(context);
	}
	public static void judgeUserInfo(Context context){
		// The user is reloaded only when the static userInfo is null and find() returns a
		// non-empty list. The first row becomes the current user and its uid is copied into
		// Constants.uid. A null or empty result leaves both unchanged.
		if(null == FootballApplication.userInfo && UserInfoDBManage.shareManage(context).find()!=null
				&& UserInfoDBManage.shareManage(context).find().size()>0 ){//当用户对象为空
			LogUtil.d("huya","我被清空了");
			FootballApplication.userInfo = UserInfoDBManage.shareManage(context).find().get(0);
			Constants.uid=FootballApplication.userInfo.getUid();
		}
	}
	/**
	 * 跳转登录
	 */
	public static void toLogin(Context act){
		FootballApplication application = FootballApplication.getInstance();
		// With no caller context, the launch uses the application context, which Android allows
		// only with FLAG_ACTIVITY_NEW_TASK.
		if (act == null) {
			Intent intent = new Intent(application, FirstActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			application.startActivity(intent);
		} else {
			act.startActivity(new Intent(act, FirstActivity.class));
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
}
