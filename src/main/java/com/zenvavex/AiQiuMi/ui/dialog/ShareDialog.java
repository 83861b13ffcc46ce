/*
 * A bottom dialog that shows share targets in a grid. Tapping a cell builds ShareSDK parameters
 * for that platform from title, content, url and pic_url, then shares with this dialog as the
 * listener. The grid has type cells (2 or 3), so grid position 2, Sina Weibo, exists only when
 * type is 3. The dialog cancels itself as soon as a share starts, so the PlatformActionListener
 * callbacks arrive after it has closed and work through the stored context. Those callbacks show
 * toasts and, depending on from_type, either clear all activities and open HomeActivity or
 * broadcast the result.
 */
package com.zenvavex.AiQiuMi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zenvavex.AiQiuMi.FootballApplication;
import com.zenvavex.AiQiuMi.HttpClient.bean.ShareItemBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.common.Constants;
import com.zenvavex.AiQiuMi.ui.activity.home.HomeActivity;
import com.zenvavex.AiQiuMi.ui.adapter.ShareAdapter;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * 分享对话框
 * 
 * @ClassName ShareDialog
 */
public class ShareDialog extends Dialog implements AdapterView.OnItemClickListener,
		View.OnClickListener, PlatformActionListener {
	private GridView gv_share;
	private Button btn_cancle;
	private Context context;
	private String title;
	private String content;
	private String url;
	private String pic_url;
	/**
	 * Used as both the number of grid items and the number of columns. A value other than 2 or 3
	 * leaves the list empty but still sets that many columns.
	 */
	private int type = 2;
	/**
	 * Chooses what onComplete does: 1 restarts at HomeActivity and 0 broadcasts success. The
	 * six-argument constructor leaves it at 0.
	 */
	private int from_type = 0;

	private ShareAdapter adapter;
	private List<ShareItemBean> shareItemBeanList = new ArrayList<ShareItemBean>();

	public ShareDialog(int from_type, Context context, String title,
			String content, String url, String pic_url, int type) {
		super(context, R.style.Dialog_Fullscreen);
		this.context = context;
		this.title = title;
		this.content = content;
		this.url = url;
		this.type = type;
		this.pic_url = pic_url;
		this.from_type = from_type;
		LogUtil.d("shareDebug", "pic_url  " + pic_url);
		LogUtil.d("shareDebug", "title  " + title);
		LogUtil.d("shareDebug", "content  " + content);
		LogUtil.d("shareDebug", "url  " + url);
	}

	public ShareDialog(Context context, String title, String content,
			String url, String pic_url, int type) {
		super(context, R.style.Dialog_Fullscreen);
		this.context = context;
		this.title = title;
		this.content = content;
		this.url = url;
		this.pic_url = pic_url;
		this.type = type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_share);
		initView();
		bindListener();
		initDate();
		// Window setup runs after setContentView. Zero decor padding with a MATCH_PARENT width
		// makes the sheet span the screen, and the WRAP_CONTENT height fits it to the grid.
		Window win = getWindow();
		win.setWindowAnimations(R.style.AnimBottom);
		win.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		gv_share = (GridView) findViewById(R.id.gv_share);
		btn_cancle = (Button) findViewById(R.id.btn_cancle);
	}

	/**
	 * 绑定监听
	 */
	private void bindListener() {
		btn_cancle.setOnClickListener(this);
		gv_share.setOnItemClickListener(this);
		// A transparent selector hides the grid's press highlight.
		gv_share.setSelector(new ColorDrawable(0));
	}

	private void initDate() {
		if (type == 2) {
			// Item types start at 1, so type 2 yields types 1 and 2, and type 3 yields 1, 2 and 3.
			for (int i = 1; i <= 2; i++) {
				ShareItemBean shareItemBean = new ShareItemBean();
				shareItemBean.setType(i);
				shareItemBeanList.add(shareItemBean);
			}
		}
		if (type == 3) {
			for (int i = 1; i <= 3; i++) {
				ShareItemBean shareItemBean = new ShareItemBean();
				shareItemBean.setType(i);
				shareItemBeanList.add(shareItemBean);
			}
		}
		gv_share.setNumColumns(type);
		adapter = new ShareAdapter(context, shareItemBeanList);
		gv_share.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Platform.ShareParams sp;
		// Weibo gets title and url joined into one text with no separator, and no separate title
		// or url.
		if (position == 2) {
			sp = new Platform.ShareParams();
			sp.setText(title + url);
			// When pic_url is empty, the image path from Constants is used instead. The WeChat
			// branches below repeat this choice.
			if (!TextUtil.isEmpty(pic_url)) {
				sp.setImageUrl(pic_url);
			} else {
				sp.setImagePath(Constants.SHARE_IMAGE_PATH);
			}
			Platform sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
			sinaWeibo.setPlatformActionListener(this);
			sinaWeibo.share(sp);
		}

		// Moments gets a webpage share with title, image and url; content is set only for the
		// WeChat share below.
		if (position == 0) {
			sp = new Platform.ShareParams();
			sp.setShareType(Platform.SHARE_WEBPAGE);
			sp.setTitle(title);
			if (!TextUtil.isEmpty(pic_url)) {
				sp.setImageUrl(pic_url);
			} else {
				sp.setImagePath(Constants.SHARE_IMAGE_PATH);
			}
			sp.setUrl(url);
			Platform weChatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
			weChatMoments.setPlatformActionListener(this);
			weChatMoments.share(sp);
		}

		if (position == 1) {
			sp = new Platform.ShareParams();
			sp.setShareType(Platform.SHARE_WEBPAGE);
			sp.setTitle(title);
			sp.setText(content);
			if (!TextUtil.isEmpty(pic_url)) {
				sp.setImageUrl(pic_url);
			} else {
				sp.setImagePath(Constants.SHARE_IMAGE_PATH);
			}
			sp.setUrl(url);
			Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
			weChat.setPlatformActionListener(this);
			weChat.share(sp);
		}
		// The dialog closes right away while the share continues, so only the stored context is
		// used in the callbacks.
		this.cancel();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancle:
			dismiss();
			break;
		}
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> result) {
		ToastUtil.showShortToast(context, "分享成功");
		// from_type 1 finishes every activity held by the application and starts HomeActivity from
		// the dialog's context. from_type 0 sends the success broadcast, and any other value only
		// shows the toast.
		if (from_type == 1) {
			FootballApplication.getInstance().destoryAllActivity();
			Intent intent = new Intent(context, HomeActivity.class);
			context.startActivity(intent);
		} else if (from_type == 0) {
			sendBroadReceiver(true);
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		ToastUtil.showShortToast(context, "分享失败");
		// Exceptions are compared by simple class name, so a class with one of these names matches
		// whatever its package. For these cases a second toast follows the failure toast.
		String expName = throwable.getClass().getSimpleName();
		if ("WechatClientNotExistException".equals(expName)
				|| "WechatTimelineNotSupportedException".equals(expName)
				|| "WechatFavoriteNotSupportedException".equals(expName)) {
			ToastUtil.showShortToast(context, "尚未安装,请安装微信客户端");
		}
		// A failure is broadcast for every from_type, while a success is broadcast only for
		// from_type 0; onCancel broadcasts nothing.
		sendBroadReceiver(false);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		ToastUtil.showShortToast(context, "取消分享");
	}

	/**
	 * Receivers registered for this action read the outcome from the boolean share_ok extra.
	 */
	private void sendBroadReceiver(boolean isSuccess) {
		Intent intent = new Intent();
		intent.putExtra("share_ok", isSuccess);
		intent.setAction("com.zenvavex.AiQiuMi.finish_create_team_ok");
		context.sendBroadcast(intent);
	}
}
