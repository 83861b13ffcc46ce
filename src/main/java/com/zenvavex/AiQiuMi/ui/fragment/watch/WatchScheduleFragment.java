/*
 * Loads a schedule page for the given id into the WebView from the layout and turns the page's
 * link clicks into native screens. Each URL the page tries to open reaches MyWebClient, whose
 * query part jsonParser reads as JSON into the shared fields action, match_id and team_name.
 * complyAction then reads those fields and may start NoTitleWebViewActivity with a detail page.
 * onCreateView must inflate before initView, and initView must run before initData, because
 * lazyLoad uses webView.
 */
package com.zenvavex.AiQiuMi.ui.fragment.watch;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.activity.web.NoTitleWebViewActivity;
import com.zenvavex.AiQiuMi.ui.fragment.BaseWebFragment;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.Util;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WatchScheduleFragment extends BaseWebFragment {
	private static final String TAG = "WatchScheduleFragment";
	private WebView webView;
	private String web_url = "";
	private String id;
	private WebSettings settings;
	private boolean isPrepared;
	private boolean mHasLoadedOnce;
	private static WatchScheduleFragment newFragment;

	/**
	 * The id goes into the arguments for onCreateView to read; this newInstance does not register
	 * the instance anywhere outside this class.
	 */
	public static WatchScheduleFragment newInstance(String id) {
		newFragment = new WatchScheduleFragment();
		Bundle args = new Bundle();
		args.putString("id", id);
		newFragment.setArguments(args);
		return newFragment;
	}

	@Override
	protected void initData() {
		isPrepared = true;
		lazyLoad();
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.d(TAG, "onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtil.d(TAG, "onPause");
		// Clears the static reference set by newInstance.
		newFragment = null;
	}

	@Override
	protected void initView() {
		// The WebView comes from the inflated fragment_league_points layout, so it must contain a
		// WebView with id webview.
		webView = (WebView) localView.findViewById(R.id.webview);
		// setLayerType exists only from API 11.
		if (Build.VERSION.SDK_INT >= 11) {
			webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		}
		webView.setWebViewClient(new MyWebClient());
		settings = webView.getSettings();
		settings.setAllowFileAccess(true);
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setDomStorageEnabled(true);
		settings.setBuiltInZoomControls(false);
		settings.setSupportZoom(false);
		webView.setWebChromeClient(chrome);

	}

	WebChromeClient chrome = new WebChromeClient() {

		@Override
		public void onReceivedTitle(WebView view, String title) {
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle args = getArguments();

		// Relies on arguments set by newInstance; without an "id" key, id stays null.
		if (args.containsKey("id")) {
			id = args.getString("id");
		}

		localView = inflater.inflate(R.layout.fragment_league_points,
				container, false);
		initView();
		initData();
		bindListener();
		return localView;
	}

	/**
	 * Filled by jsonParser and read by complyAction; a field is written only when its key is
	 * present and not null, so match_id and team_name keep values from an earlier URL whose JSON
	 * lacked them.
	 */
	private String query;
	private String action;
	private String match_id;
	private String team_name;

	/**
	 * A null or empty action returns at once, and actions other than the two below do nothing. For
	 * sys_openScheduleDetail, match_id "0" opens nothing, while "42" opens
	 * match_event.html?device=android&id=42. For sys_openTournamentTeamView, the name is escaped
	 * with Uri.encode, so "A B" becomes A%20B. context is inherited, since this class does not
	 * declare it.
	 */
	public void complyAction() {
		if (TextUtil.isEmpty(action)) {

			return;
		}
		if ("sys_openScheduleDetail".equals(action)) {

			if ("0".equals(match_id)) {

			} else {
				Intent intent = new Intent();
				intent.setClass(context, NoTitleWebViewActivity.class);
				intent.putExtra(
						"url",
						"https://content.example/webapps/watch_ball/match_event.html?device=android&id="
								+ match_id);
				intent.putExtra("title", "赛事详情");
				context.startActivity(intent);
			}

		} else if ("sys_openTournamentTeamView".equals(action)) {

			Intent intent = new Intent();
			intent.setClass(context, NoTitleWebViewActivity.class);
			intent.putExtra(
					"url",
					"https://content.example/webapps/watch_ball/team_info.html?team_name="
							+ Uri.encode(team_name));
			intent.putExtra("title", "球队详情");
			context.startActivity(intent);
		}
		return;

	}

	/**
	 * Any well-formed JSON passes, including arrays and bare values; those later fail in
	 * JSONObject and are caught there. Malformed text is printed and gives false.
	 */
	public static boolean isGoodJson(String json) {
		try {
			new JsonParser().parse(json);
			return true;
		} catch (JsonParseException e) {
			System.out.println("bad json: " + json);
			return false;
		}
	}

	/**
	 * Empty text and text that fails isGoodJson both return early without changing any field.
	 */
	private void jsonParser(String json) {
		if (TextUtil.isEmpty(json)) {
			return;
		}
		if (!isGoodJson(json)) {
			return;
		}

		try {
			JSONObject player_info = new JSONObject(json);
			// isNull is true both for a missing key and for a JSON null, so either leaves the
			// field as it was; getString turns a number such as 42 into "42".
			if (!player_info.isNull("action")) {
				action = player_info.getString("action");
			}
			if (!player_info.isNull("match_id")) {
				match_id = player_info.getString("match_id");
			}
			if (!player_info.isNull("team_name")) {
				team_name = player_info.getString("team_name");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {

		}
	}

	/**
	 * The id is appended unchanged, so a null id yields ?id=null.
	 */
	public void lazyLoad() {
		web_url = "https://content.example/webapps/watch_ball/ranking-schedule.html?id="
				+ id;
		webView.loadUrl(web_url);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This WebView belongs to the inflated layout, so it is hidden and destroyed but left in
		// its parent, and the field is nulled for a repeated call.
		if (webView != null) {
			webView.setVisibility(View.GONE);
			webView.destroy();
			webView = null;
		}
	}

	@Override
	protected void bindListener() {

	}

	class MyWebClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			mHasLoadedOnce = true;

		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// the page sends its action as a JSON object in the query string
			if (!TextUtil.isEmpty(url)) {
				Uri uri = Uri.parse(Util.toURLDecoded(url));
				query = uri.getQuery();
				action = null;
				jsonParser(query);
				complyAction();
			}
			LogUtil.d(TAG, "url:" + url);
			return true;
		}
	}

}
