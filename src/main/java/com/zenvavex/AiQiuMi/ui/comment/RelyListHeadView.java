/*
 * Builds the header shown above a post's reply list: it inflates a layout, injects its views and
 * fills them from a post record. loadData must run before the click handler or any count-increment
 * method, since they all read the stored record, which starts as null. The increment methods
 * change that record in place and redraw the one-line forward, reply and praise summary, so any
 * other holder of the same record sees the new counts. The logged-in user id is read once at
 * construction and decides whether an avatar tap opens a friend's page or the user's own page.
 */
package com.zenvavex.AiQiuMi.ui.comment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.CircleItemData;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.ui.UserCenterActivity;
import com.zenvavex.AiQiuMi.ui.adapter.CircleListAdpater;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.home.user.FriendInforActivity;

public class RelyListHeadView {
	/**
	 * The same default head image is used while loading, for an empty URI and on failure, and a
	 * loaded avatar fades in over 500 ms.
	 */
	private  DisplayImageOptions headOptions = new DisplayImageOptions.Builder()
    .showImageOnLoading(R.drawable.head_default_middle)
    .showImageForEmptyUri(R.drawable.head_default_middle)
    .showImageOnFail(R.drawable.head_default_middle)
    .displayer(new FadeInBitmapDisplayer(500))
    .build();
    /**
     * Stays null when nobody is logged in at construction, and is never refreshed if the user logs
     * in later.
     */
    private String logUserId;
	@ViewInject(R.id.comment_content_view)
	private TextView  commentContentView;
	@ViewInject(R.id.comment_count_view)
	private TextView commentCountView;
	@ViewInject(R.id.attention_circles_view)
	private TextView attentionCirclesView;
	@ViewInject(R.id.comment_head_view)
	private ImageView commentHeadView;
	@ViewInject(R.id.photo_frame)
	private FrameLayout photoFrame;
	@ViewInject(R.id.comment_name_view)
	private TextView commentNameView;
	@ViewInject(R.id.comment_time_view)
	private TextView commentTimeView;
	@ViewInject(R.id.comment_browse_view)
	private TextView browse_count;
	@ViewInject(R.id.comment_count_text)
	private TextView comment_view;
	private BaseActivity activity;
	private final View rootView;
	private CircleItemData circleItemData;
	private AiQiuMiApplication application;
	
	/**
	 * The layout is inflated without a parent, so the caller attaches getView() itself. Injection
	 * runs last because the annotated fields are looked up inside rootView, which must exist
	 * first.
	 */
	public RelyListHeadView(BaseActivity activity) {
		this.activity  = activity ;
		rootView = LayoutInflater.from(activity).inflate(R.layout.reply_list_head_layout, null);
		application = (AiQiuMiApplication) activity.getApplication();
		if(application.isLogin()) {
			logUserId = application.getLoginUser().uid;
		}
		ViewUtils.inject(this, rootView);
	}
	
	public void hideLinkTeam(){
		attentionCirclesView.setVisibility(View.GONE);
	}
	/**
	 * A null record is ignored and leaves the earlier content and stored record as they were. The
	 * reply total label appears only for a count above zero: 12 shows 全部评论数(12), while 0 hides it.
	 * An empty intro hides the content view. A post without a parent shows its own attachments in
	 * the photo frame, using the fixed sizes passed to the adapter helper; a forwarded post shows
	 * its parent post there instead.
	 */
	@SuppressLint("NewApi")
	public void loadData(CircleItemData ciData){
		if(ciData != null) {
			circleItemData = ciData ;
			ImageLoader.getInstance().displayImage(ciData.postUser.headImg.small, commentHeadView, headOptions);
			commentNameView.setText(ciData.postUser.uname);
			if(ciData.reply_all_count>0){
			    comment_view.setVisibility(View.VISIBLE);
			    comment_view.setText("全部评论数("+ciData.reply_all_count+")");
			}else{
			    comment_view.setVisibility(View.GONE);
			}
			commentTimeView.setText(ciData.post_date);
			commentContentView.setText(ciData.content_intro);
			if(TextUtils.isEmpty(ciData.content_intro)){
			    commentContentView.setVisibility(View.GONE);
			}else{
			    commentContentView.setVisibility(View.VISIBLE);
			}
			commentCountView.setText(activity.getString(R.string.circle_item_bottom_infor, ciData.forward_count, ciData.reply_count, ciData.parise_count));
			// The link movement method makes spans in the circle names clickable, and turning
			// focus off keeps this view from taking focus inside the header.
			attentionCirclesView.setMovementMethod(LinkMovementMethod.getInstance());
			attentionCirclesView.setFocusable(false);
			attentionCirclesView.setText(CommonMethod.getAttetionCircleNames(activity, ciData.weiba_name));
			//读取贴子图片显示到界面上
			if(ciData.parent == null){
				CircleListAdpater.initPhotoFrame(activity, photoFrame, ciData.attachs,132,130);
			}else{
				CircleListAdpater.initParentFrame(activity, photoFrame, ciData.parent);
			}
			commentContentView.setTextIsSelectable(true);
		}
	}
	@OnClick(R.id.comment_head_view)
	public void openUserInforPage(View view){
		if(CommonMethod.isLogin(activity)){
			if(!circleItemData.postUser.uid.equals(logUserId)){
				Intent it = new Intent(activity, FriendInforActivity.class);
				it.putExtra("uid", circleItemData.postUser.uid);
				activity.startActivity(it);
			}else{
				activity.startActivity(new Intent(activity,UserCenterActivity.class));
			}
		}
	}
	
	/**
	 * Each increment method bumps one counter on the shared record and rebuilds the whole summary
	 * string, so all three counts are always shown together. These methods need loadData to have
	 * stored a record first.
	 */
	public void addPariseCount(){
		circleItemData.parise_count++;
		 commentCountView.setText(activity.getString(R.string.circle_item_bottom_infor,
				  circleItemData.forward_count,circleItemData.reply_count,circleItemData.parise_count));
	}
	
	public void addReplyCount(){
		circleItemData.reply_count++;
		 commentCountView.setText(activity.getString(R.string.circle_item_bottom_infor,
				  circleItemData.forward_count,circleItemData.reply_count,circleItemData.parise_count));
	}
	
	public void addRepeatCount(){
		circleItemData.forward_count++;
		 commentCountView.setText(activity.getString(R.string.circle_item_bottom_infor,
				  circleItemData.forward_count,circleItemData.reply_count,circleItemData.parise_count));
	}
	
	
	public View getView(){
		return this.rootView;
	}
}
