/*
 * Binds the replies to a post: the avatar, name, time, the reply text with the addressee
 * highlighted and emoticons replaced, a reply button and a preview of the original post. Tapping
 * the avatar opens the user's own center or the other user's profile. Tapping reply opens the
 * comment editor through the hosting fragment, which receives the result. Both taps do nothing
 * unless the user is logged in. isInner is passed to the editor on each tap, so it should be set
 * before rows are tapped.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.View;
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
import com.zenvavex.AiQiuMi.common.Log;
import com.zenvavex.AiQiuMi.ui.UserCenterActivity;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.comment.SendCommentActivity;
import com.zenvavex.AiQiuMi.ui.home.user.FriendInforActivity;

import java.util.List;

public class NoReReplyListAdapter extends CommonAdapter<Reply> {
	/**
	 * The default middle avatar is used while an image loads, for empty URLs and on failure, and
	 * images are cached on disk and in memory. The avatar and the post preview both use these
	 * options.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheOnDisk(true).cacheInMemory(true)
			.showImageForEmptyUri(R.drawable.head_default_middle)
			.showImageOnFail(R.drawable.head_default_middle)
			.showImageOnLoading(R.drawable.head_default_middle).build();

	private Fragment fragment;

	private boolean isInner = false; // 是否对评论回复,还是 对话题回复

	private User logUser;
	
	private AiQiuMiApplication application;

	public NoReReplyListAdapter(List<Reply> datas, Context context,Fragment fragment) {
		super(datas, context);
		this.fragment = fragment;
		// The context must be a BaseActivity whose application is AiQiuMiApplication. The login
		// user is read here and read again when an avatar is tapped.
		this.application = (AiQiuMiApplication) ((BaseActivity) context)
				.getApplication();
		logUser = application.getLoginUser();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.reply_comment_layout_item;
	}

	@Override
	protected int[] getViewsId() {
		return new int[] { R.id.reply_head_view, R.id.reply_time_view,
				R.id.reply_name_view, R.id.reply_content_view,
				R.id.reply_button, R.id.reply_circle_text,
				R.id.reply_image_text, R.id.post_image, R.id.post_name,
				R.id.post_content };
	}

	@Override
	protected void addData2View(SparseArray<View> viewMap, final Reply reply,
			int position) {
		if (reply != null) {
			ImageView headImageView = (ImageView) viewMap
					.get(R.id.reply_head_view);
			headImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (CommonMethod.isLogin((BaseActivity) context)) {
						Intent it;
						logUser = application.getLoginUser();
						// Tapping your own avatar opens UserCenterActivity with no extras. Tapping
						// any other user's avatar opens FriendInforActivity with that user's uid.
						if(logUser.uid.equals(reply.user.uid)){
							it = new Intent(context, UserCenterActivity.class);
						}else{
							it = new Intent(context,
									FriendInforActivity.class);
							it.putExtra("uid", reply.user.uid);
						}
						context.startActivity(it);
					}
				}
			});
			if (reply != null && reply.user != null
					&& reply.user.headImg != null) {
				ImageLoader.getInstance().displayImage(reply.user.headImg.small,
						headImageView, options);
			}
			TextView replyNameView = (TextView) viewMap
					.get(R.id.reply_name_view);
			if (reply != null && reply.user != null && reply.user.uname!=null) {
				replyNameView.setText(reply.user.uname);
			}
			TextView replyContentView = (TextView) viewMap
					.get(R.id.reply_content_view);
			if (reply.toUser != null
					&& !TextUtils.isEmpty(reply.toUser.uname)) {
				String replyName = context.getString(
						R.string.reply_to_use_label, reply.toUser.uname);
				// Worked example: if replyName has length 8 and is found at index 0, the colour
				// covers characters 2 to 7, and the first two characters of the label keep the
				// default colour. If the label is not in the content, the text is shown with no
				// colour.
				int start = reply.content.indexOf(replyName);
				SpannableString spanableInfo = new SpannableString(
						reply.content);
				if (start >= 0) {
					ForegroundColorSpan span = new ForegroundColorSpan(
							context.getResources().getColor(
									R.color.at_people_color));
					spanableInfo.setSpan(span, start + 2, replyName.length()
							+ start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				// Both branches pass the text through EmoticonsUtil, here as a SpannableString and
				// below as the plain content.
				replyContentView.setText(EmoticonsUtil.getInstance(context)
						.replace(spanableInfo));
			} else {
				replyContentView.setText(EmoticonsUtil.getInstance(context)
						.replace(reply.content));
			}

			TextView replyTimeView = (TextView) viewMap
					.get(R.id.reply_time_view);
			replyTimeView.setText(reply.cdate);

			ImageView replyButton = (ImageView) viewMap
					.get(R.id.reply_button);
			replyButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (CommonMethod.isLogin((BaseActivity) context)) {
						// Starting the editor through the fragment with request code 17 sends the
						// result to the fragment's onActivityResult.
						Intent it = new Intent(fragment.getActivity(),
								SendCommentActivity.class);
						it.putExtra("postId", reply.post_id);
						// toUid and replyerId both carry the author of this reply, so the new
						// comment is addressed to that user.
						it.putExtra("toUid", reply.user.uid);
						it.putExtra("postContent", reply.content);
						it.putExtra("replyName",
								reply.user.uname);
						it.putExtra("replyerId", reply.user.uid);
						it.putExtra("isInner", isInner());
						fragment.startActivityForResult(it, 17);
					}
				}

			});
			ImageView post_image = (ImageView) viewMap.get(R.id.post_image);
			TextView post_user = (TextView) viewMap.get(R.id.post_name);
			TextView post_content = (TextView) viewMap.get(R.id.post_content);
			String url;
			// The preview shows the post's attachment when there is one, and otherwise the small
			// avatar of the post's author.
			if (TextUtils.isEmpty(reply.post_attach))
				url = reply.postUser.headImg.small;
			else
				url = reply.post_attach;
			Log.i("goo", reply.postUser.headImg.small+"-----"+reply.post_attach);
			ImageLoader.getInstance().displayImage(url, post_image, options);
			if (reply.postUser.uname !=null) {
				post_user.setText(reply.postUser.uname);
			}
			// An empty post_content clears the text from the previous item bound to this row.
			if (!TextUtils.isEmpty(reply.post_content)) {
				post_content.setText(reply.post_content);
			} else {
				post_content.setText("");
			}
		}
	}

	/**
	 * This value is read when the reply button is tapped, so a change made with setInner applies
	 * to later taps on rows already shown.
	 */
	public boolean isInner() {
		return isInner;
	}

	public void setInner(boolean isInner) {
		this.isInner = isInner;
	}

	@Override
	public List<Reply> getDatas() {
		// Returns the adapter's own list reference, so changes made through it show after the next
		// notifyDataSetChanged.
		return datas;
	}

	public long getLastCtime() {
		// Returns the ctime of the last entry in the list, or -1 when that entry is null.
		Reply reply = datas.get(getCount() - 1);
		long ctime = -1;
		if (reply != null)
			ctime = reply.ctime;
		return ctime;
	}

}
