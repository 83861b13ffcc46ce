/*
 * Shows replies as rows with a head image, name, time and content, where any reply-to-user label
 * in the content is colored. Tapping the head opens the current user's own center or the other
 * user's profile. Tapping the reply button opens SendCommentActivity through the given fragment,
 * and the result comes back to that fragment. Both taps do nothing unless CommonMethod.isLogin
 * passes. getLastCtime gives the ctime of the last row.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvarex.adapter.CommonAdapter;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.Reply;
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.common.EmoticonsUtil;
import com.zenvavex.AiQiuMi.ui.UserCenterActivity;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.comment.SendCommentActivity;
import com.zenvavex.AiQiuMi.ui.home.user.FriendInforActivity;

import java.util.List;

public class ReplyListAdapter extends CommonAdapter<Reply> {  
	/**
	 * Loading, empty-URI and failed loads all show the default head image; images are cached in
	 * memory and on disk.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder() 
													.cacheOnDisk(true)
													.cacheInMemory(true)
													.showImageForEmptyUri(R.drawable.head_default_middle)
													.showImageOnFail(R.drawable.head_default_middle)
													.showImageOnLoading(R.drawable.head_default_middle)
													.build();
	/**
	 * Passed on as the "isInner" extra to SendCommentActivity. Set it with setInner before the
	 * reply button is tapped.
	 */
	private boolean isInner = false;
	private Fragment fragment;
	private AiQiuMiApplication application;
	private User logUser;
	public ReplyListAdapter(List<Reply> datas, Context context, Fragment fragment) {
		super(datas, context);
		this.fragment = fragment;
		// The cast means context must be a BaseActivity; any other Context throws
		// ClassCastException here.
		application = (AiQiuMiApplication) ((BaseActivity) context).getApplication();
		// The login user is read here and read again when a head is tapped.
		logUser = application.getLoginUser();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.reply_list_item_layout;
	}

	@Override
	protected int[] getViewsId() {
		return new int[] {R.id.reply_head_view, R.id.reply_time_view, R.id.reply_name_view, R.id.reply_content_view, R.id.reply_circle_text, R.id.reply_button_all};
	}

	@Override
	protected void addData2View(SparseArray<View> viewMap, final Reply reply, int position) {
		if(reply != null) {
			ImageView replyUserHeadView = (ImageView) viewMap.get(R.id.reply_head_view);
			replyUserHeadView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(CommonMethod.isLogin((BaseActivity)context)) {
						Intent it = null;
						// The login user is read again at tap time, so a login that happened after
						// the adapter was built is seen here.
						logUser = application.getLoginUser();
						// If the tapped reply is the current user's own, UserCenterActivity opens
						// with no extras; any other user's uid goes to FriendInforActivity.
						if(logUser.uid.equals(reply.user.uid)) {
							it = new Intent(context, UserCenterActivity.class);
						} else {
							it = new Intent(context, FriendInforActivity.class);
							it.putExtra("uid", reply.user.uid);
						}
						context.startActivity(it);
					}
				}
			});
			// With no user or no head image, no load is started, and the view keeps whatever image
			// it already holds.
			if(reply != null && reply.user != null && reply.user.headImg != null)
			ImageLoader.getInstance().displayImage(reply.user.headImg.small, replyUserHeadView, options);
			
			TextView replyNameView = (TextView) viewMap.get(R.id.reply_name_view);
			if(reply != null && reply.user != null && reply.user.uname != null)
			replyNameView.setText(reply.user.uname);
			
			TextView replyContentView = ((TextView) viewMap.get(R.id.reply_content_view));
			if(reply.toUser != null && !TextUtils.isEmpty(reply.toUser.uname)) {
				String toUserLabel = context.getString(R.string.reply_to_use_label, reply.toUser.uname);
				// The label is found by formatting R.string.reply_to_use_label with the target
				// name and searching the content for it; if it is not found, labelStart is -1 and
				// no color is applied.
				int labelStart = reply.content.indexOf(toUserLabel);
				SpannableString spannableString = new SpannableString(reply.content);
				if(labelStart >= 0) {
					ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.at_people_color));
					// The color span starts two characters into the label and runs to its end. For
					// example, a label found at index 0 with length 8 colors characters 2 to 7,
					// and the first two stay the normal color.
					spannableString.setSpan(span, labelStart + 2, labelStart + toUserLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				replyContentView.setText(EmoticonsUtil.getInstance(context).replace(spannableString));
			} else {
				replyContentView.setText(EmoticonsUtil.getInstance(context).replace(reply.content));
			}

			
			TextView replyTimeView = (TextView) viewMap.get(R.id.reply_time_view);
			replyTimeView.setText(reply.cdate);
			
			TextView replyall = (TextView) viewMap.get(R.id.reply_button_all);
			replyall.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(CommonMethod.isLogin((BaseActivity)context)) {
						Intent it = new Intent(fragment.getActivity(), SendCommentActivity.class);
						it.putExtra("postId", reply.post_id);
						it.putExtra("toUid", reply.user.uid);
						it.putExtra("postContent",reply.content);
						it.putExtra("replyName", reply.user.uname);
						it.putExtra("replyerId", reply.user.uid);
						it.putExtra("isInner", isInner());
						// The activity is started from the fragment, so its result goes to that
						// fragment's onActivityResult with request code 17.
						fragment.startActivityForResult(it, 17);
					}
				}
			});
		}
		
	}

	public boolean isInner() {
		return isInner;
	}

	public void setInner(boolean isInner) {
		this.isInner = isInner;
	}
	
	
	@Override
	public List<Reply> getDatas() {
		return datas;
	}

	/**
	 * Returns the ctime of the item at getCount() - 1, or -1 when that item is null. The list must
	 * hold at least one item.
	 */
	public long getLastCtime() {
		long lastTime = -1;
		Reply reply = datas.get(getCount() - 1);
		if(reply != null) {
			lastTime = reply.ctime;
		}
		return lastTime;
	}


}
