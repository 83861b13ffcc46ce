/*
 * Checks a server endpoint for a newer app release and, if one exists, offers to download and
 * install its APK. The constructor builds two dialogs up front: an update prompt whose confirm
 * button starts the download, and a download dialog that holds a horizontal progress bar.
 * startCheckVersoin fetches the version data, compares it with the installed version through
 * compareVersion, stores the download link in newVersionApkUrl and shows the prompt.
 * donwloadNewApk later reads that field, so a check that finds a newer version must come first.
 * The isBackground flag suppresses the loading dialog and the "latest version" toasts, but the
 * update prompt still appears.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvarex.exception.HttpException;
import com.ralvarex.httpclient.HttpUtils;
import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.httpclient.ResponseInfo;
import com.ralvarex.httpclient.callback.RequestCallBack;
import com.ralvarex.httpclient.client.HttpRequest;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.common.Value;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.views.dialog.CustomDialog;

import java.io.File;

import org.json.JSONObject;

public class CheckVersionHelper {

	/**
	 * Possible values of the server's forced flag; FORCED_INSTALL makes the download dialog
	 * non-cancelable.
	 */
	public static final int UNFORED_INSTALL = 0;
	public static final int FORCED_INSTALL = 1;

	private final CustomDialog updateAlertDialog;
	private CustomDialog downloadDailog;
	private final ProgressBar progressBar;
	private Activity mActivity;
	private boolean isBackground;
	/**
	 * Set only when the server reports a newer version; while it stays empty, donwloadNewApk does
	 * nothing.
	 */
	private String newVersionApkUrl = "";

	public CheckVersionHelper(final Activity activity, boolean isBackground) {
		this.mActivity = activity;
		this.isBackground = isBackground;
		// Confirm closes the prompt and starts a download from whatever link the last check
		// stored.
		updateAlertDialog = new CustomDialog(mActivity, activity.getString(R.string.update_title_label),
				                             activity.getString(R.string.update_default_alert),
				                             new CustomDialog.OnButtonsClickListener() {
											@Override
											public void confrim(Dialog dialog, View v) {
												dialog.cancel();
												donwloadNewApk();
											}
											@Override
											public void cancel(Dialog dialog, View v) {
												dialog.cancel();
											}
										});
		// The horizontal style gives a determinate bar, whose max and progress are set from
		// onLoading during the download.
		progressBar = new ProgressBar(mActivity,null,android.R.attr.progressBarStyleHorizontal);
		// Both buttons only close the download dialog; the download callbacks also close it on
		// success or failure.
		downloadDailog = new CustomDialog(mActivity, activity.getString(R.string.update_title_label), progressBar, new CustomDialog.OnButtonsClickListener() {
			@Override
			public void confrim(Dialog dialog, View v) {
				dialog.cancel();
			}
			
			@Override
			public void cancel(Dialog dialog, View v) {
				dialog.cancel();
			}
		});
	}

	public void startCheckVersoin(){
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		httpUtils.send(HttpRequest.HttpMethod.GET, "https://server.example/index.php?app=api&mod=Index&act=checkver&platform=Android", null, new RequestCallBack<Object>() {
			
			@Override
			public void onSuccess(ResponseInfo<Object> responseInfo) {
				// Only a foreground check showed the loading dialog in onStart, so only a
				// foreground check dismisses it here.
				if(!isBackground){
					mActivity.dismissDialog(BaseActivity.LOADING_DIALOG);
				}
				if(responseInfo.result != null){
					// handleResponse returns the result unchanged, and it is cast to the response
					// text here.
					String json = (String) responseInfo.result;
					if(!TextUtils.isEmpty(json)){
						ZdfJson<String> zdfJson = new ZdfJson<String>(mActivity.getApplicationContext(), json);
						JSONObject jsonObject = zdfJson.getJSONObject("version");
						// If the body is empty or has no version object, neither a prompt nor a
						// toast appears.
						if(jsonObject != null){
							String lastVersion= jsonObject.optString("version");
							String nowVersion = CommonMethod.getAppVersionCode(mActivity.getApplicationContext());
							// A positive result means the server version is strictly newer; an
							// equal or older version leads to the "latest version" toast instead.
							if(compareVersion(lastVersion, nowVersion) > 0){
								newVersionApkUrl = jsonObject.optString("link");
								String desc = jsonObject.optString("desc");
								// An empty description keeps the dialog's default alert text from
								// the constructor.
								if(!TextUtils.isEmpty(desc)){
									TextView contentView =(TextView) updateAlertDialog.getView();
									contentView.setText(desc);
								}
								updateAlertDialog.show();
								// optInt yields 0 when the key is missing, which equals
								// UNFORED_INSTALL, so the download dialog stays cancelable; the
								// same flag is passed on to the prompt's cancel-button visibility.
								int forced = jsonObject.optInt("forced");
								downloadDailog.setCancelable(forced != FORCED_INSTALL);
								updateAlertDialog.setCancelButtonVisibility(forced);
							}else{
								if(!isBackground){
									Toast.makeText(mActivity, mActivity.getString(R.string.last_version_alert), Toast.LENGTH_SHORT).show(); 
								}
							}
						}
					}
				}else{
					if(!isBackground){
						Toast.makeText(mActivity, mActivity.getString(R.string.last_version_alert), Toast.LENGTH_SHORT).show(); 
					}
				}
			}

			@Override
			public void onStart() {
				// Background checks skip the loading dialog; onSuccess and onFailure use the same
				// condition when they dismiss it.
				if(!isBackground){
					mActivity.showDialog(BaseActivity.LOADING_DIALOG);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A failed check only dismisses the loading dialog and shows no message, even for
				// a foreground check.
				if(!isBackground){
					mActivity.dismissDialog(BaseActivity.LOADING_DIALOG);
				}
			}

			@Override
			public Object handleResponse(Object result) {
				return result;
			}
		});
	};

	/**
	 * Compares dot-separated version strings segment by segment and treats a missing segment as
	 * "0". When two segments are both all digits but differ in length, the longer one is larger;
	 * otherwise String.compareTo decides, so non-numeric segments are ordered lexicographically.
	 * Examples: "1.10" vs "1.9" gives 2 - 1 = 1; "1.2" vs "1.2.0" compares "0" with "0" and
	 * returns 0; "1.2.1" vs "1.2" compares "1" with "0" and returns a positive value. Callers
	 * should rely only on the sign of the result.
	 */
	private static int compareVersion(String a, String b){
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for(int i = 0; i < Math.max(x.length, y.length); i++){
			String p = i < x.length ? x[i] : "0";
			String q = i < y.length ? y[i] : "0";
			// Plain compareTo would rank "9" above "10", so numeric segments of different widths
			// are ordered by digit count first.
			if(p.length() != q.length() && p.matches("\\d+") && q.matches("\\d+")){
				return p.length() - q.length();
			}
			int c = p.compareTo(q);
			if(c != 0){
				return c;
			}
		}
		return 0;
	}

	private void donwloadNewApk(){
		// Only a non-empty HTTPS link is downloaded; with any other value the prompt simply closes
		// and nothing follows.
		if(!TextUtils.isEmpty(newVersionApkUrl) && URLUtil.isHttpsUrl(newVersionApkUrl)){
			HttpUtils httpUtils = new HttpUtils();
			// The file name is fixed, so every download targets the same path under the app's
			// external directory.
			final String targetFile = Value.APP_EXTENAL_DIR+"/"+"aiqiumi.apk";
			downloadDailog.show();
			httpUtils.download(newVersionApkUrl,  targetFile,  new RequestCallBack<File>() {

				@Override
				public File handleResponse(Object result) {
					return null;
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					downloadDailog.cancel();
					// A failed download closes the progress dialog and shows the library's message
					// as a toast, but only when a message is present.
					if(!TextUtils.isEmpty(msg)){
						Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
					// total is a long and is narrowed to int for the bar; the max is reset only
					// when the reported total differs from the current max.
					if(progressBar.getMax() != total){
						progressBar.setMax((int) total);
					}
					progressBar.setProgress((int) current);
				}

				// Runs when the download finishes: the progress dialog is closed first, then the
				// downloaded file is handed to the installer.
				public void onSuccess(com.ralvarex.httpclient.ResponseInfo<File> responseInfo) {
					downloadDailog.cancel();
					CommonMethod.installApk(mActivity.getApplicationContext(), responseInfo.result.getAbsoluteFile());
				};
			});
		}
	}
}
