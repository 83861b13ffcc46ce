/*
 * Shows one circle post with its comment list. The activity only hosts ReplyListFragment, handing
 * it the intent extras as arguments, and the fragment does the work. The fragment puts the post in
 * a header view and loads comments through AppRequest into an XListView. It handles answers in
 * connnectFinish by matching the request URL against its constants: the reply list fills or
 * extends the adapter, a delete broadcasts the removal and finishes with the post as the result,
 * and a praise raises the header count and broadcasts a refresh. Comment and repost open their own
 * screens for result, and RESULT_OK from them updates the header counts.
 */
package com.zenvavex.AiQiuMi.ui.comment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.CircleItemData;
import com.zenvavex.AiQiuMi.bean.Reply;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.reciver.AiQiuMiMessageReciver;
import com.zenvavex.AiQiuMi.ui.adapter.NoReReplyListAdapter;
import com.zenvavex.AiQiuMi.ui.adapter.ReplyListAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * One circle post ("circleData") with its comments: repost, comment, praise and, for the poster,
 * delete. A deleted post comes back to the caller as the "delete" extra with RESULT_OK.
 * Extras: "isScrool" scrolls to the comments, "isInner" marks a team's inner circle, "type" 1
 * hides the circle names, "position" is the post's place in the caller's list.
 */
