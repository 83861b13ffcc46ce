/*
 * Wraps the Umeng social SDK for two jobs: sharing to WeChat, WeChat Moments and Sina Weibo, and
 * logging in through WeChat or Sina. Every share entry point stores the calling activity in the
 * static myActivity, and the shared umShareListener uses it for toasts. A successful share calls
 * shareTask, which reports to the server through checkTask. For login, UmengLogin fetches the
 * profile, umAuthListener posts it to the main-thread handler, and handleMessage builds an openid
 * for checkOpenId; the server reply then leads either to otherLogin and getUserTeam, or to
 * jumpToPhonePage. Every HTTP callback decrypts a DES "data" string into JSON whose "code" of
 * "200" counts as success.
 */
package com.zenvavex.AiQiuMi.umeng;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.app.RongCloudEvent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.zenvavex.AiQiuMi.FootballApplication;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.FLSSHTTP;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.common.Constants;
import com.zenvavex.AiQiuMi.event.MainMessage;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.TeamInfoDBManage;
import com.zenvavex.AiQiuMi.sqlmanager.model.TeamInfo;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.tool.ProgressDialogUtil;
import com.zenvavex.AiQiuMi.ui.activity.home.HomeActivity;
import com.zenvavex.AiQiuMi.ui.activity.login.BindingPhoneActivity;
import com.zenvavex.AiQiuMi.ui.activity.login.LoginMainActivity;
import com.zenvavex.AiQiuMi.utils.BroadUtil;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.utils.Util;
import com.zenvavex.AiQiuMi.widget.dialog.SimleProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The share methods and listeners are static, while instances serve the login path: the instance
 * fields hold the login profile, the login type and the progress dialog.
 */
public class UmengShare implements Handler.Callback{
	private final String TAG = getClass().getSimpleName();
	private SimleProgressDialog mProgressDialog = null;

	/**
	 * Shared by the static shareTask and the instance login calls.
	 */
	static FLSSHTTP mHttp = new FLSSHTTP();
	public static UMShareAPI mShareAPI;
	/**
	 * Each entry point overwrites this, so later toasts, dialogs and intents all use the activity
	 * of the most recent call.
	 */
	private static Activity myActivity;
	private HashMap<String, Object> userInfo = new HashMap<String, Object>();
	/**
	 * Holds only the board opened last; each share method replaces it.
	 */
	private static  ShareAction mShareAction;  //分享dialog
	/**
	 * Reused for every Sina image post and replaced on each one.
	 */
	private static UMImage imageUrl;
	/**
	 * Set in handleMessage to "sina_" or "weixin_" and put in front of the platform id, so ids
	 * from the two platforms cannot match each other.
	 */
	private String prefix = "";
	private String nickname;
	private String openid;
	private String photo;
	/**
	 * Taken from the server's info.type in checkOpenId; true sends the user to otherLogin, false
	 * sends them to the phone binding page.
	 */
	private boolean is_have_phone = false;
	private List<TeamInfo> teamInfoList = new ArrayList<TeamInfo>();
	/**
	 * 1 for WeChat and 2 for Sina, as set in handleMessage; it is sent to the server and passed to
	 * the binding page.
	 */
	private int type = 0;
	private String localPhoneNumber;

	private static final int MSG_AUTH_COMPLETE = 3;
	/**
	 * Static but assigned in the constructor, so it exists only after an instance has been built.
	 */
	private static Handler handler;

	public UmengShare() {
		// Each new instance replaces the shared handler, so MSG_AUTH_COMPLETE from the static
		// umAuthListener goes to the most recently built instance. One must exist before
		// UmengLogin completes, or sendMessage runs on a null handler.
		handler = new Handler(Looper.getMainLooper(), this);
	}

	/**
	 * show dialog
	 */
	protected void showProgressDialog(Context context, boolean isCancelable) {
		// Guards against stacking dialogs; calling again while one is showing does nothing.
		if (mProgressDialog == null) {
			mProgressDialog = ProgressDialogUtil.showProgressDialog(context, true, isCancelable);
		}
	}

