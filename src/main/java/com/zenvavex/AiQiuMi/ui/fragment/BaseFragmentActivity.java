/*
 * Base activity that hides the window title, registers itself with FootballApplication on create
 * and removes itself on destroy, and passes itself to BaseActivity.judgeUserInfo on create and
 * resume. It owns an FLSSHTTP client that is stopped on destroy, and tracks at most one progress
 * dialog. getResources reapplies a default configuration on every call.
 */
package com.zenvavex.AiQiuMi.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Window;

import com.zenvavex.AiQiuMi.FootballApplication;
import com.zenvavex.AiQiuMi.HttpClient.FLSSHTTP;
import com.zenvavex.AiQiuMi.tool.ProgressDialogUtil;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.widget.dialog.SimleProgressDialog;

public class BaseFragmentActivity extends FragmentActivity {
	protected Context context;
	protected FragmentManager fragmentManager = null;

	public FLSSHTTP mHttp = new FLSSHTTP();
	protected FootballApplication mApp;

	private SimleProgressDialog mProgressDialog = null;

	protected void showProgressDialogMsg(String msg, Context context,
			boolean cancelable, boolean cancelableOutside) {
		// Unlike the fragment base, a call while a dialog is held is ignored rather than replacing
		// it, so closeProgressDialog must run before another dialog can appear.
		if (mProgressDialog == null) {
			mProgressDialog = ProgressDialogUtil
					.showProgressDialogMsg(msg, context, cancelable,
							cancelableOutside);
		}

	}

	protected void showProgressDialog(Context context, boolean cancelable,
			boolean cancelableOutside) {
		if (mProgressDialog == null) {
			mProgressDialog = ProgressDialogUtil.showProgressDialog(context,
					cancelable, cancelableOutside);
		}

	}

	protected void closeProgressDialog() {
		if (mProgressDialog != null) {
			ProgressDialogUtil.closeProgressDialog(mProgressDialog);
			mProgressDialog = null;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before the content view is set, so subclasses need to
		// call super.onCreate before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;

		mApp = (FootballApplication) getApplication();
		// Paired with removeActivity in onDestroy, so each activity leaves the application's list
		// when it is destroyed.
		mApp.addActivity(this);
		BaseActivity.judgeUserInfo(context);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHttp.onStop();
		mApp.removeActivity(this);
		
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        BaseActivity.judgeUserInfo(context);
    }

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}

	@Override
	public void finish() {
		super.finish();
	}
	
	@Override
	public Resources getResources() {//重写方法，让页面字体不随系统字体变化而变化
	    Resources res = super.getResources();    
	    // setToDefaults gives a font scale of 1.0, so with a system scale of 1.3, sp-sized text
	    // still renders at its base size; the update runs on every call.
	    Configuration config=new Configuration();    
	    config.setToDefaults();    
	    res.updateConfiguration(config,res.getDisplayMetrics() );
	    return res;
	} 
}
