/*
 * Lets the user publish a message built from the content and image values in the launch extras to
 * several teams at once. The activity only hosts ShareInsideFragment. The fragment pre-selects up
 * to three default teams, loads the user's teams into a checkable list, and keeps the chosen team
 * ids in one HashSet that it shares with the list adapter. The release button sends the joined ids
 * in one push request, and the publish reply broadcasts a refresh and leaves the screen.
 */
package com.zenvavex.AiQiuMi.ui.team;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Toast;

import com.ralvarex.exception.HttpException;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.ralvarex.view.annotation.event.OnItemClick;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.Message;
import com.zenvavex.AiQiuMi.bean.Team;
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.reciver.AiQiuMiMessageReciver;
import com.zenvavex.AiQiuMi.task.UploadPhotosTask;
import com.zenvavex.AiQiuMi.ui.adapter.ReleaseMessageTeamAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 一键发布内容界面
 * 
 *
 */
public class ShareInsideActivity extends SwipeBackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment is added only on first creation, because after a restore the fragment
		// manager re-adds the existing one and adding again would stack a second copy.
		if (savedInstanceState == null) {
			ShareInsideFragment fragment = new ShareInsideFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, fragment).commit();
		}
	}

	public static class ShareInsideFragment extends BaseFragment<String> implements
			XListView.IXListViewListener, UploadPhotosTask.FinishGroupTaskCallback {

		@ViewInject(R.id.friend_list_view)
		private XListView teamListView;
		private ReleaseMessageTeamAdapter releaseMessageTeamAdapter;
		/**
		 * Ids of the teams the message goes to; the same set instance is handed to the adapter,
		 * and onItemClick caps it at six.
		 */
		private HashSet<String> selectedTeamIds = new HashSet<String>();
		private AiQiuMiApplication aiQiuMiApplication;
		private User loginUser;
		private Message message;
		private String tlogo;
		private String content;
		
		@Override
		protected int getRootViewLayout() {
			return R.layout.share_inside;
		}
		
		@Override
		protected void onCreatedData(Bundle savedInstanceState) {
			Bundle bundle = getArguments();
			if (bundle != null) {
				tlogo = bundle.getString("tlogo");
				content = bundle.getString("content");
				Log.i("tag", "----ShareInsideActivity-tlogo------"
						+ tlogo);
			}
			aiQiuMiApplication = (AiQiuMiApplication) getActivity()
					.getApplicationContext();
			loginUser = aiQiuMiApplication.getLoginUser();
			// Pre-selects at most three default teams: the set is still empty here, so favCount
			// stays 3, and a default list of 5 teams adds the first 3 weiba_ids while a list of 2
			// adds both.
			int favCount = 3;
			favCount = favCount - selectedTeamIds.size();
			List<Team> teamList = CommonMethod.getDefaultTeams4Message(getActivity().getApplicationContext());

			if (teamList != null) {
				AtomicInteger count = new AtomicInteger(0);
				while (count.get() < favCount && count.get() < teamList.size()) {
					Team tempTeam = teamList.get(count.getAndIncrement());
					selectedTeamIds.add(tempTeam.weiba_id);
				}

			} else {
				selectedTeamIds.add("80811");// 无默认球队时的备用id
			}

			teamListView.setItemsCanFocus(false);
			teamListView.setXListViewListener(this);
			releaseMessageTeamAdapter = new ReleaseMessageTeamAdapter(
					getActivity(), "", selectedTeamIds);
			teamListView.setAdapter(releaseMessageTeamAdapter);

			// Starts loading the team list right away instead of waiting for a pull.
			onRefresh();
		}

		@OnItemClick(R.id.friend_list_view)
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Team teamItem = releaseMessageTeamAdapter.getItem(position);
			CheckBox checkBox = (CheckBox) view.findViewById(R.id.check_box);
			// A new check is refused once six teams are chosen; unchecking is always allowed, so
			// the set can drop back below the limit.
			if (checkBox.isChecked() == false
					&& selectedTeamIds.size() == 6) {
				Toast.makeText(
						getActivity(),
						getActivity().getString(
								R.string.release_message_select_circle_limit),
						Toast.LENGTH_SHORT).show();
			} else {
				// The row's CheckBox and the set are flipped together, keeping what is shown in
				// step with what release will send.
				checkBox.setChecked(!checkBox.isChecked());
				if (checkBox.isChecked()) {
					selectedTeamIds.add(teamItem.weiba_id);
				} else {
					selectedTeamIds.remove(teamItem.weiba_id);
				}
			}
		}

		@Override
		public void onLoadMore() {

		}

		@Override
		public void preparUISendRequest() {
		}

		@Override
		public void connectFail(final String url, HttpException exception,
				String msg) {
			super.connectFail(url, exception, msg);
			teamListView.stopLoading();
		}

		@Override
		public void connnectFinish(String url, int weibaid, String result,
				String msg) {
			// Replies are told apart by URL: the first fills the adapter with team rows (an empty
			// result keeps the old rows), the second is the publish reply, and any other URL is
			// ignored.
			if ("http://backend.example/index.php?app=api&mod=Club&act=index".equals(url)) {
				teamListView.stopLoading();
				if (releaseMessageTeamAdapter != null
						&& !TextUtils.isEmpty(result)) {
					releaseMessageTeamAdapter.refreshData(result);
				}
			} else if ("http://api.sports.example/index.php?app=api&mod=Club&act=post".equals(url)) {
				if (!TextUtils.isEmpty(msg)) {
					Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT)
							.show();
				}
				// Listeners get a refresh broadcast with argument 1 before the screen closes
				// through back press.
				super.connnectFinish(url, weibaid, result, msg);
				LocalBroadcastManager.getInstance(
						getActivity().getApplicationContext()).sendBroadcast(
						AiQiuMiMessageReciver.getRefreshDataIntent(1));
				getActivity().onBackPressed();
			}

		}

		@Override
		public void onRefresh() {
			AiQiuMiApplication aiQiuMiApplication = (AiQiuMiApplication) getActivity()
					.getApplicationContext();
			User user = aiQiuMiApplication.getLoginUser();
			// No request is sent without a logged-in user.
			if (user != null) {
				AppRequest.StartGetSelfTeamListRequest(getActivity(), null,
						this);
			}
		}

		/**
		 * Adds straight to the set, without the six-team check made in onItemClick.
		 */
		public void addFavTeamId(String selectTeamId) {
			selectedTeamIds.add(selectTeamId);
		}

		@Override
		public void unAvailableNetwork() {
			super.unAvailableNetwork();
			teamListView.stopLoading();
		}
		
	
		
		/**
		 * Returns the live set rather than a copy, so a caller's changes alter what release sends.
		 */
		public HashSet<String> getSelectedTeams(){
			return selectedTeamIds;
		}
		
		@OnClick(R.id.release_btn) 
		public void release(View view){
			HashSet<String> hashSet = getSelectedTeams();
			message = new Message();
			message.content = content;
			message.type = 2;
			message.img = tlogo;
			// Ids are comma-joined in HashSet order, which is unspecified: {"12","34"} may give
			// "12,34" or "34,12".
			message.wid = TextUtils.join(",", hashSet);
			AppRequest.StartPushMessageRequest(getActivity(), null,this, message);
		}

		/**
		 * On success, broadcasts a refresh before finishing, with RESULT_CANCELED.
		 */
		@Override
		public void finishGroupTask() {
			Toast.makeText(getActivity(), "发布成功", Toast.LENGTH_SHORT).show();
			LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).sendBroadcast(AiQiuMiMessageReciver.getRefreshDataIntent(1));
			getActivity().setResult(Activity.RESULT_CANCELED);
			getActivity().finish();
		}
	}
}