	/**
	 * close dialog
	 */
	protected void closeProgressDialog() {
		if (mProgressDialog != null) {
			ProgressDialogUtil.closeProgressDialog(mProgressDialog);
			// Reset to null so the next showProgressDialog creates a fresh dialog.
			mProgressDialog = null;
		}
	}

	//小程序分享(朋友圈为网页,新浪为图文)
	public static void ShareMini(final Activity mActivity, final String title, final String context, final String url, final String picurl,final String path) {
		myActivity = mActivity;
		// The board only lists the targets; the click callback below picks the media per platform.
		mShareAction = new ShareAction(mActivity).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.SINA);
						mShareAction.setShareboardclickCallback(new ShareBoardlistener() {
							@Override
							public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
								// With a null picurl, no platform gets a share here, and the board
								// closes with nothing sent.
								if(picurl!=null){
									UMImage thumb = new UMImage(mActivity, picurl);
									UMMin min;
									// Sina gets a text post built as "【title】" + description + url
									// + suffix, with the picture attached.
									if(share_media == SHARE_MEDIA.SINA){
										thumb.setThumb(new UMImage(mActivity, picurl));
										new ShareAction(mActivity).withText("【"+title+"】"+context+url+" (分享自@示例应用)").withMedia(thumb).setPlatform(share_media).setCallback(umShareListener).share();
									}else{
										// Moments gets an ordinary web card, not a mini program.
										if(share_media == SHARE_MEDIA.WEIXIN_CIRCLE){
											UMWeb web = new UMWeb(url);
											web.setTitle(title);//标题
											web.setDescription(context);//描述
											web.setThumb(new UMImage(mActivity, picurl));
											new ShareAction(mActivity).withMedia(web).setPlatform(share_media).setCallback(umShareListener).share();
										}else{
											// Only the WEIXIN target reaches this branch, so path
											// is used only for chat shares.
											min =new UMMin("http://www.qq.com");
											// 兼容低版本的网页链接
											min.setThumb(thumb);
											// 小程序消息封面图片
											min.setTitle(title);
											// 小程序消息title
											min.setDescription(context);
											// 小程序消息描述
											min.setPath(path);
											//小程序页面路径
											min.setUserName("YOUR_MINI_PROGRAM_ID");
											// 小程序原始id,在微信平台查询
											new ShareAction(mActivity).withMedia(min).setPlatform(share_media).setCallback(umShareListener).share();
										}
													}
								}
							}
						});
		// Only shows the board; nothing is shared until the user taps a platform.
		mShareAction.open();
	}
	//微信分享
	public static void ShareWeixin(OnClickActionListener listener,final Activity mActivity, final String title, final String context, final String url, final String picurl) {
		myActivity = mActivity;
		// Both WeChat targets get the same web card.
		mShareAction = new ShareAction(mActivity).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
		mShareAction.setShareboardclickCallback(new ShareBoardlistener() {
			@Override
			public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
				// A missing picurl falls back to the bundled football_icon drawable, so a share
				// still happens.
				if(picurl!=null){
					UMWeb web = new UMWeb(url);
					web.setTitle(title);//标题
					web.setDescription(context);//描述
					web.setThumb(new UMImage(mActivity, picurl));
					new ShareAction(mActivity).withMedia(web).setPlatform(share_media).setCallback(umShareListener).share();
				}
				else{
					UMWeb web = new UMWeb(url);
					web.setTitle(title);//标题
					web.setDescription(context);//描述
					web.setThumb(new UMImage(mActivity, R.drawable.football_icon));
					new ShareAction(mActivity).withMedia(web).setPlatform(share_media).setCallback(umShareListener).share();
				}
			}
		});
		mShareAction.open();
	}

	//分享回调函数
	private static UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform" + platform);
			// Only a successful share reports the task to the server.
			shareTask();
		}
		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(myActivity, "分享失败啦", Toast.LENGTH_SHORT).show();
			if (t != null) {
				Log.d("throw", "throw:" + t.getMessage());
				String simpleName = t.getClass().getSimpleName();
				// Matches the SDK's exception by simple class name as a string. These three cases
				// show an install prompt after the generic failure toast.
				if ("WechatClientNotExistException".equals(simpleName)
						|| "WechatTimelineNotSupportedException".equals(simpleName)
						|| "WechatFavoriteNotSupportedException".equals(simpleName)){
					ToastUtil.showShortToast(myActivity, "尚未安装,请安装微信客户端");
				}
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(myActivity, "分享取消了", Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onStart(SHARE_MEDIA platform) {
		}
	};
	/**
	 * Like ShareWeixin, but it adds Sina and optional custom buttons whose taps go to listener
	 * instead of sharing.
	 */
	public static void ShareAction(OnClickActionListener listener,boolean hasRefresh,boolean hasReport,final Activity mActivity, final String title, final String context, final String url, final String picurl,final String sinaurl,Bitmap snapview)
	{
		myActivity = mActivity;
		mShareAction = new ShareAction(mActivity).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.SINA);
				// Both flags add refresh, report and delete; hasRefresh alone adds refresh and
				// report; hasReport alone adds no buttons.
				if(hasRefresh&&hasReport){
			 mShareAction.addButton("刷新", "刷新", "refresh_icon", "refresh_icon").addButton("举报", "举报", "report_icon", "report_icon").addButton("删除", "删除", "delete_icon", "delete_icon");
		}else if(hasRefresh)
			 mShareAction.addButton("刷新", "刷新", "refresh_icon", "refresh_icon").addButton("举报", "举报", "report_icon", "report_icon");
		mShareAction.setShareboardclickCallback(new ShareBoardlistener() {
			@Override
			public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
				// Custom buttons are told apart by their label text. A matching label calls
				// onAction1, 2 or 3 and returns before any sharing; a platform tap falls through
				// default to the share code below.
				switch(snsPlatform.mShowWord){
				default:break;
				case "刷新":
					if(listener!=null)
						listener.onAction1();
					return;
				case "举报":
					if(listener!=null)
						listener.onAction2();
					return;
				case "删除":
					if(listener!=null)
						listener.onAction3();
					return;
				}
				if(picurl!=null){
					UMWeb web = new UMWeb(url);
					web.setTitle(title);//标题
					web.setDescription(context);//描述
					// For Sina, the snapview bitmap comes first and sinaurl is the fallback;
					// picurl is used only as the thumbnail of the WeChat web cards.
					if(share_media == SHARE_MEDIA.SINA){
						if(snapview!=null){
							imageUrl = new UMImage(mActivity, snapview);
							imageUrl.setThumb(new UMImage(mActivity, snapview));
							new ShareAction(mActivity).withText("【"+title+"】"+context+url+" (分享自@示例应用)").withMedia(imageUrl).setPlatform(share_media).setCallback(umShareListener).share();
						}else{
							imageUrl = new UMImage(mActivity, sinaurl);
							imageUrl.setThumb(new UMImage(mActivity, sinaurl));
							new ShareAction(mActivity).withText("【"+title+"】"+context+url+" (分享自@示例应用)").withMedia(imageUrl).setPlatform(share_media).setCallback(umShareListener).share();
						}
					}else{
						web.setThumb(new UMImage(mActivity, picurl));
						new ShareAction(mActivity).withMedia(web).setPlatform(share_media).setCallback(umShareListener).share();
						}

				}
				else {
					// Without picurl, every platform, Sina included, gets the web card with the
					// bundled icon.
					UMWeb web = new UMWeb(url);
					web.setTitle(title);//标题
					web.setDescription(context);//描述
					web.setThumb(new UMImage(mActivity, R.drawable.football_icon));
					new ShareAction(mActivity).withMedia(web).setPlatform(share_media).setCallback(umShareListener).share();
				}
			}
		});
		mShareAction.open();
	}
	/**
	 * Receives the custom board buttons from ShareAction: onAction1 for the refresh label,
	 * onAction2 for report, onAction3 for delete.
	 */
	public interface OnClickActionListener{
		void onAction1();
		void onAction2();
		void onAction3();
	}
	/**
	 * Shares a bare image with no text or link; a null picurl falls back to the bundled icon.
	 */
	public static void SharePic(final Activity mActivity, final String picurl)
	{
		myActivity = mActivity;
		mShareAction = new ShareAction(mActivity).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.SINA);
		mShareAction.setShareboardclickCallback(new ShareBoardlistener() {
			@Override
			public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
				if(picurl!=null){
					UMImage image= new UMImage(mActivity, picurl);
					new ShareAction(mActivity).withMedia(image).setPlatform(share_media).setCallback(umShareListener).share();
				}else{
					UMImage image= new UMImage(mActivity, R.drawable.football_icon);
					new ShareAction(mActivity).withMedia(image).setPlatform(share_media).setCallback(umShareListener).share();
				}
			}
		});
		mShareAction.open();
	}


	//直接默认分享方式
	public static void ShareDirect(final Activity myActivity, final String title, final String context, final String url, final String picurl,SHARE_MEDIA platform) {
		// The parameter hides the static field of the same name, so the store needs the
		// class-qualified name. No board is shown; the share goes straight to the given platform.
		UmengShare.myActivity = myActivity;
		if (picurl != null) {
			UMWeb web = new UMWeb(url);
			web.setTitle(title);//标题
			web.setDescription(context);//描述
				// Sina is handled as in ShareAction: a text post with the image attached in place
				// of a web card.
				if (platform == SHARE_MEDIA.SINA) {
					imageUrl = new UMImage(myActivity, picurl);
					imageUrl.setThumb(new UMImage(myActivity, picurl));
					new ShareAction(myActivity).withText("【" + title + "】" + context + url+ " (分享自@示例应用)").withMedia(imageUrl)
							.setPlatform(platform).setCallback(umShareListener).share();
				} else {
					web.setThumb(new UMImage(UmengShare.myActivity, picurl));
					new ShareAction(myActivity).withMedia(web).setPlatform(platform).setCallback(umShareListener).share();
				}

		} else {
			UMWeb web = new UMWeb(url);
			web.setTitle(title);//标题
			web.setDescription(context);//描述
			web.setThumb(new UMImage(UmengShare.myActivity, R.drawable.football_icon));
			new ShareAction(myActivity).withMedia(web).setPlatform(platform).setCallback(umShareListener).share();
		}

	}

	//处理授权登录
	private static boolean isSinaLogin;
	/**
	 * Receives the result of getPlatformInfo. Only onComplete continues the login, by packing the
	 * platform and profile map as Object[]{platform, data}; handleMessage reads index 1.
	 */
	public static UMAuthListener umAuthListener = new UMAuthListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {
//授权开始的回调
		}
		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			Toast.makeText(myActivity, "授权成功", Toast.LENGTH_SHORT).show();
			Log.e("data", data.toString());
			Message msg = new Message();
			msg.what = MSG_AUTH_COMPLETE;
			msg.arg2 = action;
			msg.obj = new Object[]{platform, data};
			// Posting through the main-looper handler makes the login steps run on the main
			// thread, whatever thread the SDK calls back on.
			handler.sendMessage(msg);
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			Toast.makeText(myActivity, "授权失败", Toast.LENGTH_SHORT).show();
			Log.e("data", "" + t.toString());
		}
		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			Toast.makeText(myActivity, "取消授权", Toast.LENGTH_SHORT).show();
			Log.e("data", "取消授权");

		}
	};



	//授权登陆
	public static void UmengLogin(Activity myActivity,SHARE_MEDIA share_media)
	{
		UmengShare.myActivity = myActivity;
		mShareAPI = UMShareAPI.get(myActivity);
		// Drops any earlier authorization for this platform before fetching the profile, with no
		// listener for its result.
		mShareAPI.deleteOauth(myActivity,share_media,null);
		mShareAPI.getPlatformInfo(myActivity,share_media,umAuthListener);
		// isSinaLogin is read later, in handleMessage, so it reflects the platform of the most recent
		// UmengLogin call.
		isSinaLogin = share_media==SHARE_MEDIA.SINA;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case MSG_AUTH_COMPLETE:
				Object[] objs = ((Object[]) msg.obj);
				HashMap<String, String> data = (HashMap<String, String>) objs[1];
				if(data!=null){
					// Example: a Sina profile with id "123" gives openid "sina_123" and type 2; a
					// WeChat openid "abc" gives "weixin_abc" and type 1.
					if(isSinaLogin){
						prefix = "sina_";
						type = 2;
						openid = prefix + data.get("id");
					}else{
						prefix = "weixin_";
						type = 1;
						openid = prefix + data.get("openid");
					}
					// Concatenating "" turns a missing key into the text "null" rather than a null
					// reference.
					nickname = data.get("screen_name") + "";
					photo = data.get("profile_image_url") + "";
					// The first element of the application's user info is read as the stored phone
					// number.
					String phoneNumber = (String) FootballApplication.getInstance().getUserInfo()[0];
					localPhoneNumber = phoneNumber;
					if (!TextUtils.isEmpty(phoneNumber)) {
						// Set only when a stored number exists; otherwise the flag keeps its
						// earlier value.
						Constants.isOtherAccount = !openid.equals(phoneNumber);
					}
					checkOpenId(openid, type);}
				break;
		}
		// Returning false leaves the message to the Handler's own handleMessage as well.
		return false;
	}


	/**
	 * Asks the server whether this openid is already bound to a phone, to choose between login and
	 * binding.
	 */
	private void checkOpenId(String openId,int type) {
		mHttp.checkOpenId(openId, type,new FLHttpListener() {

			@Override
			public void onHttpDone(JSONObject json) throws JSONException {
				LogUtil.d(TAG, "checkOpenId");
				String data;
				try {
					data = DES.decryptDES(json.getString("data"));
					LogUtil.d(TAG, "data:"+data);
					JSONObject obj = new JSONObject(data);
					String code = obj.getString("code");
					if (code.equals("200")) {
						// A 200 reply without info stops the flow here with no further call.
						if (!obj.isNull("info")) {
							JSONObject information = obj.getJSONObject("info");
							if(!information.isNull("type")){
								is_have_phone = information.getBoolean("type");
							}
							if (is_have_phone) {
								// The openid field goes in as the phone-number argument with an
								// empty password; type tells the server which platform it came
								// from.
								otherLogin(openid, "", type,false);
							} else {
								jumpToPhonePage();
							}
						}
					} else {
						closeProgressDialog();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					closeProgressDialog();
				}catch (Exception e){
					closeProgressDialog();
				}
			}

			@Override
			public void onHttpErr(String e) {
				closeProgressDialog();
				ToastUtil.showLongToast(myActivity, "网络错误");
			}

		});
	}

	/**
	 * Logs in on the server, then fetches teams on success; every failure path closes the dialog
	 * and shows a toast.
	 */
	private void otherLogin(String phoneNumber, String password,
									 int type,final boolean isAutoLogin) {
		// Auto-login runs without showing the progress dialog.
		if (!isAutoLogin) {
			showProgressDialog(myActivity, true);
		}
		mHttp.login(phoneNumber, password, type, null, null, new FLHttpListener() {

			@Override
			public void onHttpDone(JSONObject json) throws JSONException {
				LogUtil.d(TAG, "otherLogin");
				String data;
				try {
					data = DES.decryptDES(json.getString("data"));
					LogUtil.d(TAG, "data:"+data);
					JSONObject obj = new JSONObject(data);
					String code = obj.getString("code");
					if (code.equals("200")) {
						JSONObject information = obj.getJSONObject("info");
						if (RongCloudEvent.getInstance() != null) {
							// If RongCloudEvent has no instance, this step is skipped, but
							// getUserTeam still runs.
							RongCloudEvent.getInstance().dealLogin(phoneNumber, password, type, information,isAutoLogin);
						}
						// Teams are fetched only after a 200 login reply.
						getUserTeam();
					} else {
						String message = obj.getString("message");
						closeProgressDialog();
						ToastUtil.showLongToast(myActivity, message);
					}
				} catch (JSONException e) {
					closeProgressDialog();
					e.printStackTrace();
				}catch (Exception e){
					Log.e(TAG, "otherLogin", e);
					closeProgressDialog();
					ToastUtil.showLongToast(myActivity, "登录失败");
				}
			}

			@Override
			public void onHttpErr(String e) {
				closeProgressDialog();
				ToastUtil.showLongToast(myActivity, "网络错误");
			}

		});
	}

	/**
	 * Final login step: loads teams, sets push with them, then routes to the home screen.
	 */
	private void getUserTeam() {

		mHttp.getUserTeam(new FLHttpListener() {

			@Override
			public void onHttpDone(JSONObject json) throws JSONException {
				LogUtil.d(TAG, "getUserTeam");
				String data;
				try {
					data = DES.decryptDES(json.getString("data"));
					LogUtil.d(TAG, "data:"+data);
					JSONObject obj = new JSONObject(data);
					String code = obj.getString("code");
					if (code.equals("200")) {
						if (!obj.isNull("info")) {
							// Parsing runs only when info is present; the team list is read back
							// from TeamInfoDBManage either way.
							Parser.parseTeamInfoList(obj,myActivity);
						}
						teamInfoList = TeamInfoDBManage.shareManage(myActivity).findByType("1");
						if (RongCloudEvent.getInstance() != null) {
							RongCloudEvent.getInstance().setPush(teamInfoList);
						}
						if (myActivity != null) {
							// Requires myActivity to be a LoginMainActivity. Any other activity
							// throws here, and the generic catch closes the dialog with no toast.
							boolean isExsitMainActivity = ((LoginMainActivity)myActivity).isExsitMainActivity(HomeActivity.class);
							LogUtil.d(TAG, "is exsit HomeActivity:"+isExsitMainActivity);
							// If a HomeActivity already exists, a success broadcast is sent and
							// the login screen finishes; otherwise the home activity is started.
							if (isExsitMainActivity) {
								BroadUtil.sendBroadReceiverWithNoData(myActivity, "com.zenvavex.AiQiuMi.login.success.ACTION");
								myActivity.finish();
							} else {
								Util.jumpToHomeActivity(myActivity);
							}
							ToastUtil.showLongToast(myActivity, "登录成功");
						}
					} else {
						String message = obj.getString("message");
						ToastUtil.showLongToast(myActivity, message);
					}
					// Reached after either code branch, so the dialog closes whether the reply was
					// 200 or not.
					closeProgressDialog();
				} catch (JSONException e) {
					e.printStackTrace();
					closeProgressDialog();
				}catch (Exception e){
					closeProgressDialog();
				}
			}

			@Override
			public void onHttpErr(String e) {
				closeProgressDialog();
				ToastUtil.showLongToast(myActivity, "网络错误");
			}

		});
	}

	/**
	 * Static, so it reports a share even when no instance exists; its toasts use the static
	 * myActivity.
	 */
	private static void shareTask() {

		mHttp.checkTask(6, new FLHttpListener() {

			@Override
			public void onHttpDone(JSONObject json) throws JSONException {
				LogUtil.d("devtag", "shareTask");
				String data;
				try {
					data = DES.decryptDES(json.getString("data"));
					LogUtil.d("devtag", "data:"+data);
					JSONObject obj = new JSONObject(data);
					String code = obj.getString("code");
					if (code.equals("200")) {
						JSONObject information = obj.getJSONObject("info");
						if (!information.isNull("complete")) {
							boolean complete = information.getBoolean("complete");
							// Only complete == true shows the mission toast and posts a
							// MainMessage so EventBus subscribers refresh the task.
							if (complete) {
								ToastUtil.showLongToastCenter(myActivity,R.string.mission_complete,R.drawable.toast_backgroud);
								MainMessage message = new MainMessage();
								message.setRefreshBobiTask(true);
								EventBus.getDefault().post(message);
							}
						}
					} else {
						String message = obj.getString("message");
						ToastUtil.showLongToast(myActivity, message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (Exception e){
					e.printStackTrace();
				}
			}

			@Override
			public void onHttpErr(String e) {
				ToastUtil.showLongToast(myActivity, "网络错误");
			}

		});
	}
	/* 跳到绑定手机页面 */
	private void jumpToPhonePage() {
		// Hands the profile built in handleMessage to the binding page: openid, nickname, photo
		// and platform type.
		Intent intent = new Intent(myActivity, BindingPhoneActivity.class);
		intent.putExtra("openid", openid);
		intent.putExtra("nickname", nickname);
		intent.putExtra("photo", photo);
		intent.putExtra("type", type);
		myActivity.startActivity(intent);
		closeProgressDialog();
	}
	/**
	 * Set through setListener on an instance; the static share methods cannot read it and take
	 * their own listener parameter instead.
	 */
	private OnClickActionListener listener;
	public void setListener(OnClickActionListener listener){
		this.listener=listener;
	}
}
