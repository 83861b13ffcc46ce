/*
 * Base fragment that is also the network callback for its own requests. preparUISendRequest shows
 * the host's loading dialog and marks it with isShowDialog. connnectFinish, connectFail and
 * unAvailableNetwork dismiss it, and the last two show a toast. The root view is inflated once per
 * instance and reused when the view is rebuilt. onCreatedData runs once after each attach, while
 * retainData runs on every onActivityCreated. The host must be a BaseActivity, because onAttach
 * casts to it.
 */
package com.zenvavex.AiQiuMi.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.ralvarex.exception.HttpException;
import com.ralvarex.view.ViewUtils;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.net.ProcesserCallBack;
import com.zenvavex.AiQiuMi.ui.comment.EmptyView;

public abstract class BaseFragment<T> extends Fragment implements ProcesserCallBack<T> {
    protected BaseActivity mActivity;
    protected boolean isShowDialog = false;
    protected View rootView;
    protected EmptyView emptyView;
    protected boolean isOnAttached;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not extend BaseActivity.
        mActivity = (BaseActivity) activity;
        emptyView = new EmptyView(getActivity());
        isOnAttached = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getRootViewLayout(), container, false);
            ViewUtils.inject(this, rootView);
        }
        // A cached rootView can still be attached to the container of an earlier view pass; adding
        // a view that already has a parent throws, so it is detached first.
        ViewGroup parentView = (ViewGroup) rootView.getParent();
        if (parentView != null) {
            parentView.removeView(rootView);
        }
        return rootView;
    }

    protected abstract int getRootViewLayout();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // isOnAttached is set only in onAttach, so one-time setup runs once per attach, not again
        // when the view is rebuilt from the back stack.
        if (isOnAttached) {
            isOnAttached = false;
            onCreatedData(savedInstanceState);
        }
        retainData();
    }

    protected abstract void onCreatedData(Bundle savedInstanceState);

    protected void retainData() {
    }


    @Override
    public void connnectFinish(String url, int code, T t, String msg) {
        // dismissDialog throws if LOADING_DIALOG was never shown, for example when
        // preparUISendRequest skipped showDialog because the host was paused, so the call is
        // wrapped in a try/catch.
        try {
            if (isShowDialog && mActivity != null) {
                mActivity.dismissDialog(BaseActivity.LOADING_DIALOG);
                isShowDialog = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void connectFail(String url, HttpException e, String msg) {
        try {
            if (isShowDialog && mActivity != null) {
                mActivity.dismissDialog(BaseActivity.LOADING_DIALOG);
                isShowDialog = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // An empty or null msg gives no toast.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void unAvailableNetwork() {
        try {
            // Unlike the other two callbacks, this one does not check isShowDialog; the catch
            // absorbs the failure when no dialog was shown.
            if (mActivity != null) {
                mActivity.dismissDialog(BaseActivity.LOADING_DIALOG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Toast.makeText(getActivity(), R.string.network_unavilible, Toast.LENGTH_SHORT).show();
    }

    private String getClassName() {
        String name = getClass().getSimpleName();
        if (name.contains("$") && name.split("$").length > 1) {
            name = name.split("$")[1];
        }
        return name;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same simple class name is passed to onPageEnd in onPause, so each start and end pair
        // matches.
        MobclickAgent.onPageStart(getClassName()); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClassName());
    }

    @Override
    public void updateSentProgress(long len, long total) {

    }

    @Override
    public void updateRecvProgress(long len, long total) {

    }

    @Override
    public void preparUISendRequest() {
        // The flag is set even when the host is paused and no dialog is shown, so the later
        // dismiss may fail and be caught.
        isShowDialog = true;
        if (mActivity != null && !mActivity.isPause()) {
            mActivity.showDialog(BaseActivity.LOADING_DIALOG);
        }
    }
}
