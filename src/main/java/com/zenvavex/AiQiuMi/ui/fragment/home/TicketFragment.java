/*
 * Hosts a remote web page in a WebView and connects it to native screens through server calls and
 * a JavaScript bridge. onCreateView runs initView, initData and bindListener in that order;
 * initData fetches the index URL, loads it, then fetches share metadata, and registers a receiver
 * whose broadcasts trigger a reload or a coin refresh. A coin refresh decrypts the server reply
 * and pushes the balance into the page through a javascript: URL. The page calls
 * jsBridge.interActive, which stores transactionType, url, title and ticketBean in fields and
 * calls webAction to open activities, but only while pageUrl matches the index URL's scheme and
 * host.
 */
package com.zenvavex.AiQiuMi.ui.fragment.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.TicketBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.common.Constants;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.activity.login.LoginMainActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.CreditActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.TicketWebViewActivity;
import com.zenvavex.AiQiuMi.ui.adapter.bobi.MyGoldActivity;
import com.zenvavex.AiQiuMi.ui.fragment.BaseFragment;
import com.zenvavex.AiQiuMi.umeng.UmengShare;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.widget.CommonTitle;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketFragment extends BaseFragment{
	private static final String TAG = "TicketFragment";
	private WebView webView;
	private ProgressBar bar;	
	private ImageView iv_back;
	private ImageView iv_share;
	/**
	 * Replaced by every accepted bridge message and handed to TicketWebViewActivity when a
	 * ticket-mall action runs.
	 */
	private TicketBean ticketBean;
	private CommonTitle title1;
	private WebSettings settings;
	/**
	 * Registered on context in initData and unregistered in onDestroy, so the two calls must stay
	 * paired.
	 */
	private MyBroadcastReciver myBroadcastReciver;
	private RelativeLayout rl_message;
	
	//http
	private String urlWeb = "";
	/**
	 * Written by onPageStarted and read by interActive on the WebView's JavaScript bridge thread,
	 * hence volatile.
	 */
	private volatile String pageUrl = "";
	private String imagepath; 

	/**
	 * These three fields keep their last values between bridge messages, so a message without
	 * transactionType reuses the previous one in webAction.
	 */
	private String transactionType = "";
	private String type = "";
	private String url = ""; 
	private String money = "";
	private String content = "";
	private String backType = "";
	private String title = "";
	/**
	 * Stay empty until lbInterfaceShare succeeds; sharing earlier passes empty strings.
	 */
	private String right_btn_share_title = "";
	private String right_btn_share_url = "";
	private String right_btn_share_imageURL = "";
	/**
	 * Last known balance; kept unchanged when the reply's info is null.
	 */
	private String coin = ""; 
	
	

	public TicketFragment() {
	}

	public static TicketFragment newInstance() {
		return new TicketFragment();
	}

	@Override
	protected void bindListener() {
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back icon is hidden in initView; goBack only moves when the WebView has
				// history.
				goBack();

			}
		});
		iv_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Snapshots the whole page as a bitmap and shares it together with the
				// server-supplied title, URL and image.
				Bitmap bitmap= captureWebView(webView);
				UmengShare.ShareAction(null, false,false, getActivity(), right_btn_share_title, "爱球迷APP——爱踢足球的球迷都在这里", right_btn_share_url, right_btn_share_imageURL, right_btn_share_imageURL,bitmap);
				MobclickAgent.onEvent(context, "463001");
				
			}
		});
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// On becoming visible, refreshes the coin only when Constants.uid is not "0", and always
		// hides the activity's rl_message view.
		if(hidden==false){
			LogUtil.d(TAG, "TicketFragment:unhidden");
			if(!"0".equals(Constants.uid)){
				getMyCoinAll();
			}
			rl_message.setVisibility(View.GONE);			
		}
		
	}

	@Override
	protected void initData() {		
		lbInterfaceIndex();
		//注册广播
		registerBroadReceiver();

	}
	/**
	 * Listens for three actions on the context; MyBroadcastReciver maps them to lbInterfaceIndex
	 * or getMyCoinAll.
	 */
	private void registerBroadReceiver(){
		
		myBroadcastReciver=new MyBroadcastReciver();
		IntentFilter filter=new IntentFilter();
		//添加接收者
		filter.addAction("com.zenvavex.AiQiuMi.login.success.ACTION");
		filter.addAction("com.zenvavex.AiQiuMi.refresh.ticket.ACTION");	
		filter.addAction("com.zenvavex.AiQiuMi.ui.adapter.bobi");	
		context.registerReceiver(myBroadcastReciver, filter);
	}
	private class MyBroadcastReciver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Login success reloads the index page and, through it, the share metadata; the other
			// two actions only refresh the coin.
			if(action.equals("com.zenvavex.AiQiuMi.login.success.ACTION")){
				//刷新
				lbInterfaceIndex();
				
			}
			if(action.equals("com.zenvavex.AiQiuMi.refresh.ticket.ACTION")){
				//刷新
				getMyCoinAll();
			}
			//获取
			if(action.equals("com.zenvavex.AiQiuMi.ui.adapter.bobi")){
				getMyCoinAll();
				
			}
		}
		
	}
	/**
	 * The reply's data field is DES-encrypted JSON; after decryption, code "200" means success and
	 * info holds the balance, otherwise message is shown as a toast.
	 */
	private void getMyCoinAll() {
		mHttp.getMyCoinAll(new FLHttpListener() {

			@Override
			public void onHttpErr(String result) {
				ToastUtil.showLongToast(context, "网络错误");
			}

			@Override
			public void onHttpDone(JSONObject json) throws JSONException {
				LogUtil.d(TAG, "getMyCoinAll");
				try {
					String data = json.getString("data");
					data = DES.decryptDES(data);
					LogUtil.d(TAG, "data:" + data);
					JSONObject jobj = new JSONObject(data);
					if (jobj.getString("code").equals("200")) {
						if (!jobj.isNull("info")) {
							coin= jobj.getString("info");
						}
						
						JSONObject jobj_js=new JSONObject();
						jobj_js.put("bobi", coin);
						jobj_js.put("transactionType", 20000001);
						LogUtil.d(TAG, "javascript:aiqiumiH5.interActive('{\n"+
						  "  \"transactionType\" : \"20000001\",\n"+
						  "  \"bobi\" : \""+coin+"\" \n"+					
						  "}')");
						// With coin "12" this runs aiqiumiH5.interActive with a JSON string whose
						// transactionType is "20000001" and bobi is "12"; the value is pushed even
						// when info was null, using the previous coin.
						webView.loadUrl("javascript:aiqiumiH5.interActive('{\n"+
								  "  \"transactionType\" : \"20000001\",\n"+
								  "  \"bobi\" : \""+coin+"\" \n"+					
								  "}')");
					} else {
						String errmsg = jobj.getString("message");

						ToastUtil.showLongToast(context, errmsg);
					}

				} catch (JSONException e) {
					// JSON errors are only logged; any other exception, such as one from
					// decryption, also shows the network-error toast.
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showLongToast(context, "网络错误");
				}
			}

		});
	}
	
	/**
	 * On success with non-null info, stores and loads the index URL and only then requests share
	 * metadata, so share fields are never fetched without an index page.
	 */
	private void lbInterfaceIndex() {
		mHttp.LbInterfaceIndex(new FLHttpListener() {

			@Override
			public void onHttpErr(String result) {
				ToastUtil.showLongToast(context, "网络错误");
			}

			@Override
			public void onHttpDone(JSONObject json) throws JSONException {
				LogUtil.d(TAG, "LbInterfaceIndex");
				try {
					String data = json.getString("data");
					data = DES.decryptDES(data);
					LogUtil.d(TAG, "data:" + data);
					JSONObject jobj = new JSONObject(data);
					if (jobj.getString("code").equals("200")) {
						if (!jobj.isNull("info")) {
							urlWeb = jobj.getString("info");
							LogUtil.d("xiaoming","url333333333"+ urlWeb);
							webView.loadUrl(urlWeb);
							lbInterfaceShare();
						}

					} else {
						String errmsg = jobj.getString("message");

						ToastUtil.showLongToast(context, errmsg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {

				}
			}

		});
	}
	
	/**
	 * Each share field is overwritten only when present and non-null, so values from an earlier
	 * reply survive a partial one.
	 */
	private void lbInterfaceShare() {
		mHttp.LbInterfaceShare(new FLHttpListener() {

			@Override
			public void onHttpErr(String result) {
				ToastUtil.showLongToast(context, "网络错误");
			}

			@Override
			public void onHttpDone(JSONObject json) throws JSONException {
				LogUtil.d(TAG, "lbInterfaceShare");
				try {
					String data = json.getString("data");
					data = DES.decryptDES(data);
					LogUtil.d(TAG, "data:" + data);
					JSONObject jobj = new JSONObject(data);
					if (jobj.getString("code").equals("200")) {
						if (!jobj.isNull("info")) {
							JSONObject jobj_info = jobj.getJSONObject("info");
							if(!jobj_info.isNull("right_btn_share_title")){
								right_btn_share_title = jobj_info.getString("right_btn_share_title");
							}
							if(!jobj_info.isNull("right_btn_share_url")){
								right_btn_share_url = jobj_info.getString("right_btn_share_url");
								
							}
							if(!jobj_info.isNull("right_btn_share_imageURL")){
								right_btn_share_imageURL = jobj_info.getString("right_btn_share_imageURL");
								
							}
							
						}
						
					} else {
						String errmsg = jobj.getString("message");
						
						ToastUtil.showLongToast(context, errmsg);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					
				}
			}
			
		});
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		//gone一下 
		webView.setVisibility(android.view.View.GONE);
		context.unregisterReceiver(myBroadcastReciver);
		webView.destroy();
	}

	private void goBack() {
		if (webView.canGoBack()) {

			webView.goBack();

		} 

	}
	

	/**
	 * Must run before initData and bindListener because their callbacks use webView, iv_back and
	 * iv_share; the share icon stays hidden until the first onPageFinished.
	 */
	@Override
	protected void initView() {
		title1 = (CommonTitle) localView.findViewById(R.id.title);
		title1.showDivier(View.GONE);
		iv_back = (ImageView) localView.findViewById(R.id.left_res);
		iv_back.setVisibility(View.GONE);
		iv_share = (ImageView) localView.findViewById(R.id.right_res);
		iv_share.setVisibility(View.GONE);
		// Looked up in the hosting activity's layout, not in this fragment's view.
		rl_message = (RelativeLayout) getActivity().findViewById(R.id.rl_message);
		rl_message.setVisibility(View.GONE);
		webView = (WebView) localView.findViewById(R.id.webview);
		webView.setWebViewClient(new MyWebClient());
		settings = webView.getSettings();
		settings.setDefaultTextEncodingName("GBK");
		String userAgentString = webView.getSettings().getUserAgentString();
		// Inserts a marker before the "Android" token; a user agent without that token is left
		// unchanged.
		webView.getSettings().setUserAgentString(userAgentString.replace("Android", "HFWSH_USER Android"));		
		settings.setAllowFileAccess(false);
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setDomStorageEnabled(true);
		
		//动态获取网络数据不缓存
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		bar = (ProgressBar) localView.findViewById(R.id.myProgressBar);
		
		webView.setWebChromeClient(new WebChromeClient() {
			
			@Override
			public void onProgressChanged(WebView view, int newProgress) {

				// Hides the bar at 100 percent; any lower value shows it again and updates its
				// progress.
				if (newProgress == 100) {
					bar.setVisibility(View.GONE);
					} else {
					if (View.GONE == bar.getVisibility()) {
						bar.setVisibility(View.VISIBLE);
					}
					bar.setProgress(newProgress);
					}


				super.onProgressChanged(view, newProgress);
			}
		});
		
		// The page reaches interActive as jsBridge.interActive(jsonString).
		webView.addJavascriptInterface(new JavaScriptObject(context),
				"jsBridge");
	}
	/**
	 * The four codes are distinct and compared by string, so at most one branch opens an activity
	 * per call; an unknown code does nothing.
	 */
	private void webAction() {
		//登录
		if("10000002".equals(transactionType)){
			startActivity(new Intent(context,LoginMainActivity.class));
		}
		//查看球币
		if("10000005".equals(transactionType)){

			Intent intent = new Intent();
			intent.setClass(context, MyGoldActivity.class);
			startActivity(intent);
			//添加统计
			MobclickAgent.onEvent(context, "464004");
		}
		//查看贝比币
		if("10000006".equals(transactionType)){

			Intent intent = new Intent();
			intent.setClass(context, CreditActivity.class);
			// CreditActivity receives its navigation and title colors as hex strings plus an
			// integer type of 0.
			intent.putExtra("navColor", "#354052");
			intent.putExtra("titleColor", "#ffffff");
			intent.putExtra("type", 0);
			startActivity(intent);
			//添加统计
			MobclickAgent.onEvent(context, "461004");
		}
		//跳球票商城
		if("10000009".equals(transactionType)){
		
				Intent intent = new Intent();
				intent.setClass(context, TicketWebViewActivity.class);
				// url and title come from the latest bridge message, so a message that omits them
				// reuses the previous ones.
				intent.putExtra("url", url);
				intent.putExtra("title", title);			
	
				intent.putExtra("ticketBean", ticketBean);
				startActivity(intent);
				
				//添加统计
				MobclickAgent.onEvent(context,"463000");
			
		}

	} 
	
	public class JavaScriptObject {
		Context mContxt;

		@SuppressWarnings("unused")
		public JavaScriptObject(Context c) {
			mContxt = c;
		}

		@JavascriptInterface
		@SuppressWarnings("unused")
		public void interActive(String name) {
			LogUtil.d("xiaoming","name" +name);
			if (!isIndexOrigin(pageUrl)) {
				return;
			}
			try {
				if (!TextUtil.isEmpty(name)) {
					JSONObject jobj = new JSONObject(name);
					if(!jobj.isNull("transactionType")){
						transactionType = jobj.getString("transactionType"); 
					}
					if(!jobj.isNull("url")){
						url = jobj.getString("url");
					}
					if(!jobj.isNull("title")){
						title=jobj.getString("title");
					}
					// Reparsed from every message, even ones whose transactionType is not the
					// ticket-mall code.
					ticketBean = Parser.parseTicketBean(jobj);
					webAction();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	/**
	 * Compares only scheme and host, case-insensitively; a page on the same host with another path
	 * passes, http versus https fails, the port is ignored, and an empty pageUrl or urlWeb returns
	 * false.
	 */
	private boolean isIndexOrigin(String current) {
		if (TextUtil.isEmpty(current) || TextUtil.isEmpty(urlWeb)) {
			return false;
		}
		Uri page = Uri.parse(current);
		Uri index = Uri.parse(urlWeb);
		return page.getScheme() != null && page.getScheme().equalsIgnoreCase(index.getScheme())
				&& page.getHost() != null && page.getHost().equalsIgnoreCase(index.getHost());
	}

	class MyWebClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Recorded as each load starts, so the bridge checks the page being loaded rather than
			// the previous one.
			pageUrl = url;
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			super.onPageFinished(view, url);
			iv_share.setVisibility(View.VISIBLE);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogUtil.d(TAG, "url:" + url);
			// Returning true keeps the WebView from following link navigations; they are only
			// logged, while loadUrl calls from code still load.
			return true;

		}
	}


@Override
public void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
}

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
  localView = inflater.inflate(R.layout.fragment_ticket, container, false);
  initView();
  initData();
  bindListener();
  return localView;
}
@Override
public void onResume() {
	super.onResume();
	
  
}
// 捕获WebView 为图片
private Bitmap captureWebView(WebView webView) {
	Picture picture = webView.capturePicture();
	Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(),
			picture.getHeight(), Bitmap.Config.ARGB_8888);
	Canvas canvas = new Canvas(bitmap);
	picture.draw(canvas);

	return bitmap;
}

}
