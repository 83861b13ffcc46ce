package com.zenvavex.AiQiuMi.ui.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.ralvarex.view.ViewUtils;
import com.zenvavex.AiQiuMi.R;

/**
 * Swaps the whole root layout between a centred progress bar, an empty view, a retry view and the
 * inflated content. isAddContent records whether the content is on screen. It replaces the base
 * loading dialog with an inline spinner, and it skips the spinner once content is showing so that
 * refreshes keep the content in place.
 */
public class ProgressFragment<T> extends BaseFragment<T> {
    protected ProgressBar mProgressBar;
    /**
     * This View field hides the inherited EmptyView of the same name; code in this class uses this
     * one.
     */
    protected View emptyView;
    protected View retryView;
    private View contentView;
    private FrameLayout.LayoutParams layoutParams;
    private boolean isAddContent = false;

    @Override
    protected int getRootViewLayout() {
        return R.layout.progress_fragment_layout;
    }

    @Override
    protected void onCreatedData(Bundle savedInstanceState) {
        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // The spinner and the centred params are created only here, so preparUISendRequest and the
        // show methods need onCreatedData to have run first.
        mProgressBar = new ProgressBar(mActivity);
    }

    public void setEmptyView(View view) {
        this.emptyView = view;
    }

    public void setRetryView(View view) {
        this.retryView = view;
    }

    /**
     * Layout ids of zero or below are ignored, which leaves contentView null, so showContentView
     * does nothing.
     */
    public void setContentView(int layoutId) {
        if (layoutId > 0) {
            contentView = LayoutInflater.from(mActivity).inflate(layoutId, null, false);
            ViewUtils.inject(this, contentView);
        }
    }

    @Override
    public void preparUISendRequest() {
        // isShowDialog is not set, so the base finish and fail callbacks skip the dialog dismissal
        // for this subclass.
        if (!isShowedContent()) {
            ((ViewGroup) rootView).removeAllViews();
            ((ViewGroup) rootView).addView(mProgressBar, layoutParams);
        }
    }

    @Override
    public void unAvailableNetwork() {
        super.unAvailableNetwork();
    }

    public void showEmptyView() {
        if (emptyView != null) {
            isAddContent = false;
            ((ViewGroup) rootView).removeAllViews();
            ((ViewGroup) rootView).addView(emptyView, layoutParams);
        }
    }

    public void showRetryView() {
        if (retryView != null) {
            isAddContent = false;
            ((ViewGroup) rootView).removeAllViews();
            ((ViewGroup) rootView).addView(retryView, layoutParams);
        }
    }

    public void showContentView() {
        // The isShowedContent guard stops the content from being re-added; the empty and retry
        // views clear the flag so that the content can come back later.
        if (contentView != null && !isShowedContent()) {
            isAddContent = true;
            ((ViewGroup) rootView).removeAllViews();
            ((ViewGroup) rootView).addView(contentView);
        }
    }

    public boolean isShowedContent() {
        return isAddContent;
    }

}
