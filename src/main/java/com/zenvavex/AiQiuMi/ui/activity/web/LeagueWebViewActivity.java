/*
 * Shows a league web page in a WebView and turns taps on links in that page into app screens.
 * onCreate calls initView, initData and bindListener in that order, so the WebView and its
 * settings exist before initData loads the page chosen from the intent's match_id or team_name
 * extra. Every link the page tries to open goes to shouldOverrideUrlLoading, which decodes the URL
 * and parses its query as JSON into the action and id fields. complyAction then opens another
 * LeagueWebViewActivity or a NoTitleWebViewActivity, and the WebView itself stays on its page.
 */
package com.zenvavex.AiQiuMi.ui.activity.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.Util;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LeagueWebViewActivity extends BaseActivity{
	
	private static final String TAG = "LeagueWebActivity";
	@ViewInject(R.id.left_res)
	private ImageView backButton;
	@ViewInject(R.id.center_txt)
	private TextView centerText;
	private WebView webView; 
    private WebSettings settings;
    private ProgressBar bar;
	/**
	 * Stays empty when neither extra is present.
	 */
	private String web_url = "";
	/**
	 * query, action and the snake_case ids hold values from the last tapped link; matchId and
	 * teamName come from the launching intent.
	 */
	private String query;
	private String action;
	private String match_id;
	private String matchId;
	private LinearLayout ll_web;
	private String news_id;
	private String team_name;
	private String teamName;

	protected void bindListener() {
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	protected void initData() {
		matchId = getIntent().getStringExtra("match_id");
		teamName = getIntent().getStringExtra("team_name");
		if (!TextUtil.isEmpty(matchId)) {
			web_url = "https://api.app.example/webapps/watch_ball/match_event.html?device=android&id=" + matchId;
			centerText.setText("赛事详情");
		}
		// If both extras are present, team_name wins, because this branch runs second and
		// overwrites both web_url and the title.
		if (!TextUtil.isEmpty(teamName)) {
			// Only %, &, # and + are escaped. % is replaced first so the % signs added by the
			// later replacements are not escaped again; for example "A&B" becomes "A%26B". Other
			// characters, such as spaces, are passed through unchanged.
			web_url = "https://api.app.example/webapps/watch_ball/team_info.html?team_name=" + teamName.replace("%", "%25").replace("&", "%26").replace("#", "%23").replace("+", "%2B");
			centerText.setText("球队详情");
		}
		webView.loadUrl(web_url);
	}

	protected void initView() {
		setContentView(R.layout.activity_league_web);
		ViewUtils.inject(this);
		ll_web = (LinearLayout) findViewById(R.id.ll_web);
		webView = (WebView) findViewById(R.id.webview);
		webView.setWebViewClient(new MyWebClient());
		settings = webView.getSettings();
		settings.setAllowFileAccess(true);
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setDomStorageEnabled(true);
		settings.setBuiltInZoomControls(false);
		settings.setSupportZoom(false);
		bar = (ProgressBar) findViewById(R.id.myProgressBar);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar is hidden; any lower value shows it again and sets its progress,
				// so it reappears for a later load.
				if (newProgress == 100) {
					bar.setVisibility(View.GONE);
				} else {
					if (View.GONE == bar.getVisibility())
						bar.setVisibility(View.VISIBLE);
					bar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		bindListener();
	}

	class MyWebClient extends WebViewClient {
		
		@Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
		}
		
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            closeProgressDialog();
        }
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (!TextUtil.isEmpty(url)) {
				Uri uri = Uri.parse(Util.toURLDecoded(url));
				query = uri.getQuery();
				jsonParser(query);
				complyAction();
			}
			LogUtil.d(TAG, "url:" + url);
			return true;
		}
		
	}

	public void complyAction() {
		// action and the ids are fields, cleared after each link, so values from an earlier link
		// do not carry over. A match_id of "0" opens nothing, while a null match_id passes this
		// check.
		if ("sys_openScheduleDetail".equals(action) && !"0".equals(match_id)) {
			Intent intent = new Intent();
			intent.setClass(context, LeagueWebViewActivity.class);
			intent.putExtra("match_id", match_id);
			startActivity(intent);
		}
		
		if ("sys_openTournamentTeamNews".equals(action)) {
			Intent intent = new Intent();
			intent.setClass(context, NoTitleWebViewActivity.class);
			intent.putExtra("url", "https://app.example/webapps/watch_ball/news_new_detail.html?device=android&id=" + news_id);
			startActivity(intent);
		}
		if ("sys_openTournamentTeamView".equals(action)) {
			Intent intent = new Intent();
			intent.setClass(context, LeagueWebViewActivity.class);
			intent.putExtra("team_name", team_name);
			startActivity(intent);
		}
		action = null;
		match_id = null;
		news_id = null;
		team_name = null;
	}
	
	/**
	 * 判断是不是json
	 */
	public static boolean isGoodJson(String json) {
		// This check uses Gson before JSONObject parses the string again. Some strings Gson
		// accepts are still rejected by JSONObject, for example "[1]"; jsonParser catches that
		// JSONException.
		JsonParser parser = new JsonParser();
		try {
			parser.parse(json);
		} catch (JsonParseException e) {
		    System.out.println("bad json: " + json);
		    return false;
		}
		return true;
	}
	
	/**
	 * 解析action
	 */
	private void jsonParser(String query) {
		// A key missing from the JSON leaves its field untouched. The fields are reset only at the
		// end of complyAction.
		if (!TextUtil.isEmpty(query)) {
			if (isGoodJson(query)) {
				try {
					JSONObject jsonObject = new JSONObject(query);
					if (!jsonObject.isNull("action")) {
						action = jsonObject.getString("action");
					}
					if (!jsonObject.isNull("news_id")) {
						news_id = jsonObject.getString("news_id");
					}
					if (!jsonObject.isNull("match_id")) {
						match_id = jsonObject.getString("match_id");
					}
					if (!jsonObject.isNull("team_name")) {
						team_name = jsonObject.getString("team_name");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (Exception e) {
				}
			}
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// The WebView is removed from its layout before destroy(). It is then set to null so this
		// block does not run a second time.
		if (webView != null) {
			ll_web.removeView(webView);
			webView.setVisibility(View.GONE);
			webView.destroy();
			webView = null;
		}
	}
}
