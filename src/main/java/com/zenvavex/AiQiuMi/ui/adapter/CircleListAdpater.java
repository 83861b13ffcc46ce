/*
 * Binds circle feed posts to list rows. addData2View fills one row per CircleItemData with the
 * avatar, badges and counts. It then shows either an attachment strip built by initPhotoFrame or a
 * card for the reposted parent post built by initParentFrame. Row buttons hand the item to a
 * CirlceMoreMenuUtis helper, and resetCount or resetForwardCount later write new counts into
 * whichever item that helper reports as current. Posts added through addNewsCircleItem are kept in
 * localDatas so that refresh can put them back at the top of a fresh list.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.ralvarex.adapter.CommonAdapter;
import com.ralvarex.util.PixelUtil;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.Attach;
import com.zenvavex.AiQiuMi.bean.CircleItemData;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.common.Value;
import com.zenvavex.AiQiuMi.ui.WindowStateHelper;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.comment.ReplyListActivity;
import com.zenvavex.AiQiuMi.ui.home.cirlce.CirlceMoreMenuUtis;
import com.zenvavex.AiQiuMi.ui.views.xlistview.VerticalImageSpan;

import java.util.ArrayList;
import java.util.List;

public class CircleListAdpater extends CommonAdapter<CircleItemData>{

	 
	/**
	 * 首頁圈子item 图片的处理
	 * @param activty
	 * @param photoFrame
	 * @param attaches
	 */
	public static void initPhotoFrame(Activity activty, FrameLayout photoFrame, List<Attach> attaches, int frameHeight, int itemWidth) {
		// The frame belongs to a reused row, so it is emptied first; otherwise a recycled row
		// would keep the previous post's strip. A null or empty list leaves the frame blank.
		photoFrame.removeAllViews();
		if(attaches== null || attaches.isEmpty()){
			return;
		}else{
			// A new horizontal RecyclerView is built on each bind. Items are 136dp wide in a 132dp
			// tall strip, so on a 360dp wide screen two items fill 272dp and the rest scroll into
			// view.
			RecyclerView recyclerView = new RecyclerView(activty);
			recyclerView.setFadingEdgeLength(0);
			recyclerView.setHorizontalFadingEdgeEnabled(false);
			recyclerView.setFocusable(false);
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activty);
			linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			recyclerView.setLayoutManager(linearLayoutManager);
			CirclePhotoRecyclerAdapter circlePhotoRecyclerAdapter = new CirclePhotoRecyclerAdapter(activty, attaches);
			circlePhotoRecyclerAdapter.setItemWidth(PixelUtil.dp2px(activty, 136));
			recyclerView.setAdapter(circlePhotoRecyclerAdapter);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, PixelUtil.dp2px(activty, 132));
			photoFrame.addView(recyclerView,layoutParams);
		}
	}


	 /**
	  * Opens the gallery window on one image: the url is wrapped in a one-element array and shown
	  * from index 0.
	  */
	 public static class ImagePerviewOnClickListener implements View.OnClickListener {

         private Activity activity;
         private String url;

         public ImagePerviewOnClickListener(Activity activity ,String url){
            this.activity =activity;
          	this.url = url;
         }

		 @Override
		 public void onClick(View v) {
			 WindowStateHelper.getInstance().showGalleryWindow(activity, new String[]{url}, 0);
		}

	 }

	/**
	 * 绑定父item  （针对转发的圈子item）
	 * @param photoFrame 图片容器
	 * @param parentData 转发的父博文数据
     */
	public static void initParentFrame(final Activity activity,FrameLayout photoFrame, final CircleItemData parentData){
		// Cleared for the same reason as in initPhotoFrame; a null parent leaves the frame empty.
		photoFrame.removeAllViews();
		if(parentData == null){
			return;
		}else{
			// Inflated without a parent, so attributes on the layout's root are dropped and
			// addView below gives the card the frame's default layout params.
			View parentView =  LayoutInflater.from(activity).inflate(R.layout.circle_item_parent_layout,null);
			TextView contentView = (TextView) parentView.findViewById(R.id.circle_parent_content_view);
			TextView countView = (TextView) parentView.findViewById(R.id.circle_parent_count_view);
			ImageView imageView = (ImageView) parentView.findViewById(R.id.cirlce_parent_img);

			contentView.setText(parentData.content_intro);
			countView.setText(activity.getString(R.string.circle_item_parent_infor,parentData.forward_count,parentData.reply_count,parentData.parise_count));
			// Only the first attachment's thumbnail is previewed; with no attachments the image
			// view is removed from the layout.
			if(parentData.attachs == null || parentData.attachs.isEmpty()){
				imageView.setVisibility(View.GONE);
			}else{
				String url = parentData.attachs.get(0).thumbnail;
				ImageLoader.getInstance().displayImage(url, new ImageViewAware(imageView),parentPhotoOptions);
				imageView.setVisibility(View.VISIBLE);
			}
			// Tapping the card opens the reply screen for the parent post, passed as the
			// "circleData" extra, with request code 8985 for the result.
			parentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent it = new Intent(activity, ReplyListActivity.class);
					it.putExtra("circleData",parentData);
					activity.startActivityForResult(it,8985);
				}
			});

			photoFrame.addView(parentView);
		}
	}

	public static final int DEFAULT_PHOTO_FRAME_HEIGHT = 320;
	protected static final String tag = "CircleListAdpater";
	private final CirlceMoreMenuUtis cirlceMoreMenuUtis;
	private BaseActivity activity; 
    private static DisplayImageOptions photoOptions = new DisplayImageOptions.Builder()
    	.cacheInMemory(true)
    	.cacheOnDisk(true)
    	.imageScaleType(ImageScaleType.EXACTLY)
    	.showImageOnLoading(R.drawable.gray_rect)
    	.bitmapConfig(Bitmap.Config.RGB_565)
    	.showImageOnFail(R.drawable.gray_rect)
    	.showImageForEmptyUri(R.drawable.gray_rect)
    	.displayer(new FadeInBitmapDisplayer(300)).build();

	private static DisplayImageOptions parentPhotoOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.showImageOnLoading(R.drawable.gray_rect)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showImageOnFail(R.drawable.gray_rect)
		.showImageForEmptyUri(R.drawable.gray_rect)
		.displayer(new FadeInBitmapDisplayer(300)).build();

	/**
	 * Static, so isInner and setIsInner change the share button for every adapter instance on its
	 * next bind.
	 */
	private static Boolean isInner = false;
	protected int photoFrameItemWidth;
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
								     		.displayer(new FadeInBitmapDisplayer(100))
								     		.cacheInMemory(true)
								     		.cacheOnDisk(true)
								     		.showImageOnLoading(R.drawable.head_default_middle)
								     		.showImageOnFail(R.drawable.head_default_middle)
								     		.showImageForEmptyUri(R.drawable.head_default_middle).build();
	
	/**
	 * Posts added on this device through addNewsCircleItem; refresh uses them to keep these posts
	 * at the front.
	 */
	private ArrayList<CircleItemData> localDatas = new ArrayList<CircleItemData>();
	private boolean isShowTitle = false;
	protected int photoFrameHeight = 320;
	private int type = 0;
	/**
	 * These are written by the share click handler just before the share dialog opens, so they
	 * hold the last shared post's values and not any row's values.
	 */
	private String content = "";
	private String title = "";
	private String image = "";
	private String uid = "";
	
	/**
	 * The base adapter gets the application context, while the fragment's activity is kept for
	 * dialogs and intents; that activity must be a BaseActivity or the cast throws
	 * ClassCastException.
	 */
	public CircleListAdpater(List<CircleItemData> datas, Fragment fragment) {
		super(datas, fragment.getActivity().getApplicationContext());
		this.activity = (BaseActivity) fragment.getActivity();
		cirlceMoreMenuUtis = new CirlceMoreMenuUtis(fragment);
		checkCanLoadMore(datas);
	}

	public CircleListAdpater(List<CircleItemData> datas, Fragment fragment, int type) {
		super(datas, fragment.getActivity().getApplicationContext());
		this.activity = (BaseActivity) fragment.getActivity();
		cirlceMoreMenuUtis = new CirlceMoreMenuUtis(fragment);
		checkCanLoadMore(datas);
		this.type = type;
	}
	
	/**
	 * After the base data is cleared, the menu helper is also released through destory.
	 */
	public void clear() {
		super.clear();
		cirlceMoreMenuUtis.destory();
	}

	public void isInner(Boolean isInner) {
		CircleListAdpater.isInner = isInner;
	}
	
	
	public static Boolean getIsInner() {
		return isInner;
	}
	
	

	public static void setIsInner(Boolean isInner) {
		CircleListAdpater.isInner = isInner;
	}
	
	/**
	 * Updates the item that the menu helper reports as current. If there is none nothing changes;
	 * otherwise every row is redrawn to show the new count.
	 */
	public void resetForwardCount(int forwardCount) {
		CircleItemData nowCircleItemData = cirlceMoreMenuUtis.getNowCircleItemData();
		if(nowCircleItemData != null) {
			nowCircleItemData.forward_count = forwardCount ;
			notifyDataSetChanged();
		}
	}
	
	public void resetCount(int forwardCount, int parise_count, int reply_count) {
		CircleItemData nowCircleItemData = cirlceMoreMenuUtis.getNowCircleItemData();
		if(nowCircleItemData != null) {
			nowCircleItemData.forward_count = forwardCount;
			nowCircleItemData.parise_count = parise_count;
			nowCircleItemData.reply_count = reply_count;
			notifyDataSetChanged();
		}
	}

	@Override
	public List<CircleItemData> getDatas() {
		return datas;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.circle_list_item_layout;
	}

	@Override
	protected int[] getViewsId() {
		return new int[] { R.id.circle_head_view, R.id.circle_user_name_view,
				R.id.circle_top,R.id.share_button, R.id.circle_content_view, R.id.repeat_button,
				R.id.comment_button, R.id.parise_button, R.id.photo_frame,
				R.id.circle_item_mark_view, R.id.circle_user_time_view, 
				R.id.title_item_view,R.id.circle_user_browse_view, R.id.circle_item_location_view, R.id.circle_hot};
	}

	@Override
	protected void addData2View(SparseArray<View> viewSparseArray,final CircleItemData circleItemData,final int position) {
		// When titles are on, only the row at position 0 shows the title view; when they are off,
		// its visibility is left untouched.
		if(isShowTitle) {
			TextView titleView = (TextView) viewSparseArray.get(R.id.title_item_view);
			if(position == 0 ){
				titleView.setVisibility(View.VISIBLE);
			}else{
				titleView.setVisibility(View.GONE);
			}
		}
		ImageView circleHeadView = (ImageView) viewSparseArray.get(R.id.circle_head_view);
		// With no headImg, displayImage still runs with a null uri, so the default head image
		// replaces a recycled row's old avatar.
		if(circleItemData.postUser.headImg != null){
			ImageLoader.getInstance().displayImage(circleItemData.postUser.headImg.small, circleHeadView, options);
		}else{
			ImageLoader.getInstance().displayImage(null, circleHeadView, options);
		}
		//置顶设置
		ImageView circle_top = (ImageView) viewSparseArray.get(R.id.circle_top);
		// Any nonzero top marks the post as pinned, while the hot badge needs recommend to be
		// exactly 1.
		if(circleItemData.top!=0) {
			circle_top.setVisibility(View.VISIBLE);
		}else {
			circle_top.setVisibility(View.GONE);
		}
		
		ImageView  hotCircle = (ImageView) viewSparseArray.get(R.id.circle_hot);
		
		if(circleItemData.recommend==1){
			hotCircle.setVisibility(View.VISIBLE);
		}else{
			hotCircle.setVisibility(View.GONE);
		}
		
		//分享
		ImageView share_button = (ImageView) viewSparseArray.get(R.id.share_button);
		// Share values are computed when the button is tapped, from this row's item. The image is
		// the first attachment's thumbnail or empty, and uid is empty when nobody is logged in;
		// both go into the share dialog.
		share_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				content = activity.getString(R.string.share_circle_tip, circleItemData.postUser.uname);
				image = "";
				if(circleItemData.attachs != null && circleItemData.attachs.size() != 0){
					image = circleItemData.attachs.get(0).thumbnail;
				}				
				AiQiuMiApplication  aiQiuMiApplication =  (AiQiuMiApplication) activity.getApplication();
				if(aiQiuMiApplication.getLoginUser() != null)
					uid = aiQiuMiApplication.getLoginUser().uid;
				else 
					uid = "";
				CommonMethod.showShareCircle(activity, activity.getSupportFragmentManager(), image , "", content, Value.SHARE_CIRCLE_URL(circleItemData.post_id,uid));
			}
		});
		
		if (isInner) {
			share_button.setVisibility(View.GONE);
		}
		
		TextView userNameView = (TextView) viewSparseArray.get(R.id.circle_user_name_view);
		userNameView.setText(circleItemData.postUser.uname);
		TextView circleUserTimeView = (TextView) viewSparseArray.get(R.id.circle_user_time_view);
		circleUserTimeView.setText(circleItemData.post_date);
		TextView contentView = (TextView) viewSparseArray.get(R.id.circle_content_view);
		if(TextUtils.isEmpty(circleItemData.intro)){
			contentView.setVisibility(View.GONE);
		}else{
			contentView.setVisibility(View.VISIBLE);
		}
		contentView.setText(circleItemData.intro);
		final FrameLayout photoFrame = (FrameLayout) viewSparseArray.get(R.id.photo_frame);
		photoFrame.setFocusable(false);
		final  LinearLayout repeatView = (LinearLayout) viewSparseArray.get(R.id.repeat_button);
		repeatView.setFocusable(false);
		((TextView) repeatView.getChildAt(1)).setText(String.valueOf(circleItemData.forward_count));
		// Repeat and comment clicks act only when CommonMethod.isLogin returns true, and they
		// store the row position on the item before passing it to the menu helper.
		repeatView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(CommonMethod.isLogin(activity)){
					circleItemData.position=position;
					cirlceMoreMenuUtis.repeatEvent(circleItemData);
				}
			}
		});
		final LinearLayout commentView = (LinearLayout) viewSparseArray.get(R.id.comment_button);
		commentView.setFocusable(false);
		((TextView) commentView.getChildAt(1)).setText(String.valueOf(circleItemData.reply_count));
		commentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(CommonMethod.isLogin(activity)){
					circleItemData.position=position;
					cirlceMoreMenuUtis.recommentEvent(circleItemData);
				}					
			}
		});
		final LinearLayout pariseView = (LinearLayout) viewSparseArray.get(R.id.parise_button);
		pariseView.setFocusable(false);
		((TextView) pariseView.getChildAt(1)).setText(String.valueOf(circleItemData.parise_count));
		if(circleItemData.isParise == 1){
			((ImageView) pariseView.getChildAt(0)).setImageResource(R.drawable.zhan_press);
		}else{
			((ImageView) pariseView.getChildAt(0)).setImageResource(R.drawable.zhan_normal);
		}
		// A new Handler is made on each bind, tied to the looper of the binding thread, and
		// zanEvent receives it. A message whose obj is the Integer 1 switches this row to the
		// pressed icon and raises the praise count by one, for example from 4 to 5. It also sets
		// isParise so that later binds keep the pressed state.
		final Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg != null && (Integer)msg.obj == 1 ){
					((ImageView) pariseView.getChildAt(0)).setImageResource(R.drawable.zhan_press);
					((TextView) pariseView.getChildAt(1)).setText(String.valueOf(++circleItemData.parise_count));
					circleItemData.isParise = 1;
				}
			}
		};
		pariseView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(CommonMethod.isLogin(activity)){
					cirlceMoreMenuUtis.zanEvent(circleItemData, handler);
				}
			}
		});

		//设置photoframe
		if(circleItemData.parent!= null){
			// A repost shows its parent card instead of attachments and hides the repeat button;
			// an original post shows the repeat button and its attachment strip.
			repeatView.setVisibility(View.GONE);
            initParentFrame(activity,photoFrame,circleItemData.parent);
		}else{
			repeatView.setVisibility(View.VISIBLE);
			initPhotoFrame(activity, photoFrame, circleItemData.attachs ,photoFrameHeight, photoFrameItemWidth);
		}

		TextView circleNamesView = (TextView) viewSparseArray.get(R.id.circle_item_mark_view);
		TextView locationView = (TextView) viewSparseArray.get(R.id.circle_item_location_view);
		// LinkMovementMethod lets clickable spans in the circle names respond to taps. Setting it
		// makes the view focusable, so focus is switched off again, as for the other row controls.
		circleNamesView.setMovementMethod(LinkMovementMethod.getInstance());
		circleNamesView.setFocusable(false);
		circleNamesView.setText(CommonMethod.getAttetionCircleNames(activity, circleItemData.weiba_name));
		if(TextUtils.isEmpty(circleItemData.local)) {
			locationView.setVisibility(View.GONE);
		}else {
			locationView.setVisibility(View.VISIBLE);
				//添加位置图片，类似微信的样式
		      SpannableString spannableString = new SpannableString("  " + circleItemData.local);
		      // The icon is drawn 8 px smaller than its intrinsic size in each direction, so a
		      // 40×40 drawable appears at 32×32.
		      Drawable drawable = activity.getResources().getDrawable(R.drawable.green_location_icon);
		      //调整图片大小
		      drawable.setBounds(0, 0, drawable.getIntrinsicWidth()-8, drawable.getIntrinsicHeight()-8);
		      VerticalImageSpan imageSpan = new VerticalImageSpan(drawable);
		      //用图片替换地址前的第一个字符
		      spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		      locationView.setText(spannableString);
		}
		
		TextView borwseCountView = (TextView) viewSparseArray.get(R.id.circle_user_browse_view);
		borwseCountView.setText(context.getString(R.string.browse_count_label, circleItemData.read_count));
		
	}
	
	public void setShowTitle(boolean show) {
		isShowTitle = show;
	}
	
	
	public void setPhotoFrameHeight(int height) {
		photoFrameHeight = height;
	}
	
	public void setPhotoFrameItemWidth(int photoFrameItemWidth) {
		this.photoFrameItemWidth = photoFrameItemWidth;
	}
	
	/**
	 * A non-null post goes to the front of the shown list and is also remembered in localDatas.
	 */
	public void addNewsCircleItem(CircleItemData circleItemData){
		if (circleItemData!=null) {
			localDatas .add(circleItemData);
			datas.add(0, circleItemData);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Both lists change without notifyDataSetChanged, so the list redraws only when something else
	 * notifies it.
	 */
	public void removeNewsCircleItem(CircleItemData circleItemData){
		if (circleItemData!=null) {
			localDatas.remove(circleItemData);
			datas.remove(circleItemData);
		}
	}
	
	/**
	 * The old list is emptied and replaced by the given one. removeAll returns true only if some
	 * local post was in the new list, and only then are all local posts put back in front. With
	 * local [A], a new list [B, A, C] becomes [A, B, C], while [B, C] stays [B, C].
	 */
	public void refresh(List<CircleItemData> datas) {
		this.datas.clear();
		this.datas = datas;
		if(this.datas.removeAll(localDatas)) {
			this.datas.addAll(0, localDatas);
		}
		checkCanLoadMore(datas);
		notifyDataSetChanged();
	}
	
	
	/**
	 * Returns the last item's post_time, or -1 when that entry is null.
	 */
	public long getLastCtime(){
		long ctime = -1;
		CircleItemData lastCircleItemData = datas.get(getCount()-1);
		if(lastCircleItemData != null){
			ctime = lastCircleItemData.post_time;
		}
		return ctime;
	}
	
}
