/*
 * Base for every network request. It owns an HttpUtils client and is also that client's callback,
 * so one object builds the request, receives progress, success and failure, and hands results to
 * subclass hooks. Each doGet, doGetFile or doPost call runs preparSendRequest, then fills a fresh
 * RequestParams through assemblyRequestParams, then sends, keeping the returned handler for
 * cancelRecentlyRequest. On success or failure, the request key (getUrl plus any getPostKey
 * suffix) is removed from AppRequest before processResponse or onHandleError runs.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ralvarex.exception.HttpException;
import com.ralvarex.httpclient.HttpHandler;
import com.ralvarex.httpclient.HttpUtils;
import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.httpclient.ResponseInfo;
import com.ralvarex.httpclient.callback.RequestCallBack;
import com.ralvarex.httpclient.client.HttpRequest;
import com.ralvarex.util.LogUtils;

public abstract class BaseProcesser<T> extends RequestCallBack<T>{

	
	protected Context mContext;
	protected Activity mActivity;
    protected HttpUtils httpUtils;
    protected HttpHandler httpHandler;
	public BaseProcesser(Activity mActivity, Context mContext) {
		super();
		this.mActivity = mActivity;
		this.mContext = mContext;
		// When an Activity is given, its application context replaces the passed Context, so the
		// cookie store keeps no reference to the Activity.
		if(this.mActivity != null){
			this.mContext = mActivity.getApplicationContext();
		}
        httpUtils = new HttpUtils();
        // Uses a 5000 ms timeout and a cache size of 0, so responses are not kept in the library's
        // HTTP cache.
        httpUtils.configTimeout(5000);
        httpUtils.configHttpCacheSize(0);
        	// Preference-backed cookies are installed and retries turned off only when a context
        	// exists; with both arguments null, the client keeps its own defaults.
        	if(this.mContext != null){
        		httpUtils.configCookieStore(new MyPrefernecesCookieStore(this.mContext));
        		httpUtils.configRequestRetryCount(0);
        	}
	}
	
	
	
	/**
	 * 获取url String
	 */
	public abstract String getUrl();
    
	/**
	 * 请求开始之前准备一些操作 
	 */
	protected abstract void preparSendRequest();
	
	/**
	 * 处理接受进度
	 * @param current
	 * @param total
	 */
	protected abstract void processRecvProgress(long current, long total);
	
	/**
	 * 处理发送进度
	 * @param current
	 * @param total
	 */
	protected abstract void processSentProgress(long current, long total);
	
	
	/**
	 * HttpUtils组装任务参数
	 */
	protected abstract void assemblyRequestParams(RequestParams requestParams );
	
	/**
	 * 处理服务器端返回的数据
	 * @param statusCode
	 * @param result
	 */
	protected abstract void processResponse(int statusCode, T result);
	
	/**
	 * 处理异常错误信息
	 * @param exception
	 * @param msg
	 */
	protected abstract void onHandleError(HttpException exception, String msg);
	
	
	/**
	 * 发起请求
	 */
	public abstract void startRequest();
	
    /**
     * Get网络http请求
     */
	protected void doGet(String url){
		// An exception while preparing or sending is only printed and never reaches onHandleError.
		try {
			LogUtils.d("zdf http connection " + getUrl());
		    preparSendRequest();
			RequestParams requestParams = new RequestParams();
		    assemblyRequestParams(requestParams);
		    // Passing this as the callback routes onStart, onLoading, onSuccess and onFailure back
		    // into this object.
		    httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams, this) ;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    protected void doGetFile(String url, String target){
        try {
            LogUtils.d("zdf http connection " + getUrl());
            preparSendRequest();
            RequestParams requestParams = new RequestParams();
            assemblyRequestParams(requestParams);
            // Same steps as doGet, but the response is downloaded to the target path.
            httpHandler = httpUtils.download(HttpRequest.HttpMethod.GET, url, target, requestParams,this) ;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	
	/**
	 * 执行post网络请求
	 */
	protected void doPost(String url){
		try {
            if(url.contains("http://api.ballclub.example/app/team/match/create")){
                Log.i("","");
            }
			LogUtils.d("zdf http connection " + getUrl());
			preparSendRequest();
			RequestParams requestParams = new RequestParams();
		    assemblyRequestParams(requestParams);
		    httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, this) ;
			} catch (Exception e) {
			e.printStackTrace();
			}
	}

    /**
     * POST form that downloads the response to target instead of using send.
     */
    protected void doPost(String url, String target){
        try {
            LogUtils.d("zdf http connection " + getUrl());
            preparSendRequest();
            RequestParams requestParams = new RequestParams();
            assemblyRequestParams(requestParams);
            httpHandler = httpUtils.download(HttpRequest.HttpMethod.POST, url, target, requestParams,this) ;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	@Override
	public void onStart() {
		// The do methods have already called preparSendRequest before sending, so implementations
		// see it twice per request.
		preparSendRequest();
	}
	
	@Override
	public void onCancelled() {}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		// The library passes total before current; the hooks receive them in current, total order.
		if(isUploading){
			processSentProgress(current, total) ;
		}else{
			processRecvProgress(current, total) ;
		}
	}

	@Override
	public void onSuccess(ResponseInfo<T> responseInfo) {
        String url = getUrl();
        // Rebuilds the key under which AppRequest tracks this request. A url U with postKey "7"
        // gives "U7", while a null or empty suffix leaves the bare url.
        if(getPostKey() != null && !getPostKey().equals("")){
            url += getPostKey();
        }
		AppRequest.cancelRecentlyRequest(url);
        // Always passes 0 as the status code, not the HTTP status.
        processResponse(0, responseInfo.result);
	}

    @Override
    public T handleResponse(Object responseInfo){
        return null;
    }

    /**
     * 附加在请求标识url之后的后缀
     */
    public String getPostKey(){
        // Empty by default. Subclasses return a suffix so requests sharing a url get distinct keys
        // in AppRequest.
        return "";
    }
	@Override
	public void onFailure(HttpException e, String s) {
        String url = getUrl();
        if(getPostKey() != null && !getPostKey().equals("")){
            url += getPostKey();
        }
        // The key is cleared before the error hook runs, the same as on success.
        AppRequest.cancelRecentlyRequest(url);
		onHandleError(e, s) ;
	}

    /**
     * 取消最近的一个请求
     */
    public void cancelRecentlyRequest() {
        LogUtils.d("command " + getUrl() + " request cancel....");
        // Has no effect until a do method has sent a request, because only those methods set
        // httpHandler.
        if(httpHandler != null){
            httpHandler.cancel();
        }
    }

    @Override
    public boolean equals(Object o) {
        // Two processors are equal when their urls match, regardless of getPostKey or parameters.
        // The argument must be a BaseProcesser, or the cast throws ClassCastException.
        BaseProcesser lastProcessor = (BaseProcesser) o;
        return lastProcessor.getUrl().equals(this.getUrl());
    }
}