public class ReplyListActivity extends SwipeBackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on first creation: after a configuration change the fragment manager restores the
		// fragment, and adding it again would stack a second copy.
		if (savedInstanceState == null) {
			ReplyListFragment fragment = new ReplyListFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		}
	}

	/**
	 * Static so the system can recreate the fragment without an enclosing activity instance.
	 */
	public static class ReplyListFragment extends BaseFragment implements XListView.IXListViewListener {
		private static final String REPLY_LIST_URL = "http://server.teamapp.example/index.php?app=api&mod=Club&act=replylist";
		private static final String DELETE_URL = "http://server.example/index.php?app=api&mod=Club&act=delpost";
		private static final String PARISE_URL = "http://api.sports.example/index.php?app=api&mod=Club&act=parise";
		/**
		 * Request codes matched in onActivityResult: 9 for a repost, 17 for a comment.
		 */
		private static final int REQUEST_REPEAT = 9;
		private static final int REQUEST_COMMENT = 17;

		protected XListView replyListView;
		/**
		 * The list adapter of subclasses that show replies together with their posts.
		 */
		protected NoReReplyListAdapter noReplyListAdapter;

		@ViewInject(R.id.reply_delete_view)
		private TextView deleteView;
		private ReplyListAdapter replyListAdapter;
		private RelyListHeadView headView;
		private CircleItemData circleItemData;
		private boolean isScrool;
		private boolean isInner;
		/**
		 * The post's place in the caller's list, passed on to the comment screen.
		 */
		private int position;

		@Override
		protected int getRootViewLayout() {
			return R.layout.reply_list_activity_layout;
		}

		@Override
		protected void onCreatedData(Bundle savedInstanceState) {
			Bundle data = getArguments();
			if (data != null) {
				circleItemData = data.getParcelable("circleData");
				isScrool = data.getBoolean("isScrool", false);
				isInner = data.getBoolean("isInner", false);
				position = data.getInt("position", 0);
			}
			// Without a post there is nothing to show or act on, so the screen closes; this also
			// covers missing arguments, because circleItemData then stays null.
			if (circleItemData == null) {
				getActivity().finish();
				return;
			}
			headView = new RelyListHeadView((BaseActivity) getActivity());
			headView.loadData(circleItemData);
			// data is non-null here: a null bundle leaves circleItemData null, and that path has
			// already returned above.
			if (data.getInt("type", 0) == 1) {
				headView.hideLinkTeam();
			}
			replyListView = (XListView) getView().findViewById(R.id.reply_list_view);
			// The header is added as not selectable (false) and before setAdapter, which older
			// Android ListViews require for header views.
			replyListView.addHeaderView(headView.getView(), null, false);
			replyListAdapter = new ReplyListAdapter(new ArrayList<Reply>(), getActivity(), this);
			replyListAdapter.setInner(isInner);
			replyListView.setAdapter(replyListAdapter);
			// Load-more stays off until the first answer shows that more comments exist.
			replyListView.setPullLoadEnable(false);
			replyListView.setXListViewListener(this);
			// Delete is offered only to the poster; a post without a postUser never shows it.
			boolean isPoster = circleItemData.postUser != null
					&& CommonMethod.getLoginUid(getActivity()).equals(circleItemData.postUser.uid);
			deleteView.setVisibility(isPoster ? View.VISIBLE : View.GONE);
			replyListView.pullRefreshing();
		}

		@Override
		public void preparUISendRequest() {
		}

		@Override
		public void onRefresh() {
			// A cursor of 0 means no cursor, unlike onLoadMore, which passes the last comment's
			// time.
			AppRequest.StartGetReplyListRequest(getActivity(), null, this, circleItemData.post_id, 0);
		}

		@Override
		public void onLoadMore() {
			// Paging goes by ctime: the next page is requested after the last shown comment's
			// time, and only when that time is positive, so an empty list or a zero time sends
			// nothing.
			if (replyListAdapter.getCount() > 0) {
				long lastCtime = replyListAdapter.getLastCtime();
				if (lastCtime > 0) {
					AppRequest.StartGetReplyListRequest(getActivity(), null, this, circleItemData.post_id, lastCtime);
				}
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		public void connnectFinish(String url, int code, Object data, String msg) {
			super.connnectFinish(url, code, data, msg);
			// Responses are told apart by URL, so these constants must equal the URLs AppRequest
			// reports back.
			if (REPLY_LIST_URL.equals(url)) {
				// All three stop calls run on every reply-list answer, whatever started it, so no
				// loading indicator is left running.
				replyListView.stopLoading();
				replyListView.stopLoadMore();
				replyListView.stopRefresh();
				if (data != null) {
					List<Reply> replies = (List<Reply>) data;
					// The list view's current mode decides between appending and replacing; an
					// answer in any other mode replaces the whole list.
					if (replyListView.getModel() == XListView.MODEL_LOAD_MORE) {
						replyListAdapter.more(replies);
					} else {
						replyListAdapter.refresh(replies);
					}
					// Re-evaluated after each page, so load-more switches off once the adapter
					// reports no more.
					replyListView.setPullLoadEnable(replyListAdapter.isCanLoadMore());
					// isScrool is cleared after one jump, so later refreshes keep the user's
					// scroll position.
					if (isScrool && replyListAdapter.getCount() > 0) {
						// Past the pull header and the post header: the first comment.
						replyListView.setSelection(replyListView.getHeaderViewsCount());
						isScrool = false;
					}
				}
			} else if (DELETE_URL.equals(url)) {
				if (!TextUtils.isEmpty(msg)) {
					Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
				}
				// Listeners of the local broadcast drop the post, and the "delete" extra also
				// carries it back to a caller that started this screen for result.
				LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
						.sendBroadcast(AiQiuMiMessageReciver.getRemoveCircleItemIntent(circleItemData));
				Intent it = new Intent();
				it.putExtra("delete", circleItemData);
				getActivity().setResult(Activity.RESULT_OK, it);
				getActivity().finish();
			} else if (PARISE_URL.equals(url)) {
				// The praise count is raised locally instead of reloading the post, and the
				// broadcast asks listeners to refresh their data.
				headView.addPariseCount();
				LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
						.sendBroadcast(AiQiuMiMessageReciver.getRefreshDataIntent(1));
			}
		}

		@Override
		public void connectFail(String url, com.ralvarex.exception.HttpException e, String msg) {
			// Only a reply-list failure stops the list's loading state here; every failure is then
			// passed on to the base class.
			if (REPLY_LIST_URL.equals(url)) {
				replyListView.stopLoading();
			}
			super.connectFail(url, e, msg);
		}

		@Override
		public void unAvailableNetwork() {
			// The list view may not exist yet, for example when onCreatedData finished the screen
			// before creating it.
			if (replyListView != null) {
				replyListView.stopLoading();
			}
			super.unAvailableNetwork();
		}

		@OnClick(R.id.back_icon_image_view)
		public void back(View view) {
			getActivity().onBackPressed();
		}

		@OnClick(R.id.reply_comment_view)
		public void comment(View view) {
			// Gated on login: when CommonMethod.isLogin returns false, the tap does nothing here.
			if (CommonMethod.isLogin(getActivity())) {
				// Inner-circle posts use their own comment screen.
				Intent it = new Intent(getActivity(), isInner ? SendInnerCommentActivity.class : SendCommentActivity.class);
				it.putExtra("postId", circleItemData.post_id);
				it.putExtra("postContent", circleItemData.content_intro);
				it.putExtra("circleData", circleItemData);
				it.putExtra("position", position);
				if (circleItemData.postUser != null) {
					it.putExtra("toUid", circleItemData.postUser.uid);
				}
				startActivityForResult(it, REQUEST_COMMENT);
			}
		}

		@OnClick(R.id.reply_repeat_view)
		public void repeat(View view) {
			if (CommonMethod.isLogin(getActivity())) {
				// A repost always points at the original post.
				CircleItemData target = circleItemData.parent != null ? circleItemData.parent : circleItemData;
				Intent it = new Intent(getActivity(), RepeatActivity.class);
				it.putExtra("postId", target.post_id);
				// The name is always the shown post's poster, even when target is the parent post.
				if (circleItemData.postUser != null) {
					it.putExtra("postName", circleItemData.postUser.uname);
				}
				// For a repost of a repost, the current post's own text goes along as the hint.
				if (circleItemData.parent != null) {
					it.putExtra("repeatHint", circleItemData.content_intro);
				}
				it.putExtra("postContent", target.content_intro);
				// Only the first attachment's thumbnail is sent as the preview picture.
				if (target.attachs != null && !target.attachs.isEmpty()) {
					it.putExtra("postPic", target.attachs.get(0).thumbnail);
				}
				it.putExtra("circleData", circleItemData);
				startActivityForResult(it, REQUEST_REPEAT);
			}
		}

		@OnClick(R.id.reply_parise_view)
		public void parise(View view) {
			if (CommonMethod.isLogin(getActivity())) {
				AppRequest.StartPariseMessageRequest(getActivity(), null, this, circleItemData.post_id);
			}
		}

		@OnClick(R.id.reply_delete_view)
		public void delete(View view) {
			if (CommonMethod.isLogin(getActivity())) {
				// The screen closes only when the delete answer arrives in connnectFinish, not
				// here.
				AppRequest.StartDeleteCircleMsgRequest(getActivity(), null, this, circleItemData.post_id);
			}
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// A cancelled or failed screen changes nothing.
			if (resultCode != Activity.RESULT_OK) {
				return;
			}
			if (requestCode == REQUEST_COMMENT) {
				headView.addReplyCount();
				// After a new comment, the header count goes up by one locally and the list
				// reloads to show the comment.
				replyListView.pullRefreshing();
			} else if (requestCode == REQUEST_REPEAT) {
				headView.addRepeatCount();
			}
		}

		@Override
		public void onDestroyView() {
			super.onDestroyView();
			// Cancels any reply-list request still running, so its answer does not reach a
			// fragment whose views are gone.
			AppRequest.cancelRecentlyRequest(REPLY_LIST_URL);
		}
	}
}
