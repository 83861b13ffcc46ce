package com.zenvavex.AiQiuMi.ui.fragment;

/**
 * Base of the fragments that show one H5 page in a WebView (watch and data-centre pages); they
 * build their views and load their page through BaseFragment's initView / initData.
 */
public abstract class BaseWebFragment extends BaseFragment {
}
