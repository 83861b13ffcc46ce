/*
 * Shows a team-honors web page that can pick an image, upload it and share. onCreate calls
 * initView, which builds the WebView and loads a bundled asset page, then initData, which reads
 * the "url" extra and token, sets the cookie and loads the page, then bindListener. The page calls
 * NativeBrige to open a single-image gallery picker or to configure sharing. A picked image comes
 * back through onActivityResult with request code 1, upLoadPic uploads it, and the resulting
 * address is passed back to the page through receiveHonorUrl.
 */
package com.zenvavex.AiQiuMi.ui.activity.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.umeng.socialize.UMShareAPI;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.aliyunUploadData.PutObjectSamples;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.activity.BaseWebView;
import com.zenvavex.AiQiuMi.umeng.UmengShare;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.SharedPreferencesUtils;
import com.zenvavex.AiQiuMi.utils.Util;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 球队荣誉 h5界面
 * */
public class TeamHistoryWebViewActivity extends BaseActivity {
	private static final String TAG = "TeamHistoryWebViewActivity";
	@ViewInject(R.id.left_res)private ImageView backButton;
	@ViewInject(R.id.right_res)private ImageView shareButton;
	@ViewInject(R.id.finish_res) private ImageView finishButton;
	@ViewInject(R.id.center_txt)private TextView centerTxt;
	@ViewInject(R.id.cancel)private TextView cancel;
	private ProgressBar bar;
	private BaseWebView webView;
	private String urlWeb = "";
	private RelativeLayout mCiRelativeLayout;

	private String is_app;

	//分享参数
	private String share_title;
	/**
	 * Filled by setNavigationRightItemConfig and kept across page loads; only the button itself is
	 * reset when a new page starts.
	 */
	private String share_content;
	private String share_url;
	private String share_imageURL;
	private String share_sinaImage;
	private String token;

	/**
	 * Compressed path of the last picked image, read by upLoadPic.
	 */
	private String pic;
	/**
	 * Passed back to the picker so the previous choice opens already selected.
	 */
	private List<LocalMedia> selectPic = new ArrayList<>();
	private String setPhoto = "receiveHonorUrl()";

