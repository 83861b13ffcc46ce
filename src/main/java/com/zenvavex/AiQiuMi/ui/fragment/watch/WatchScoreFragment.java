package com.zenvavex.AiQiuMi.ui.fragment.watch;

import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.fragment.home.WatchFragment;
import com.zenvavex.AiQiuMi.utils.LogUtil;

/**
 * Scorer ranking page for the id passed in: WatchPointsFragment's page at the scorer ranking's
 * address; the instance is registered as WatchFragment.fragmentsecond.
 */
public class WatchScoreFragment extends WatchPointsFragment {

	/**
	 * Each call overwrites WatchFragment.fragmentsecond.
	 */
	public static WatchScoreFragment newInstance(String id) {
		WatchScoreFragment fragment = new WatchScoreFragment();
		Bundle args = new Bundle();
		args.putString("id", id);
		fragment.setArguments(args);
		WatchFragment.fragmentsecond = fragment;
		return fragment;
	}

	@Override
	public void lazyLoad() {
		// id is appended as is. If none was passed, Java string concatenation gives "?id=null".
		String web_url = "https://content.example/webapps/watch_ball/ranking-score.html?id="
				+ getArguments().getString("id");
		LogUtil.d("devlog", "web_url:" + web_url);
		// the WebView that WatchPointsFragment.initView added to l_webView
		ViewGroup ll = (ViewGroup) localView.findViewById(R.id.l_webView);
		((WebView) ll.getChildAt(ll.getChildCount() - 1)).loadUrl(web_url);
	}
}
