/*
 * Fragment base for lazy loading: each visibility hint from the framework updates isVisible and
 * calls onVisible or onInvisible, and onVisible calls the subclass's lazyLoad. It also captures
 * the host activity as context in onAttach and offers the same two loading-dialog helpers as
 * BaseFragment, but has no HTTP client or user check.
 */
package com.zenvavex.AiQiuMi.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zenvavex.AiQiuMi.tool.ProgressDialogUtil;
import com.zenvavex.AiQiuMi.ui.dialog.LoadingGifDialog2;
import com.zenvavex.AiQiuMi.widget.dialog.SimleProgressDialog;

public abstract class BaseTestFragment extends Fragment {
    protected View localView = null;
    protected Context context;
    /**
     * Mirrors the latest value passed to setUserVisibleHint.
     */
    protected boolean isVisible;
    private SimleProgressDialog mProgressDialog = null;
    private LoadingGifDialog2 loadingGifDialog2 = null;

    protected void showCustomDialog(Context context, boolean cancelable) {
        // Reuses an existing GIF dialog until closeProgressDialog clears it.
        if(loadingGifDialog2 == null) {
            loadingGifDialog2 = ProgressDialogUtil.createProgressDialog(context, cancelable);
        }
    }

    protected void showProgressDialog(Context context, boolean cancelable,
                                      boolean cancelableOutside) {
        if (mProgressDialog != null) {
            ProgressDialogUtil.closeProgressDialog(mProgressDialog);
        }
        mProgressDialog = ProgressDialogUtil.showProgressDialog(context, cancelable,
                cancelableOutside);
    }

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
        this.context = activity;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {     //fragment是否可见方法 重写setUserVisibleHint
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back after super stores it, so the branch follows the value just set.
        if (this.getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        // Runs on every switch to visible, not only the first, so lazyLoad implementations must
        // tolerate repeated calls.
        lazyLoad();
    }

    protected abstract void lazyLoad();

    /**
     * Empty hook that subclasses may override to react when the fragment is hidden.
     */
    protected void onInvisible() { }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化控件
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 绑定控件事件
     */
    protected abstract void bindListener();
}
