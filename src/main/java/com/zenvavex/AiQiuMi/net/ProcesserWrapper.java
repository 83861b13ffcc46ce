/*
 * Base class for each request processor in this package: it builds the common POST parameters,
 * sends the request to the URL a subclass supplies, reads the JSON envelope and relays results,
 * errors and progress to a ProcesserCallBack. startRequest checks the network and AppRequest,
 * serves a cached response when the subclass carries @Cache, and otherwise calls doPost.
 * handleResponse stores errCode and msg in fields shared with processResponse, which reports
 * connnectFinish only while errorCode is 0. Subclasses override getUrl, assemblyRequestParams
 * (calling super first) and resultHandle, which turns the raw response into T.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ralvarex.exception.HttpException;
import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.httpclient.ResponseInfo;
import com.ralvarex.string.json.ZdfJson;
import com.ralvarex.util.DeviceInfo;
import com.ralvarex.util.LogUtils;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.cache.CacheManager;
import com.zenvavex.AiQiuMi.cache.annotation.Cache;

public class ProcesserWrapper<T> extends BaseProcesser {
	/**
	 * 回调对象
	 */
	protected ProcesserCallBack callBack;
	/**
	 * 是否后台请求
	 */
	protected boolean isBackgroud = false;
	/**错误码：0无错误*/
	protected int errorCode = 0;
	/**错误信息*/
	protected String msg;
	/**业务对象*/
	protected T responseResult;
	/**
	 * A null activity marks the request as background; the callbacks that touch the UI then run
	 * only when mActivity is set, or through the main-looper handler in handleResponse.
	 */
	public ProcesserWrapper(Activity activity, Context context,
			ProcesserCallBack<T> callBack) {
		super(activity, context);
		this.callBack = callBack;
		if(activity == null){
			isBackgroud = true;
		}
	}
	
	/**
	 * 处理服务器返回数据<br>
	 * 仅在errCode为0时回调成功
	 * @param code
	 * @param response
	 */
	@Override
	protected void processResponse(int code ,Object response) {
		// errorCode is set by handleResponse, so a response with a nonzero errCode has already
		// been reported through connectFail and produces no connnectFinish here.
		if(callBack != null && errorCode == 0){
			callBack.connnectFinish(this.getUrl(), errorCode, response, msg);
		}
	}

	@Override
	protected void onHandleError(HttpException ex, String errMsg) {
		LogUtils.d("zdf http connection "+ this.getUrl() +" excetion : "+ex.getMessage()  +" || s : "+errMsg);
		if(callBack != null  ) {
			// The transport error goes out with an empty message string; errMsg reaches only the
			// log line above.
			callBack.connectFail(this.getUrl(), ex, "");
		}
	}
	
	@Override
	protected void assemblyRequestParams(RequestParams requestParams) {
		// Every request carries version "1" and clientType "2" before any subclass fields are
		// added.
		requestParams.addBodyParameter("version", "1");
		requestParams.addBodyParameter("clientType", "2");
		if(mContext != null){
			// The cast requires the application object to be an AiQiuMiApplication. The oauth
			// token and secret are attached only when there is a context and a logged-in user.
			AiQiuMiApplication app = (AiQiuMiApplication) mContext.getApplicationContext();
			User user = app.getLoginUser();
			if(user != null){
				requestParams.addBodyParameter("oauth_token", user.oauth_token);
				requestParams.addBodyParameter("oauth_token_secret", user.oauth_token_secret);
				Log.i("消息", "oauth_token and oauth_token_secret attached");
			}
		}
	}

	@Override
	protected void processRecvProgress(final long len, final long total) {
		LogUtils.d("zdf http connection "+ this.getUrl() + "reciver  current  : "+len +" total : "+total);
		// Progress is forwarded only with an activity, and is posted to the UI thread because this
		// method may be called off it.
		if(mActivity != null && callBack != null){
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					callBack.updateRecvProgress(len, total);
				}
			});
		}
	}

	/**
	 * 更新发送进读条
	 */
	@Override
	protected void processSentProgress(final long len, final long total) {
		LogUtils.d("http connection "+ this.getUrl() + "send  current  : "+len +" total : "+total);
		if(mActivity != null && callBack != null){
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					callBack.updateSentProgress(len, total);
				}
			});
		}
	}

	/**
	 * 发送前准备工作
	 */
	@Override
	protected void preparSendRequest() {
		// Unlike the progress methods, this calls the callback directly on the current thread, and
		// only when an activity is present.
		if(mActivity != null && callBack != null){
			callBack.preparUISendRequest();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public T handleResponse(Object t) {
		LogUtils.d("response json : "+this.getUrl() + "   " + t.toString());
		// Only String responses are inspected for the envelope and cached; any other type goes
		// straight to resultHandle.
		if(t instanceof String) {
			ZdfJson<String> json = new ZdfJson<String>(mContext, (String) t);
			// A missing errCode defaults to 0, so a body without that key counts as success. For
			// example, {"errCode":3,"msg":"x"} sets errorCode 3 and msg "x".
			this.errorCode = json.getInt("errCode", 0);
			this.msg = json.getString("msg", "");
			// errCode不为0时按失败回调
			if(errorCode != 0){
				// Both branches deliver connectFail on the main thread, with a null exception and
				// the server's msg: through the activity when there is one, otherwise through a
				// main-looper handler.
				if(mActivity != null && callBack != null){
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							callBack.connectFail(getUrl(), null, msg);
						}
					});
				} else if(callBack != null){
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							callBack.connectFail(getUrl(), null, msg);
						}
					});
				}
				// Returning null skips both caching and resultHandle, so an error body is never
				// stored.
				return null;
			}
			Class<?> cls = getClass();
			// Reads @Cache from the runtime subclass. The raw JSON string is stored under
			// getUrl(), so processors that share a URL share a cache entry.
			Cache cache = cls.getAnnotation(Cache.class);
			if(cache != null) {
				if (cache.inMemory()) {
					CacheManager.getInstance().getMemoryCache().put(this.getUrl(), (String)t);
				}
				if (cache.inFile()) {
					CacheManager.getInstance().getFileCache().put(this.getUrl(), (String)t);
				}
			}

		}
			// Successful or non-String responses are converted by the subclass; the base
			// resultHandle returns null.
			return resultHandle(t);
	}
	
	
	
	/**
	 * 解析执行内容
	 * @param data
	 * @return
	 */
	protected T resultHandle(Object data) {
		// Default conversion for subclasses that don't override it, giving a null T.
		return null;
	}

	@Override
	public void startRequest() {
		Class<?> cls = getClass();
		Cache cache = cls.getAnnotation(Cache.class);
		// isCanRequest already calls unAvailableNetwork when the device is offline, so the else
		// branch below only tries a file-cache fallback.
		boolean isCanRequest = isCanRequest();
		if(isCanRequest) {
			String result = null;
			if (cache != null) {
				// When inMemory is set, only the memory cache is checked and the file cache is
				// skipped, even if inFile is also set.
				if (cache.inMemory()) {
					result = CacheManager.getInstance().getMemoryCache().get(this.getUrl());
					if (result != null) {
						onSuccess(new ResponseInfo(null, resultHandle(result), true));
					}
				} else if (cache.inFile()){
					result = CacheManager.getInstance().getFileCache().get(this.getUrl());
					if (result != null) {
						onSuccess(new ResponseInfo(null, resultHandle(result), true));
					}
				}
			}
			// A cache hit is delivered through onSuccess with the converted value and no network
			// call is made; only a miss posts the request.
			if (result == null) {
				super.doPost(this.getUrl());
			}
		}else{
			// When a request is not allowed, only the file cache is consulted, since memory
			// entries may not be relied on here.
			if (cache != null) {
				if (cache.inFile()){
					String result = CacheManager.getInstance().getFileCache().get(this.getUrl());
					if (result != null) {
						onSuccess(new ResponseInfo(null, resultHandle(result), true));
					}
				}
			}

		}
	}

	/**
	 * 请求地址 url
	 * @return
	 */
	public String  getUrl() {
		// Subclasses must override this; the value is both the POST target and the cache key.
		return null;
	}
	
	/**
	 * 是否可以请求
	 * @return
	 */
	protected boolean isCanRequest() {
		// Checks connectivity first and reports unAvailableNetwork on failure, then defers to
		// AppRequest.isCanRequest for this processor.
		if(!DeviceInfo.hasActiveNetwork(mContext)){
			if(callBack != null){
				callBack.unAvailableNetwork();
			}
			return false;
		}
		return AppRequest.isCanRequest(this);
	}
}
