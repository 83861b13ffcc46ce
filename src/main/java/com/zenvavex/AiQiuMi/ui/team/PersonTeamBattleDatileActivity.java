/*
 * Shows the detail screen of one team match. The activity adds a fragment whose arguments are the
 * launching intent's extras; on creation it requests the match by matchId. Every network response
 * comes back to the shared connnectFinish, which sorts it by URL. A match response fills the reply
 * list and calls init to build the header and counters. A comment response refreshes or appends
 * the list, and a delete response closes the screen with result 1. Praise, reply and share return
 * early until teamMatch has loaded. Share and praise counts are tracked locally and raised by one
 * on each successful response.
 */
package com.zenvavex.AiQiuMi.ui.team;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.ralvarex.util.LogUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.PersonalTeamInfor;
import com.zenvavex.AiQiuMi.bean.TeamComment;
import com.zenvavex.AiQiuMi.bean.TeamMatch;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.common.Value;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.net.SimpleProcesserCallBack;
import com.zenvavex.AiQiuMi.sso.sina.SinaWeibo;
import com.zenvavex.AiQiuMi.sso.wx.WeiXin;
import com.zenvavex.AiQiuMi.ui.adapter.PersonTeamBattleReplyAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.comment.SendBattleCommentActivity;
import com.zenvavex.AiQiuMi.ui.views.ActionSheet;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class PersonTeamBattleDatileActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Passing null means no saved fragment state is handed to the framework, so every creation
		// adds a freshly built fragment below.
		super.onCreate(null);
		// The fragment class is an inner (non-static) class, so it is built bound to this activity
		// instance; the extras carry the "infor" and "matchId" keys read in onCreatedData.
		PersonTeamBattleDatileFragment f = new DetailFragment(this);
		f.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, f).commit();
	}

	/** Support 28 adds only public static fragments: this one is the inner fragment of this screen. */
	public static class DetailFragment extends PersonTeamBattleDatileFragment {
		/**
		 * screen.super() supplies the enclosing activity instance that the inner superclass
		 * constructor requires.
		 */
		public DetailFragment(PersonTeamBattleDatileActivity screen) {
			screen.super();
		}
	}

	/**
	 * Being inner lets the fragment call this activity's setResult, onBackPressed and finish
	 * directly; it also serves as the pull-to-refresh listener of the reply list.
	 */
	@SuppressLint("ValidFragment")
	protected class PersonTeamBattleDatileFragment extends BaseFragment
			implements XListView.IXListViewListener {

		@ViewInject(R.id.content_count)
		private TextView content_count;
		@ViewInject(R.id.repeat_count)
		private TextView repeat_count;
		@ViewInject(R.id.prise_count)
		private TextView prise_count;
		@ViewInject(R.id.iv_zhan)
		private ImageView parise_button;
		@ViewInject(R.id.operation_view)
		private ImageButton oper_bt;

		@ViewInject(R.id.reply_list_view)
		protected XListView replyListView;
		/**
		 * userId comes from the logged-in user and is sent with the match, praise and delete
		 * requests.
		 */
		private String userId;
		private String userName;
		/**
		 * Stays null until the match response reaches init, which is why the click handlers test
		 * it.
		 */
		private TeamMatch teamMatch;
		private PersonTeamBattleReplyAdapter adapter;
		private AiQiuMiApplication aiQiuMiApplication;
		private PersonTeamBattleHeaderView headerView;
		/**
		 * Comes from the "infor" argument when present; otherwise init falls back to the team
		 * inside the loaded match.
		 */
		private PersonalTeamInfor currTeam;
		private String matchId;
		/**
		 * Parsed from teamMatch.shareCount in init, then raised by one on each successful share
		 * report and shown in repeat_count.
		 */
		private int sharedCount;
		// Operation menu result: 1 deletes the match, 2 opens it for editing
		private Handler handler = new Handler(){

			// msg.obj is unboxed as an Integer, so a message whose obj is null or not an Integer
			// throws here.
			@Override
			public void handleMessage(Message msg) {
				if (msg!=null&&(Integer)msg.obj==1) {
					// The delete response is handled by the "/del" branch of connnectFinish, which
					// sets result 1 and leaves the screen.
					AppRequest.StartEDelBattleRequest(mActivity, null, PersonTeamBattleDatileFragment.this, teamMatch.matchId, userId);
				}else if (msg!=null&&(Integer)msg.obj==2) {
					Intent it=new Intent(getActivity(),PersonTeamCreateBattleActivity.class);
					// Inside a fragment, finish() resolves to the enclosing activity's method; the
					// editor then receives both the team and the loaded match.
					finish();
					it.putExtra("currTeam", currTeam);
					it.putExtra("personTeam", teamMatch);
					getActivity().startActivity(it);
				}
			}};


		@Override
		protected int getRootViewLayout() {
			return R.layout.battle_reply_list_layout;
		}

		@Override
		protected void onCreatedData(Bundle savedInstanceState) {
			// Without arguments no request is sent and adapter stays null, so the rest of the
			// screen depends on the arguments being present.
			Bundle data = getArguments();
			aiQiuMiApplication = (AiQiuMiApplication) getActivity()
					.getApplicationContext();

			userId = aiQiuMiApplication.getLoginUser().uid;
			
			if (data != null) {
				
				currTeam = data.getParcelable("infor");
				matchId = data.getString("matchId");
				// The adapter starts empty; the match response fills it before init attaches it to
				// the list.
				adapter = new PersonTeamBattleReplyAdapter(new ArrayList<TeamComment>(), getActivity());
				
				if (currTeam!=null) {
				// Both branches send the same match request; whether currTeam was supplied only
				// matters later in init.
				AppRequest.StartTeamBattleInforRequest(getActivity(), null, PersonTeamBattleDatileFragment.this, matchId, userId, true);
			
				}else {
				
					AppRequest.StartTeamBattleInforRequest(getActivity(), null, PersonTeamBattleDatileFragment.this, matchId, userId, true);
				}
				
				
				
				
				
			}

		}
		/**
		 * Binds a loaded match to the screen. It adds the header view, sets the three counters
		 * from the match's count strings and gives the adapter the post and author ids used for
		 * replies. shareCount must parse as an integer, or Integer.parseInt throws
		 * NumberFormatException.
		 */
		private void init(TeamMatch teamMatch) {
			if (currTeam==null) {
				currTeam = teamMatch.team;
			}
			this.teamMatch = teamMatch;
			userName = aiQiuMiApplication.getLoginUser().uname;
			headerView = new PersonTeamBattleHeaderView(getActivity());
			headerView.loadData(teamMatch, currTeam);
			// The last argument false makes the header row not selectable in the list.
			replyListView.addHeaderView(headerView.getRootView(), null, false);
			replyListView.setXListViewListener(this);
			
			prise_count.setText(teamMatch.pariseCount);
			content_count.setText(teamMatch.commentCount);
			repeat_count.setText(teamMatch.shareCount);
			sharedCount = Integer.parseInt(teamMatch.shareCount);
			
			adapter.postId = teamMatch.matchId;
			adapter.postUserId = teamMatch.userId;
			
			replyListView.setAdapter(adapter);
			replyListView.pullRefreshing();
			
			// parised is a string flag; only the exact value "true" shows the pressed icon, while
			// null or anything else shows the normal one.
			if (teamMatch.parised!=null&&teamMatch.parised.equals("true")) {
				parise_button.setImageResource(R.drawable.zhan_press);
			}else{
				parise_button.setImageResource(R.drawable.zhan_normal);
			}
			
			// && binds tighter than ||, so the menu shows for a team member (is_teamer 1) at level
			// 3, or for the match's author. For example, is_teamer 1 with level 2 viewing another
			// user's match hides it.
			if (currTeam.is_teamer==1&&currTeam.level==3||teamMatch.userId.equals(userId)) {
				oper_bt.setVisibility(View.VISIBLE);
			}else {
				oper_bt.setVisibility(View.GONE);
			}
			
		}

		@OnClick(R.id.iv_zhan)
		private void parise(View view) {
			if (teamMatch == null) {
				return;
			}
			AppRequest.StartPariseBattleRequest(getActivity(), null,
					new SimpleProcesserCallBack<String>((BaseActivity) getActivity()) {

						@Override
						public void connnectFinish(String url, int code,
								String o, String hint) {
							super.connnectFinish(url, code, o, hint);
							
							
							parise_button.setImageResource(R.drawable.zhan_press);
							
							int count = Integer.parseInt(teamMatch.pariseCount);
							count++;
							
							teamMatch.pariseCount = String.valueOf(count);
							teamMatch.parised="true";
							prise_count.setText(count+"");
							
							
						}
					}, matchId, userId);
		}

		@OnClick(R.id.iv_pinglun)
		private void reply(View view) {
			if (teamMatch == null) {
				return;
			}
			Intent it = new Intent(getActivity(), SendBattleCommentActivity.class);
			it.putExtra("postId", teamMatch.matchId);
			it.putExtra("postUserId", teamMatch.userId);
			it.putExtra("commenterId", userId);
			getActivity().startActivityForResult(it, TeamMatch.REQUEST_SEND);

		}

		/**
		 * The title uses the user's name and the team name, the body uses the team name, and the
		 * link is built from the match id and its author's id.
		 */
		private void shareMatch() {
			if (teamMatch == null || currTeam == null) {
				return;
			}

			String title = getActivity().getString(R.string.share_match_title,
					userName, currTeam.name);
			String content = getActivity().getString(
					R.string.share_match_content, currTeam.name);

			showShareTeamBattle(getActivity(), getActivity()
					.getSupportFragmentManager(), currTeam.logo, title,
					content, Value.SHARE_MATCH_URL(teamMatch.matchId,
							teamMatch.userId));
		}

		@OnClick(R.id.iv_zhuanfa)
		private void repeat(View view) {
			shareMatch();
		}

		/**
		 * The chosen menu entry comes back through handler as 1 (delete) or 2 (edit).
		 */
		@OnClick(R.id.operation_view)
		private void oper(View view) {

			CommonMethod.showOperationBattle(getActivity(), getFragmentManager(), handler);
		}

		/**
		 * Offers three share targets: index 0 sends to a WeiXin friend, 1 to the WeiXin circle
		 * (last argument true) and 2 to SinaWeibo. Right after each send call, shareTeamBattle
		 * reports the share to the server.
		 */
		public void showShareTeamBattle(final Activity activity,
				FragmentManager fm, final String imageUri, final String title,
				final String content, final String postUrl) {
			ActionSheet
					.createBuilder(activity, fm)
					.setCancelableOnTouchOutside(true)
					.setCancelButtonTitle(R.string.cancel_label)
					.setOtherButtonTitles(
							activity.getString(R.string.share_weixin_friend_label),
							activity.getString(R.string.share_weixin_circle_label),
							activity.getString(R.string.share_sina_label))
					.setListener(new ActionSheet.ActionSheetListener() {

						@Override
						public void onDismiss(ActionSheet actionSheet,
								boolean isCancel) {
							actionSheet.dismiss();
						}

						@Override
						public void onOtherButtonClick(ActionSheet actionSheet,
								int index) {
							// Only the image loader's memory cache is searched; if the logo is not
							// cached there, null is passed as the share image.
							List<Bitmap> cachedBitmaps = MemoryCacheUtils.findCachedBitmapsForImageUri(imageUri, ImageLoader.getInstance().getMemoryCache());
							Bitmap imageBitmap = cachedBitmaps.isEmpty() ? null : cachedBitmaps.get(0);
							LogUtils.d("share image uri : "+imageUri+" bitmap : "+(imageBitmap == null ? "null" : imageBitmap.toString()));
							switch (index) {
							case 0:
								WeiXin.getInstance(activity.getApplicationContext())
										.sendWX(imageBitmap, title, content,
												postUrl, false);
								shareTeamBattle(activity);
								break;
							case 1:
								WeiXin.getInstance(activity.getApplicationContext())
										.sendWX(imageBitmap, title, content,
												postUrl, true);
								shareTeamBattle(activity);
								break;
							case 2:
								SinaWeibo sinaWeibo = new SinaWeibo(
										(BaseActivity) activity, null);
								// For SinaWeibo the body becomes the content, then the match link,
								// then a fixed attribution suffix.
								String newContent = content
										+ postUrl
										+ " (分享自 @示例应用 )";
								sinaWeibo
										.sendMessage(
												imageBitmap,
												"下载客户端猛击这里", newContent,
												"http://www.sportsapp.example");
								shareTeamBattle(activity);
								break;
							}
						}
					}).show();
		}

		/**
		 * On the server's response the local sharedCount rises by one and the label is updated;
		 * teamMatch must already be loaded.
		 */
		private void shareTeamBattle(Activity activity) {
			AppRequest.StartShareTeamBattleRequest(activity, null,
					new SimpleProcesserCallBack<String>((BaseActivity) activity) {
						
						@Override
						public void connnectFinish(String url, int code,
								String o, String hint) {
							super.connnectFinish(url, code, o, hint);
							sharedCount++;
							repeat_count.setText(sharedCount+"");
						}

					}, teamMatch.matchId);
		}

		/**
		 * The order of the URL tests matters: the comment URL starts with the match-info prefix,
		 * so it must be tested first or comment lists would be cast to List<TeamMatch>. The delete
		 * test also has to come before the general match test.
		 */
		@SuppressWarnings("unchecked")
		@Override
		public void connnectFinish(String url, int code, Object o, String hint) {
			super.connnectFinish(url, code, o, hint);
			// Loading stops for every response, including null ones, so the list's refresh or
			// load-more indicator always ends.
			replyListView.stopLoading();
			if (o != null) {

				if (url.contains("http://backend.example/app/team/match/comment/")) {
					List<TeamComment> newList = (List<TeamComment>) o;
					// The list's model tells whether this page answers a load-more (appended) or a
					// refresh (replacing the list).
					if (replyListView.getModel() == XListView.MODEL_LOAD_MORE) {
						adapter.more(newList);
					} else {
						adapter.refresh(newList);
					}
					replyListView.setPullLoadEnable(adapter.isCanLoadMore());
				} else if (url.contains("http://server.example/app/team/match/") && url.contains("/del")) {
					PersonTeamBattleDatileActivity.this.setResult(1);
					PersonTeamBattleDatileActivity.this.onBackPressed();
				}else if (url.contains("http://backend.example/app/team/match")) {

					// The match response is a list and only its first element is used; an empty
					// list throws here. This local variable shadows the field, which init then
					// sets.
					TeamMatch teamMatch = ((List<TeamMatch>) o).get(0);

					List<TeamComment> newList = null;
					// Null comments are treated as an empty list so a refresh still clears the
					// adapter.
					if (teamMatch.comments == null) {
						newList = new ArrayList<TeamComment>();
					} else {
						newList = teamMatch.comments;
					}

					if (replyListView.getModel() == XListView.MODEL_LOAD_MORE) {
						adapter.more(newList);
					} else {
						adapter.refresh(newList);
					}
					replyListView.setPullLoadEnable(adapter.isCanLoadMore());

					// init runs after the adapter holds the first page of comments, so attaching
					// it shows them at once.
					init(teamMatch);

				}
			}
		}

		@Override
		public void onRefresh() {
			
			AppRequest.StartTeamBattleRelyRequest(getActivity(), null, this,
					matchId, CommonMethod.getCurrTimeStamp(),true);

		}

		@Override
		public void onLoadMore() {
			AppRequest.StartTeamBattleRelyRequest(getActivity(), null, this,
					matchId, adapter.getLastTime(),true);

		}

		@OnClick(R.id.back_bt)
		public void back(View v) {
			getActivity().onBackPressed();
		}


	}

}
