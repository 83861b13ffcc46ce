/*
 * Binds circle posts to list rows, showing the avatar, name, time, intro text, photos, comment and
 * praise buttons, circle-name links, location and read count. The constructor builds a
 * CirlceMoreMenuUtis from the hosting fragment, and clear() ends it with destory. It runs the
 * comment and praise actions and remembers the current item that resetForwardCount edits. Posts
 * added through addNewsCircleItem are also kept in localDatas so that refresh can put them back on
 * top of newly loaded data. The static initPhotoFrame and initParentFrame fill a FrameLayout with
 * one image, a horizontal strip of images or a forwarded-post summary, and need no adapter
 * instance.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.ralvarex.adapter.CommonAdapter;
import com.ralvarex.util.PixelUtil;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.Attach;
import com.zenvavex.AiQiuMi.bean.CircleItemData;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.ui.WindowStateHelper;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.comment.ReplyListActivity;
import com.zenvavex.AiQiuMi.ui.home.cirlce.CirlceMoreMenuUtis;

import java.util.ArrayList;
import java.util.List;

public class CirclePrivateListAdpater extends CommonAdapter<CircleItemData> {

	protected static final String tag = "CircleListAdpater";
	/**
	 * Avatar options, cached in memory and on disk; the default head drawable shows while loading,
	 * on failure and for a null or empty URI, so a post whose headImg is null still gets a
	 * picture.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.displayer(new FadeInBitmapDisplayer(100))
			.cacheInMemory(true)
			.cacheOnDisk(true).showImageOnLoading(R.drawable.head_default_middle)
			.showImageOnFail(R.drawable.head_default_middle)
			.showImageForEmptyUri(R.drawable.head_default_middle)
			.build();
	
    private BaseActivity activity;
	/**
	 * Static, so one value is shared by every instance; isInner(Boolean) and setIsInner both write
	 * it.
	 */
	private static Boolean isInner = false;
	private final CirlceMoreMenuUtis cirlceMoreMenuUtis;
	
	/**
	 * Posts inserted locally through addNewsCircleItem; refresh uses this list to keep them at the
	 * top.
	 */
	private ArrayList<CircleItemData> localDatas = new ArrayList<CircleItemData>();
	private boolean isShowTitle = false;
	
	private int photoFrameHeight = DEFAULT_PHOTO_FRAME_HEIGHT;
	public final static int DEFAULT_PHOTO_FRAME_HEIGHT = 320;
	private int photoFrameItemWidth;

	//单个帖子图片加载选项
	private static  DisplayImageOptions photoOptions = new DisplayImageOptions.Builder()
	.cacheInMemory(true)
	.cacheOnDisk(true)
	.imageScaleType(ImageScaleType.EXACTLY)
	.showImageOnLoading(R.drawable.gray_rect)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.showImageOnFail(R.drawable.gray_rect)
	.showImageForEmptyUri(R.drawable.gray_rect)
	.displayer(new FadeInBitmapDisplayer(300))
	.build();
	
	/**
	 * Same as photoOptions but decoded with IN_SAMPLE_INT, which only subsamples by whole powers,
	 * for the small forwarded-post thumbnail.
	 */
	private static  DisplayImageOptions parentPhotoOptions = new DisplayImageOptions.Builder()
	.cacheInMemory(true)
	.cacheOnDisk(true)
	.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
	.showImageOnLoading(R.drawable.gray_rect)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.showImageOnFail(R.drawable.gray_rect)
	.showImageForEmptyUri(R.drawable.gray_rect)
	.displayer(new FadeInBitmapDisplayer(300))
	.build();

	/**
	 * The fragment must be attached, because getActivity() is dereferenced, and its activity must
	 * be a BaseActivity or the cast throws ClassCastException.
	 */
	public CirclePrivateListAdpater(List<CircleItemData> items,Fragment fragment) {
		super(items,fragment.getActivity().getApplicationContext());
		activity = (BaseActivity) fragment.getActivity();
		cirlceMoreMenuUtis = new CirlceMoreMenuUtis(fragment);
		checkCanLoadMore(items);
	}

	@Override
	public void clear() {
		super.clear();
		cirlceMoreMenuUtis.destory();
	}

	public void isInner(Boolean isInner) {
		CirclePrivateListAdpater.isInner = isInner;
	}

	public static Boolean getIsInner() {
		return isInner;
	}

	public static void setIsInner(Boolean isInner) {
		CirclePrivateListAdpater.isInner = isInner;
	}
	
	/**
	 * Changes the forward count of whichever item cirlceMoreMenuUtis holds as current and redraws;
	 * does nothing when no item is held.
	 */
	public void   resetForwardCount(int forward_count) {
		CircleItemData nowCircleItemData = cirlceMoreMenuUtis.getNowCircleItemData();
		if(nowCircleItemData != null) {
			nowCircleItemData.forward_count = forward_count;
			this.notifyDataSetChanged();
		}
	}
	
	@Override
	public List<CircleItemData> getDatas() {
		return datas;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.circle_list_private_item_layout;
	}

	@Override
	protected int[] getViewsId() {
		return new int[]{
				R.id.circle_head_view,R.id.circle_user_name_view,
				R.id.circle_content_view,R.id.comment_button,
				R.id.parise_button,R.id.photo_frame,
				R.id.circle_item_mark_view,R.id.circle_user_time_view,
				R.id.title_item_view,R.id.circle_user_browse_view,
				R.id.circle_item_location_view
		};
	}

	@Override
	protected void addData2View(
			final SparseArray<View> viewSparseArray,
			final CircleItemData circleItemData,
			int position) {

		//titlebar
		if(isShowTitle) {
			TextView titleView = (TextView) viewSparseArray.get(R.id.title_item_view);
			// With titles enabled only the first row shows the title view; with them disabled its
			// visibility is left as the layout or an earlier binding set it.
			if(position == 0) {
				titleView.setVisibility(View.VISIBLE);
			} else {
				titleView.setVisibility(View.GONE);
			}
		}
		
		//circle head
		ImageView circleHeadView = (ImageView) viewSparseArray.get(R.id.circle_head_view);
		// postUser must not be null; a null headImg passes a null URI, which the options turn into
		// the default head drawable.
		ImageLoader.getInstance().displayImage(circleItemData.postUser.headImg != null ? circleItemData.postUser.headImg.small : null, circleHeadView, options);
		//user name
		TextView userNameView = (TextView) viewSparseArray.get(R.id.circle_user_name_view);
		userNameView.setText(circleItemData.postUser.uname);
		TextView circleUserTimeView = (TextView) viewSparseArray.get(R.id.circle_user_time_view);
		circleUserTimeView.setText(circleItemData.post_date);
		//content
		TextView contentView = (TextView) viewSparseArray.get(R.id.circle_content_view);
		contentView.setText(circleItemData.content_intro);

		//宫格照片
		FrameLayout photoFrame = (FrameLayout) viewSparseArray.get(R.id.photo_frame);
		photoFrame.setFocusable(false);
		initPhotoFrame(activity, photoFrame, circleItemData.attachs, photoFrameHeight, photoFrameItemWidth);

		//评论
		LinearLayout commentView = (LinearLayout) viewSparseArray.get(R.id.comment_button);
		// Child views inside a list row are made non-focusable so a tap on the row still reaches
		// the list's item click; child 1 of this button is the reply-count text.
		commentView.setFocusable(false);
		((TextView)commentView.getChildAt(1)).setText(String.valueOf(circleItemData.reply_count));
		commentView.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The comment action runs only when CommonMethod.isLogin returns true.
						if(CommonMethod.isLogin(activity)){
							cirlceMoreMenuUtis.recommentEvent(circleItemData);
						}
					}
				}
		);

		//赞
		final LinearLayout pariseView = (LinearLayout) viewSparseArray.get(R.id.parise_button);
		pariseView.setFocusable(false);
		((TextView)pariseView.getChildAt(1)).setText(String.valueOf(circleItemData.parise_count));
		// isParise of 1 shows the pressed icon; any other value shows the normal one.
		if(circleItemData.isParise == 1) {
			((ImageView)pariseView.getChildAt(0)).setImageResource(R.drawable.zhan_press);
		} else {
			((ImageView)pariseView.getChildAt(0)).setImageResource(R.drawable.zhan_normal);
		}
		// A new handler per binding, handed to zanEvent; msg.obj must be an Integer, and 1
		// switches the icon to pressed and increments parise_count on the data object itself, so
		// the higher count stays when the row is rebound.
		final Handler handler  = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg != null){
					int isSuccess = (Integer)msg.obj ;
					if(isSuccess == 1){
						((ImageView)pariseView.getChildAt(0)).setImageResource(R.drawable.zhan_press);
						((TextView)pariseView.getChildAt(1)).setText(String.valueOf(++circleItemData.parise_count));
					}
				}
			}	
		};
		pariseView.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						cirlceMoreMenuUtis.zanEvent(circleItemData, handler);
					}
				}
		);
		
		TextView circleNamesView = (TextView) viewSparseArray.get(R.id.circle_item_mark_view);
		TextView locationView = (TextView) viewSparseArray.get(R.id.circle_item_location_view);
		// LinkMovementMethod makes clickable spans in the circle names respond to taps; setting it
		// makes the TextView focusable, so setFocusable(false) must come after it to keep row
		// clicks working.
		circleNamesView.setMovementMethod(LinkMovementMethod.getInstance());
		circleNamesView.setFocusable(false);
		circleNamesView.setText(CommonMethod.getAttetionCircleNames(activity, circleItemData.weiba_name));
		// Hidden for a null or empty location; the else branch sets VISIBLE again because a
		// recycled row may have been hidden.
		if(TextUtils.isEmpty(circleItemData.local)) {
			locationView.setVisibility(View.GONE);
		} else {
			locationView.setVisibility(View.VISIBLE);
			locationView.setText(circleItemData.local);
		}

		TextView borwseCountView = (TextView) viewSparseArray.get(R.id.circle_user_browse_view);
		borwseCountView.setText(context.getString(R.string.browse_count_label, circleItemData.read_count));
	}


	public void setShowTitle(boolean isShow) {
		isShowTitle = isShow;
	}

	public void setPhotoFrameHeight(int frame_height) {
		photoFrameHeight = frame_height;
    }

	public void setPhotoFrameItemWidth(int photoFrameItemWidth) {
		this.photoFrameItemWidth = photoFrameItemWidth;
	}

	/**
	 * A null post is ignored; otherwise it goes to index 0 of the shown list and is remembered in
	 * localDatas.
	 */
	public void addNewsCircleItem(CircleItemData circleItemData) {
        if(circleItemData != null) {
        	localDatas.add(circleItemData);
        	datas.add(0,circleItemData);
        	notifyDataSetChanged();
        }
	}
	
	/**
	 * Drops the post from both lists but does not call notifyDataSetChanged, so the caller must
	 * redraw.
	 */
	public void removeNewsCircleItem(CircleItemData circleItemData) {
		if(circleItemData != null) {
			localDatas.remove(circleItemData);
			datas.remove(circleItemData);
		}
	}
	
	/**
	 * The old list is emptied and the adapter then holds the caller's list itself. removeAll
	 * returns true only if at least one local post was in the new data, and only then are all
	 * local posts put in front. Example: localDatas [A], items [B, A, C] gives [B, C], then [A, B,
	 * C]; items [B, C] leaves A out.
	 */
	@Override
	public void refresh(List<CircleItemData> items) {
		datas.clear();
		datas = items;
		if(datas.removeAll(localDatas)) {
			datas.addAll(0, localDatas);
		}
		checkCanLoadMore(items);
		notifyDataSetChanged();
	}
	
	/**
	 * Assumes at least one item, since an empty list makes the index -1; returns the last item's
	 * post_time, or -1 only when that element is null.
	 */
	public long getLastCtime() {
		CircleItemData lastCircleItemData = datas.get(getCount() - 1);
		long ctime = -1;
		if(lastCircleItemData != null) {
			ctime = lastCircleItemData.post_time;
		} 
		return ctime;
	}
    
	/**
	 * 初始化帖子图片
	 * @param activity
	 * @param photoFrame
	 * @param attaches
	 * @param frame_height
	 * @param photoFrameItemWidth
	 */
	public static void initPhotoFrame(
			final Activity activity,
			FrameLayout photoFrame,
			final List<Attach> attaches , int frame_height,int photoFrameItemWidth){
		// Sizes are in dp and turned into pixels with PixelUtil: a single image is full width and
		// 132dp tall, and several images sit in a 132dp strip of 136dp-wide items.
		int singleHeightDp = 132;
		int gridItemWidthDp = 136;
		// Clearing first stops a recycled frame from keeping the previous post's images; with null
		// or no attachments the frame stays empty.
		photoFrame.removeAllViews();
		if(attaches == null || attaches.isEmpty()){
			return ;
		}

		if(attaches.size() == 1) {
			View itemView = LayoutInflater.from(activity).inflate(R.layout.circle_item_photo_grid_item_layout, null);
			final ImageView photoImageView = (ImageView) itemView.findViewById(R.id.photo_item_view);
			final ProgressBar pb_loading = (ProgressBar) itemView.findViewById(R.id.pb_loading);
			photoImageView.setAdjustViewBounds(true);
			photoImageView.setFocusable(false);
			photoImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, PixelUtil.dp2px(activity, singleHeightDp));

			photoFrame.addView(itemView, fl);
			// The thumbnail is shown if present, otherwise the original, while tapping always
			// previews the original.
			String imgUrl = attaches.get(0).thumbnail;
			if(TextUtils.isEmpty(imgUrl)) {
				imgUrl = attaches.get(0).original;
			}
			photoImageView.setOnClickListener(new ImagePerviewOnClickListener(
					activity,attaches.get(0).original));
			// The progress bar shows from the start of loading until it finishes, fails or is
			// cancelled.
			ImageLoader.getInstance().displayImage(imgUrl , photoImageView ,photoOptions,new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String s, View view) {
					pb_loading.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String s, View view, FailReason failReason) {
					pb_loading.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String s, View view, Bitmap bitmap) {
					pb_loading.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingCancelled(String s, View view) {
					pb_loading.setVisibility(View.GONE);

				}
			}, new ImageLoadingProgressListener() {
				@Override
				public void onProgressUpdate(String s, View view, int i, int i1) {

				}
			}
			);

			return ;
		}

		// Two or more attachments get a new horizontal RecyclerView backed by
		// CirclePhotoRecyclerAdapter on each call.
		RecyclerView recyclerView = new RecyclerView(activity);
		recyclerView.setFadingEdgeLength(0);
		recyclerView.setHorizontalFadingEdgeEnabled(false);
		recyclerView.setFocusable(false);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(linearLayoutManager);

		CirclePhotoRecyclerAdapter circlePhotoRecyclerAdapter = new CirclePhotoRecyclerAdapter(activity,attaches);
		circlePhotoRecyclerAdapter.setItemWidth(PixelUtil.dp2px(activity, gridItemWidthDp));
		recyclerView.setAdapter(circlePhotoRecyclerAdapter);
		FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, PixelUtil.dp2px(activity, singleHeightDp));
		photoFrame.addView(recyclerView, fl);
	}

	/**
	 * 初始化原帖内容
	 * @param activity
	 * @param photoFrame
	 * @param parentData
	 */
	public static void initParentFrame(final Activity activity,FrameLayout photoFrame,final CircleItemData parentData) {
		// Any earlier view is removed, and a null parentData leaves the frame empty.
		photoFrame.removeAllViews();

		if(parentData != null){
			View parentView = LayoutInflater.from(activity).inflate(R.layout.circle_item_parent_layout, null);
			TextView contentView = (TextView) parentView.findViewById(R.id.circle_parent_content_view);
			TextView countView = (TextView) parentView.findViewById(R.id.circle_parent_count_view);
			ImageView imageView = (ImageView) parentView.findViewById(R.id.cirlce_parent_img);
			contentView.setText(parentData.content_intro);
			// The forward, reply and praise counts fill circle_item_parent_infor in that order.
			countView.setText(activity.getString(R.string.circle_item_parent_infor, parentData.forward_count,parentData.reply_count,parentData.parise_count));

			// Only the first attachment's thumbnail is shown; without attachments the image view
			// is hidden.
			if(parentData.attachs != null && !parentData.attachs.isEmpty()) {
				final  String url = parentData.attachs.get(0).thumbnail;
				ImageLoader.getInstance().displayImage(url, new ImageViewAware(imageView) ,parentPhotoOptions);

				imageView.setVisibility(View.VISIBLE);
			} else{
				imageView.setVisibility(View.GONE);
			}
			parentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens ReplyListActivity with parentData under the "circleData" extra; the
					// result comes back to the activity's onActivityResult with request code 8985.
					Intent it = new Intent(activity,ReplyListActivity.class);
					it.putExtra("circleData",parentData);
					activity.startActivityForResult(it, 8985);
				}
			});
			photoFrame.addView(parentView);
		}
	}

	/**
	 * Opens the gallery window with just this one URL, starting at index 0.
	 */
	public static class ImagePerviewOnClickListener implements View.OnClickListener {
		private  Activity activity;
		private  String url;
		public ImagePerviewOnClickListener(Activity activity,String url){
			this.activity = activity;
			this.url = url;
		}
		@Override
		public void onClick(View v) {
			WindowStateHelper.getInstance().showGalleryWindow(activity, new String[]{ url}, 0);
		}
	}
}
