/*
 * Logs a user in through a ShareSDK social platform and then into the app's own server.
 * setPlatform must come before login, which registers a listener and calls showUser. The
 * listener's callbacks are posted as messages to a main-looper handler, and handleMessage acts on
 * them there. On success it either hands off to RegisterPage or sends a server login, decrypts the
 * DES response, stores the user and calls getUserTeam. getUserTeam opens the home screen only if
 * goHome is still true, and prefix, type, pf, goHome and the progress dialog are shared across
 * these steps.
 */
package com.brinetec.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.app.RongCloudEvent;
import com.zenvavex.AiQiuMi.FootballApplication;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.FLSSHTTP;
import com.zenvavex.AiQiuMi.common.Constants;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.TeamInfoDBManage;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.UserInfoDBManage;
import com.zenvavex.AiQiuMi.sqlmanager.model.PlayerInfo;
import com.zenvavex.AiQiuMi.sqlmanager.model.TeamInfo;
import com.zenvavex.AiQiuMi.sqlmanager.model.UserInfo;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.tool.ProgressDialogUtil;
import com.zenvavex.AiQiuMi.ui.activity.home.HomeActivity;
import com.zenvavex.AiQiuMi.ui.activity.login.BindingPhoneActivity;
import com.zenvavex.AiQiuMi.ui.activity.login.SettingAccountActivity;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.utils.Util;
import com.zenvavex.AiQiuMi.widget.dialog.SimleProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginApi implements Handler.Callback{
	/**
	 * Message codes that carry the three ShareSDK listener outcomes to handleMessage.
	 */
	private static final int MSG_AUTH_CANCEL = 1;
	private static final int MSG_AUTH_ERROR= 2;
	private static final int MSG_AUTH_COMPLETE = 3;
	
	private final String TAG=getClass().getSimpleName();
	private OnLoginListener loginListener;
	private Context context;
	FLSSHTTP mHttp = new FLSSHTTP();
	private HashMap<String, Object> userInfo = new HashMap<String, Object>();
	private String prefix = "";
	private List<TeamInfo> teamInfoList = new ArrayList<TeamInfo>();
	private List<PlayerInfo> playerInfoList = new ArrayList<PlayerInfo>();
	private String timestamp = "0";
	/**
	 * Set from the login response before getUserTeam runs. The team callback opens home and
	 * finishes the activity only while it is true.
	 */
	private boolean goHome = true;
	/**
	 * At most one dialog exists at a time. closeProgressDialog clears the field so a later
	 * showProgressDialog can create a new one.
	 */
	private SimleProgressDialog mProgressDialog = null;
	private int type = 0;//1-微信，2-微博
	/**
	 * Platform of the last login call. handleMessage reads its stored user id, name and gender
	 * after authorisation completes.
	 */
	private Platform pf;
	private String localPhoneNumber;
	private String platform;
	private Handler handler;

	public LoginApi() {
		// Bound to the main looper so that ShareSDK callbacks from other threads reach
		// handleMessage on the UI thread, where toasts and dialogs can be created.
		this.handler = new Handler(Looper.getMainLooper(), this);
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}
	
	public void setOnLoginListener(OnLoginListener login) {
		this.loginListener = login;
	}

	protected void showProgressDialog( Context context, boolean cancelable) {
		if(mProgressDialog == null) {
			mProgressDialog = ProgressDialogUtil.showProgressDialog(context, true, cancelable);
		}
	}
	
	protected void closeProgressDialog() {
		if(mProgressDialog != null) {
			ProgressDialogUtil.closeProgressDialog(mProgressDialog);
			mProgressDialog = null;
		}
	}

	public void login(final Context context) {
		
		this.context=context;
		// If setPlatform was never called, or ShareSDK returns no platform for that name, login
		// does nothing.
		if(platform != null) {
			final Platform plat = ShareSDK.getPlatform(this.platform);
			pf = plat;
			if(plat != null) {
				// A still-valid stored authorisation is removed so that showUser authorises again
				// instead of reusing the old account.
				if (plat.isAuthValid()) {
					plat.removeAccount(true);
				}
							
				plat.SSOSetting(false);
				plat.setPlatformActionListener(new PlatformActionListener() {
					public void onError(Platform errorPlatform, int action, Throwable t) {
						// Only the user-info action that showUser triggers is forwarded. Errors
						// for other actions are only printed.
						if (action == Platform.ACTION_USER_INFOR) {
							Message msg = new Message();
							msg.what = MSG_AUTH_ERROR;
							msg.arg2 = action;
							msg.obj = t;
							handler.sendMessage(msg);
						}
						t.printStackTrace();
					}
					
					public void onComplete(final Platform plat, int action, final HashMap<String, Object> res) {
						if (action == Platform.ACTION_USER_INFOR) {
							Message msg = new Message();
							msg.what = MSG_AUTH_COMPLETE;
							msg.arg2 = action;
							// The platform name and the user-info map travel together in one
							// array, which handleMessage unpacks by index.
							msg.obj = new Object[] {plat.getName(), res};
							handler.sendMessage(msg);
						}
					}
					
					public void onCancel(Platform platform, int action) {
						if (action == Platform.ACTION_USER_INFOR) {
							Message msg = new Message();
							msg.what = MSG_AUTH_CANCEL;
							msg.arg2 = action;
							msg.obj = platform;
							handler.sendMessage(msg);
						}
					}
				});
				// Requests the authorised user's own profile, which ends in one of the three
				// listener callbacks above.
				plat.showUser(null);
			}	
		}
		
	}

		
	/**
	 * Runs on the main thread for each authorisation message and returns false in every case.
	 */
	public boolean handleMessage(Message msg) {
		switch(msg.what) {
			case MSG_AUTH_CANCEL: {
				Toast.makeText(context, "取消", Toast.LENGTH_SHORT).show();
			}
			break;
			case MSG_AUTH_ERROR: {
				Throwable t = (Throwable) msg.obj;
				String text = "caught error: " + t.getMessage();
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
				t.printStackTrace();
			}
			break;
			case MSG_AUTH_COMPLETE: {
				@SuppressWarnings("unchecked")
				Object[] objs = (Object[]) msg.obj;
				String plat = (String) objs[0];
				@SuppressWarnings("unchecked")
				HashMap<String, Object> res = (HashMap<String, Object>) objs[1];
				// Platform fields are merged into the userInfo field map, so keys from earlier
				// logins remain unless overwritten.
				userInfo.putAll(res);
				
				// A listener returning true takes over: RegisterPage gets the listener and
				// platform name, and the server login below is skipped. NEW_TASK allows starting
				// it from a non-Activity context.
				if(loginListener != null && loginListener.onLogin(plat, res)) {
					RegisterPage.setOnLoginListener(loginListener);
					RegisterPage.setPlatform(plat);
					Intent intent = new Intent(context, RegisterPage.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					break;
				}
				
				if (res!=null) {
					FLSSHTTP http = new FLSSHTTP();
					// Any platform other than SinaWeibo, compared case-insensitively, is treated
					// as WeChat. For example, Weibo user id 12345 becomes the account name
					// sina_12345 with type 2.
					if(plat.equalsIgnoreCase("SinaWeibo")==true){
					     prefix = "sina_";
					     type = 2;
						}else{
						prefix = "weixin_";
						type = 1;
					}
					
					/**
					 * 检查是否为另一个用户的账号
					 */
				
					localPhoneNumber = (String) FootballApplication.getInstance().getUserInfo()[0];					
					// isOtherAccount becomes true when the stored account name differs from this
					// prefixed id. With no stored account, the flag keeps its previous value.
					if( !TextUtils.isEmpty(localPhoneNumber) ){
						String name = prefix+pf.getDb().getUserId();
						if ( name.equals(localPhoneNumber) ){
							Constants.isOtherAccount = false;
						} else {
							Constants.isOtherAccount = true;
						}
					}
					showProgressDialog(context, true);
					// Sends the prefixed id as the account with an empty password, plus the
					// platform type, nickname and a sex value derived from the platform's gender.
					http.login(prefix + pf.getDb().getUserId(), "", type, pf.getDb().getUserName(), Util.getSex(pf.getDb().getUserGender()), new FLHttpListener() {
						@Override
						public void onHttpDone(JSONObject result) throws JSONException {
							LogUtil.d(TAG, "---> onHttpDone()");
							try{
								// The data field holds a DES-encrypted string. Decrypted, it is
								// JSON whose code is the string 200 on success and which carries a
								// message otherwise.
								String json = result.getString("data");
								String data = DES.decryptDES(json);
								LogUtil.d(TAG, "data:" + data);
								JSONObject objA = new JSONObject(data);
								String code = objA.getString("code");
								LogUtil.d(TAG, "---> Code:" + code);
								if(code.equals("200")) {
									if(!objA.isNull("info")) {
										JSONObject infoObj = objA.getJSONObject("info");
										// Old chat data is cleared before the new user is parsed,
										// and the chat login happens only after Constants.uid is
										// set.
										if (RongCloudEvent.getInstance()!= null ) {
											RongCloudEvent.getInstance().deleteData();
										}
										
										UserInfo userInfo = Parser.parseLogin(infoObj, context);
										Constants.uid = userInfo.getUid();
										
										if (RongCloudEvent.getInstance()!= null ) {
											RongCloudEvent.getInstance().updateMessage();
											RongCloudEvent.getInstance().rongLogin(); 
										}					
																			
								        UserInfoDBManage.shareManage(context).insert(userInfo);
								        FootballApplication.userInfo = userInfo;
										FootballApplication.getInstance().saveUserInfo(prefix + pf.getDb().getUserId(), "", type);
										// An empty phone leads to phone binding, an unfinished
										// profile to profile setup, and anything else to home.
										// getUserTeam runs in all three cases.
										if(userInfo.getPhone().equals("")) {
											goHome = false;
											jumpToPhonePage();
										} else if(userInfo.isprofile()==false) {
											goHome = false;
											jumpToProfilePage(userInfo);
										} else {
											goHome = true;
										}
										getUserTeam();

										// The platform authorisation is dropped once the server
										// login succeeds, so the next login authorises afresh.
										if(pf.isAuthValid()){
											pf.removeAccount(true);
										}
									} else {
										// A success code without info only closes the dialog and
										// leaves the user on the current screen.
										closeProgressDialog();
									}
								} else {
									closeProgressDialog();
									String error = objA.getString("message");
									ToastUtil.showLongToast(context, error);
									LogUtil.d(TAG, "---> Error:" + error);
								}
							}catch(JSONException e) {
								e.printStackTrace();
								closeProgressDialog();
								ToastUtil.showLongToast(context, "网络错误");
							}catch(Exception e) {
								e.printStackTrace();
								closeProgressDialog();
								ToastUtil.showLongToast(context, "网络错误");
							}
						}
						
						@Override
						public void onHttpErr(String err) {
							LogUtil.d(TAG, "---> onHttpErr()");
							closeProgressDialog();
							ToastUtil.showLongToast(context, "网络错误");
						}
					});
				}
			}
			break;
		}
		
		return false;
	}
	
	
	/**
	 * Opens the home screen and finishes the current one. The cast requires context to be an
	 * Activity.
	 */
	private void otherLoginSuccess() {
		Intent intent = new Intent();
		intent.setClass(context, HomeActivity.class);
		context.startActivity(intent);
		closeProgressDialog();
		((Activity)context).finish();
	}
	
	/**
	 * 获取用户球队
	 */
	private void getUserTeam() {
		// Parser stores the fetched teams, then teams of type "1" are read back from the database
		// and handed to the chat service's push setup before any navigation.
		mHttp.getUserTeam(new FLHttpListener() {
			
			@Override
			public void onHttpErr(String err) {
				closeProgressDialog();
				ToastUtil.showLongToast(context, "网络错误");
			}
			
			@Override
			public void onHttpDone(JSONObject result) throws JSONException {
				LogUtil.d(TAG, "getUserTeam");
				try {
					String json = result.getString("data");
					String data = DES.decryptDES(json);
					LogUtil.d(TAG, "data:" + data);
					JSONObject objA = new JSONObject(data);
					String code = objA.getString("code");
					if(code.equals("200")) {
						if (!objA.isNull("info")) {
							Parser.parseTeamInfoList(objA, context);
						}
						teamInfoList = TeamInfoDBManage.shareManage(context).findByType("1");
						if (RongCloudEvent.getInstance()!= null ) {
							RongCloudEvent.getInstance().setPush(teamInfoList);
						}
						if(goHome) {
							ToastUtil.showLongToast(context, "登录成功");		
							otherLoginSuccess();
					    }						
					} else {
						// A non-200 code closes the dialog without a toast or navigation.
						closeProgressDialog();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					closeProgressDialog();
				} catch (Exception e) {
					closeProgressDialog();
				}
			}
		});
	}

	private void jumpToProfilePage(UserInfo userInfo) {
		Intent intent = null;
		// A missing nickname, sex "0" or empty city sends the user to profile setup with the user
		// object attached. Otherwise an empty phone leads to binding. If neither applies, no
		// screen opens and goHome is restored so that getUserTeam goes home.
		if(userInfo.getNickname().equals("") || userInfo.getSex().equals("0")||userInfo.getCity_name().equals("")) {
			intent = new Intent(context, SettingAccountActivity.class);
			intent.putExtra("userInfo", userInfo);
		} else if(userInfo.getPhone().equals("")) {
			intent = new Intent(context, BindingPhoneActivity.class);
		} 
		if(intent == null) {
			goHome = true;
			return;
		}
		context.startActivity(intent);
		closeProgressDialog();
	}
	
	private void jumpToPhonePage() {
		// Opens phone binding and closes the dialog. The current screen is not finished, so back
		// returns to it.
		Intent intent = new Intent(context, BindingPhoneActivity.class);
		context.startActivity(intent);
		closeProgressDialog();
	}
}
