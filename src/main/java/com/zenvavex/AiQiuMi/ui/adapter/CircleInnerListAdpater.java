/*
 * Binds one circle post to a reused list row by overriding the parent adapter's per-row hook. It
 * fills in the author avatar, name, date, text, location, browse count and the praise, comment and
 * repeat counters, then lays out the attached photos. It uses the parent's context, photo frame
 * sizes and initPhotoFrame. Clicks are passed to a CirlceMoreMenuUtis built from the same
 * fragment. A successful praise comes back through a Handler that updates both the row and the
 * CircleItemData, so the new state survives a rebind.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.CircleItemData;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.home.cirlce.CirlceMoreMenuUtis;

import java.util.ArrayList;
import java.util.List;

public class CircleInnerListAdpater extends CircleListAdpater {

	protected static final String tag = "CircleListAdpater";

	/**
	 * Shared by all instances. EXACTLY scaling decodes the photo to the target view size. RGB_565
	 * stores two bytes per pixel instead of four, which halves bitmap memory. The gray rectangle
	 * covers loading, failure and empty URIs.
	 */
	private static DisplayImageOptions photoOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.showImageOnLoading(R.drawable.gray_rect)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.showImageOnFail(R.drawable.gray_rect)
			.showImageForEmptyUri(R.drawable.gray_rect)
			.displayer(new FadeInBitmapDisplayer(300)).build();
	/**
	 * Same settings as photoOptions except IN_SAMPLE_INT scaling, which only subsamples by
	 * whole-number factors, so the decoded bitmap can end up larger than its view.
	 */
	private static DisplayImageOptions parentPhotoOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.showImageOnLoading(R.drawable.gray_rect)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.showImageOnFail(R.drawable.gray_rect)
			.showImageForEmptyUri(R.drawable.gray_rect)
			.displayer(new FadeInBitmapDisplayer(300)).build();
	/**
	 * Avatar options, held per instance with no scale type or bitmap config set; the default head
	 * drawable shows while loading, on failure and for an empty URI.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.displayer(new FadeInBitmapDisplayer(100)).cacheInMemory(true)
			.cacheOnDisk(true).showImageOnLoading(R.drawable.head_default_middle)
			.showImageOnFail(R.drawable.head_default_middle)
			.showImageForEmptyUri(R.drawable.head_default_middle).build();

	private ArrayList<CircleItemData> localDatas = new ArrayList<CircleItemData>();
	private BaseActivity activity;
	private final CirlceMoreMenuUtis cirlceMoreMenuUtis;
	private boolean isShowTitle = false;

	/**
	 * The fragment's activity is cast straight to BaseActivity, so any other host throws
	 * ClassCastException, and a detached fragment leaves activity null. checkCanLoadMore then runs
	 * once on the initial list.
	 */
	public CircleInnerListAdpater(List<CircleItemData> datas, Fragment fragment) {
		super(datas, fragment);
		activity = (BaseActivity) fragment.getActivity();
		cirlceMoreMenuUtis = new CirlceMoreMenuUtis(fragment);
		checkCanLoadMore(datas);
	}

	@Override
	protected void addData2View(SparseArray<View> viewList,
			final CircleItemData circleItemData,final int position) {
		if(isShowTitle){
			TextView titleView=(TextView) viewList.get(R.id.title_item_view);
			// Rows are reused, so the title has to be hidden explicitly on every row except the
			// first; otherwise a reused first-row view would keep showing it.
			if(position==0){
				titleView.setVisibility(View.VISIBLE);
				
			}else{
				titleView.setVisibility(View.GONE);
			}
		}
		ImageView share_button = (ImageView) viewList
				.get(R.id.share_button);
		share_button.setVisibility(View.GONE);

		ImageView circleHeadView = (ImageView) viewList
				.get(R.id.circle_head_view);
		// Passing null instead of skipping the call makes the loader swap any avatar left over
		// from a reused row for the empty-URI default.
		if (circleItemData.postUser.headImg != null) {
			ImageLoader.getInstance().displayImage(
					circleItemData.postUser.headImg.small, circleHeadView, options);
		} else {
			ImageLoader.getInstance().displayImage(null, circleHeadView, options);
		}
		final TextView userNameView = (TextView) viewList
				.get(R.id.circle_user_name_view);
		userNameView.setText(circleItemData.postUser.uname);
		final TextView circleUserTimeView = (TextView) viewList
				.get(R.id.circle_user_time_view);
		circleUserTimeView.setText(circleItemData.post_date);
		final TextView contentView = (TextView) viewList
				.get(R.id.circle_content_view);
		if (TextUtils.isEmpty(circleItemData.intro)) {
			contentView.setVisibility(View.GONE);
		} else {
			contentView.setVisibility(View.VISIBLE);
		}
		// The text is set even when the view is hidden, which clears leftover text from a reused
		// row.
		contentView.setText(circleItemData.intro);
		FrameLayout photoFrame = (FrameLayout) viewList
				.get(R.id.photo_frame);
		photoFrame.setFocusable(false);

		final LinearLayout repeatView = (LinearLayout) viewList
				.get(R.id.repeat_button);
		repeatView.setFocusable(false);
		((TextView) repeatView.getChildAt(1)).setText(String
				.valueOf(circleItemData.forward_count));
		repeatView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				cirlceMoreMenuUtis.repeatEvent(circleItemData);
			}
		});

		final LinearLayout commentView = (LinearLayout) viewList
				.get(R.id.comment_button);
		commentView.setFocusable(false);
		((TextView) commentView.getChildAt(1)).setText(String
				.valueOf(circleItemData.reply_count));
		commentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The comment action only opens when isLogin returns true; otherwise this listener
				// does nothing more.
				if (CommonMethod.isLogin(activity)) {
					cirlceMoreMenuUtis.recommentEvent(circleItemData, true);
				}
			}
		});

		final LinearLayout pariseView = (LinearLayout) viewList
				.get(R.id.parise_button);
		pariseView.setFocusable(false);
		((TextView) pariseView.getChildAt(1)).setText(String
				.valueOf(circleItemData.parise_count));
		// isParise works as a flag: only 1 shows the pressed icon, and any other value shows the
		// normal one.
		if (circleItemData.isParise == 1) {
			((ImageView) pariseView.getChildAt(0))
					.setImageResource(R.drawable.zhan_press);
		} else {
			((ImageView) pariseView.getChildAt(0))
					.setImageResource(R.drawable.zhan_normal);
		}

		// Photo layout goes to initPhotoFrame with the frame height and item width held by the
		// parent adapter.
		initPhotoFrame(activity, photoFrame, circleItemData.attachs,
				photoFrameHeight, photoFrameItemWidth);

		// Built with no Looper argument, so it uses the Looper of the thread that binds rows.
		// zanEvent gets it and reports back through msg.obj, and only an Integer 1 counts as
		// success. On success the data item is changed as well as the views, so a later rebind
		// shows the same state. For example, with parise_count 5 the row shows 6, and the item
		// keeps 6 with isParise set to 1.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg != null) {
					Integer result = (Integer) msg.obj;
					if (result == 1) {
						((ImageView) pariseView.getChildAt(0))
								.setImageResource(R.drawable.zhan_press);
						final Integer zanCount = ++circleItemData.parise_count;
						((TextView) pariseView.getChildAt(1)).setText(String
								.valueOf(zanCount));
						circleItemData.isParise = 1;
					}
				}
			}
		};

		pariseView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				cirlceMoreMenuUtis.zanEvent(circleItemData, handler);

			}
		});
		TextView locationView = (TextView) viewList
				.get(R.id.circle_item_location_view);
		if(TextUtils.isEmpty(circleItemData.local)){
			locationView.setVisibility(View.GONE);
		}else{
			locationView.setVisibility(View.VISIBLE);
			locationView.setText(circleItemData.local);
		}
		TextView borwseCountView=(TextView)viewList.get(R.id.circle_user_browse_view);
		borwseCountView.setText(context.getString(R.string.browse_count_label,circleItemData.read_count));
		repeatView.setVisibility(View.GONE);
	}

}
