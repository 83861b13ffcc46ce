/*
 * Base class for support-library fragments that keeps the host activity as context, owns one
 * FLSSHTTP client per fragment and tracks two kinds of loading dialog. The context is captured in
 * onAttach and passed to BaseActivity.judgeUserInfo there and again on every resume, and the
 * client's onStop runs when the fragment is destroyed. Subclasses implement initView, initData and
 * bindListener and must call them themselves, since no method here invokes them.
 */
package com.zenvavex.AiQiuMi.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.zenvavex.AiQiuMi.HttpClient.FLSSHTTP;
import com.zenvavex.AiQiuMi.tool.ProgressDialogUtil;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.dialog.LoadingGifDialog2;
import com.zenvavex.AiQiuMi.widget.dialog.SimleProgressDialog;

public abstract class BaseFragment extends Fragment {
	
	protected View localView = null;
    protected Context context;
    public FragmentManager fragmentManager = null;
    public FLSSHTTP mHttp = new FLSSHTTP();
    private LoadingGifDialog2 loadingGifDialog2 = null;
    private SimleProgressDialog mProgressDialog = null;
    
    protected void showProgressDialogMsg(String msg, Context context,
			boolean cancelable, boolean cancelableOutside) {
		mProgressDialog = ProgressDialogUtil
				.showProgressDialogMsg(msg, context, cancelable,
						cancelableOutside);
	}

    /**
     * Creates the GIF dialog only when none is held, so repeated calls reuse it until
     * closeProgressDialog clears the field.
     */
    protected void showCustomDialog(Context context, boolean cancelable) {
        if(loadingGifDialog2 == null) {
            loadingGifDialog2 = ProgressDialogUtil.createProgressDialog(context, cancelable);
        }
    }

	protected void showProgressDialog(Context context, boolean cancelable,
			boolean cancelableOutside) {
		// Any dialog already held is closed first, so this call never leaves the previous one open
		// behind the new one.
		if (mProgressDialog != null) {
			ProgressDialogUtil.closeProgressDialog(mProgressDialog);
		}
		mProgressDialog = ProgressDialogUtil.showProgressDialog(context, cancelable,
				cancelableOutside);
	}

	/**
	 * Closes both dialog kinds and nulls their fields, so calling it with nothing shown does
	 * nothing and the next show call builds a fresh dialog.
	 */
	protected void closeProgressDialog() {
		if (mProgressDialog != null) {
			ProgressDialogUtil.closeProgressDialog(mProgressDialog);
			mProgressDialog = null;
		}
        if(loadingGifDialog2 !=null) {
            ProgressDialogUtil.closeCustomDialog(loadingGifDialog2);
            loadingGifDialog2 = null;
        }
	}
	
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // context stays null until attach, so the dialog helpers and judgeUserInfo need the
        // fragment attached.
        this.context = activity;
        BaseActivity.judgeUserInfo(context);
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	 BaseActivity.judgeUserInfo(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy()   {
        mHttp.onStop();
        super.onDestroy();
    }

    /*
     * 初始化控件
     */
    protected abstract void initView() ;
    /*
     * 初始化数据
     */
    protected abstract void initData() ;
    /*
     * 绑定控件事件
     */
    protected abstract void bindListener()  ;

}