	protected void bindListener() {
		// Closes the activity at once, skipping the WebView history; the button is shown only
		// while history exists.
		finishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				UmengShare.ShareAction(null
						,false
						,false
						, TeamHistoryWebViewActivity.this
						,share_title
						,share_content
						,share_url
						,share_imageURL
						,share_sinaImage
						,null);

			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Util.hideKeyBoard(TeamHistoryWebViewActivity.this);
			}
		});

	}

	/**
	 * Hides the keyboard first, then steps back in WebView history or finishes when none is left.
	 */
	private void goBack(){
		Util.hideKeyBoard(TeamHistoryWebViewActivity.this);
		LogUtil.d(TAG, "canGoBack:" + webView.canGoBack());
		if (webView.canGoBack()){
			webView.goBack();
		}else{
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		goBack();
	}


	protected void initData() {
		urlWeb = getIntent().getStringExtra("url");
		token = SharedPreferencesUtils.getSharedPreferences(context, "token");
		is_app = "?is_app=1"+"&token="+token;
		syncCookie();
		if(!TextUtil.isEmpty(urlWeb)) {
			loadUrl(urlWeb + is_app);
		}
		LogUtil.d(TAG ,"urlWeb " + urlWeb);
	}

	private void loadUrl(String url) {
		// Loads without the extra request headers.
		webView.loadUrl(url);
	}

	public boolean syncCookie() {
		CookieManager cookieManager = CookieManager.getInstance();
		String data = "token=" + token;
		cookieManager.setCookie(urlWeb, data);
		LogUtil.d("webdebug", "token set " + !TextUtils.isEmpty(token));
		cookieManager.setAcceptCookie(true);
		String cookieStr = cookieManager.getCookie(urlWeb);
		if (Build.VERSION.SDK_INT < 21) {
			CookieSyncManager.createInstance(context).sync();
		}
		return !TextUtils.isEmpty(cookieStr);
	}

	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface" })
	protected void initView() {
		setContentView(R.layout.activity_other_webview);
		ViewUtils.inject(this);
		mCiRelativeLayout = (RelativeLayout) findViewById(R.id.rl_root_inMain);
		webView = (BaseWebView)findViewById(R.id.webview);
		webView.setWebViewClient(new MyWebClient());
		webView.addJavascriptInterface(new JavaScriptObject(context), "NativeBrige");
		bar = (ProgressBar) findViewById(R.id.myProgressBar);
		bar.setVisibility(View.GONE);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// The finish button's visibility is refreshed on every progress event, so it
				// follows the WebView history as pages load.
				if (webView.canGoBack()){
					finishButton.setVisibility(View.VISIBLE);
				}else{
					finishButton.setVisibility(View.GONE);
				}
			}
			@Override
			public void onReceivedTitle(WebView view, String title) {
				centerTxt.setText(title);
			}
		});
		// initData runs right after this and, when the url extra is not empty, starts a second
		// load.
		webView.loadUrl("file:///android_asset/up.html");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mCiRelativeLayout.removeView(webView);
		webView.removeAllViews();
		webView.setVisibility(View.GONE);
		webView.destroy();
		// Set to null so that an upload finishing after destroy skips the JavaScript call, as
		// upLoadPic checks for null.
		webView = null;
		UMShareAPI.get(this).release();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		bindListener();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		// Only successful results are handled, so a cancelled picker changes nothing.
		if (resultCode == RESULT_OK){
			switch (requestCode){
				// 相册选图的请求码
				case 1:
					selectPic = PictureSelector.obtainMultipleResult(data);
					// The picker runs in single-select mode with compression on, so the first
					// item's compressed path is the image to upload.
					pic = selectPic.get(0).getCompressPath();
					// 上传类型：荣誉图片
					upLoadPic(2);
					break;
				default:
					break;
			}
		}
	}

	class MyWebClient extends WebViewClient{

		@Override
		public void onPageStarted(WebView view, String url,
								  Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Each new page starts with no share icon and a disabled button until it calls
			// setNavigationRightItemConfig.
			shareButton.setImageResource(0);
			shareButton.setEnabled(false);
		}
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			CookieManager cookieManager = CookieManager.getInstance();
			String cookieStr = cookieManager.getCookie(url);
			LogUtil.d("webdebug" ,"cookie present:" + !TextUtils.isEmpty(cookieStr));
		}
	}

	public class JavaScriptObject {
		Context mContext;
		/** Instantiate the interface and set the context */
		public JavaScriptObject(Context c) {
			mContext = c;
		}

		/**
		 * The params are only logged. The picker is started on the UI thread with request code 1,
		 * which onActivityResult expects; it allows one image, crops it to a square and compresses
		 * it.
		 */
		@JavascriptInterface
		public void openLocalAlbumForHonorWithParams(String params){
			LogUtil.d("webdebug", "历程图标" + params);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					PictureSelector.create(TeamHistoryWebViewActivity.this)
							.openGallery(PictureMimeType.ofImage())
							.imageSpanCount(4)
							.minSelectNum(1)
							.enableCrop(true)
							.freeStyleCropEnabled(true)
							.showCropGrid(false)
							.withAspectRatio(1,1)
							.compress(true)
							.minimumCompressSize(100)
							.selectionMedia(selectPic)
							.selectionMode(PictureConfig.SINGLE)
							.forResult(1);

				}
			});

		}

		/**
		 * Same parsing as the share config elsewhere, and it also reads share_sinaImage; the
		 * button is enabled again even when the JSON fails to parse.
		 */
		@JavascriptInterface
		public void setNavigationRightItemConfig(String share){
			LogUtil.d("webdebug","右上角的更多按钮配置 " + share);
			//解析json ， 赋值给分享配置参数
			try {

				JSONObject object = new JSONObject(share);
				if(!object.isNull("share")){
					//					提前初始化分享等配置信息
					JSONObject shareJSON = object.getJSONObject("share");
					if(!shareJSON.isNull("share_title")){
						share_title = shareJSON.getString("share_title");
					}
					if(!shareJSON.isNull("share_content")) {
						share_content = shareJSON.getString("share_content");
					}
					if(!shareJSON.isNull("share_url")) {
						share_url = shareJSON.getString("share_url");
					}
					if(!shareJSON.isNull("share_imageURL")) {
						share_imageURL = shareJSON.getString("share_imageURL");
					}
					if(!shareJSON.isNull("share_sinaImage")){
						share_sinaImage = shareJSON.getString("share_sinaImage");
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			LogUtil.d("webdebug" ,"share_title " + share_title );
			LogUtil.d("webdebug" ,"share_content " + share_content );
			LogUtil.d("webdebug" ,"share_url " + share_url );
			LogUtil.d("webdebug" ,"share_imageURL " + share_imageURL );
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					shareButton.setEnabled(true);
					shareButton.setImageResource(R.mipmap.more);
				}
			});
		}

	}

	/**
	 * Uploads pic to the bucket named in shared preferences, at the path Util.getUpLoadPath builds
	 * from the type. When the uploader calls onAction2, the page gets the address from
	 * Util.getAliPic through receiveHonorUrl; onAction3 does nothing.
	 */
	private void upLoadPic(final int type){
		new PutObjectSamples(context, SharedPreferencesUtils.getSharedPreferences(context,"bucketName"), Util.getUpLoadPath(type,pic),pic).asyncPutObjectFromLocalFile(new PutObjectSamples.OnClickEditActionListener1() {
			@Override
			public void onAction2() {
				LogUtil.d("webdebug","update_url " + Util.getAliPic(context,type,pic));
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (webView != null) {
							// Runs on the UI thread because WebView calls must be made there.
							webView.loadUrl("javascript:javascript:" + setPhoto.replace("()" , "('" + Util.getAliPic(context, type,pic) + "')"));
						}
					}
				});

			}

			@Override
			public void onAction3() {

			}
		});
	}
}
