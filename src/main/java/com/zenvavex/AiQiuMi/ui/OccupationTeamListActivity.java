/*
 * Shows the teams of one category in an expandable list, with a search bar as its header. The
 * activity passes its intent extras to the fragment, which reads the "cate" parcelable for the
 * category id and title. It then requests the team list and parses the JSON reply on a background
 * task into groups that are all expanded. A search filters the full list's adapter on another
 * background task and shows the matches in a separate adapter. The cancel button clears the search
 * and reloads the full list.
 */
package com.zenvavex.AiQiuMi.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvarex.string.json.ZdfJson;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.CateInfo;
import com.zenvavex.AiQiuMi.bean.CateporyTeam;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.ui.adapter.OccupationListAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XExpandableListView;

import java.util.List;

public class OccupationTeamListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(savedInstanceState == null){
			OccupationTeamListFragment occupationTeamListFragment = new OccupationTeamListFragment();
			// Forwarding the extras is what lets onCreatedData read the "cate" parcelable through
			// getArguments.
			occupationTeamListFragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, occupationTeamListFragment).commit();
		}
	}

	public static class OccupationTeamListFragment extends BaseFragment<String>{
		String cateId ;
		private String title;
		private CateInfo cateInfo;
		@ViewInject(R.id.tv_title) private TextView tv_title;
		@ViewInject(R.id.team_list_view) private XExpandableListView teamListView;
		OccupationListAdapter occupationListAdapter;
		private ProgressBar loadiProgeressBar;
		
		@Override
		protected int getRootViewLayout() {
			return R.layout.occupation_team_list_fragment;
		}
		
		@Override
		protected void onCreatedData(Bundle savedInstanceState) {
			teamListView.addHeaderView(createSearchHeadView(), null, false);
			// The screen needs the "cate" extra; the id and title are read once and reused for the
			// title and for each reload.
			cateInfo = getArguments().getParcelable("cate");
			cateId = cateInfo.cateid;
			title = cateInfo.title;
			initTitleView();
			// groups stay expanded; group clicks are consumed
			teamListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
				
				@Override
				public boolean onGroupClick(ExpandableListView parent, View v,
						int groupPosition, long id) {
					
					return true;
				}
			});
	
			// The reply comes back through connnectFinish, which parses it off the main thread.
			AppRequest.StartGetTeamListCatetoryRequest(getActivity(),  null, this, -1, cateId);
		}

		@Override
		public void connnectFinish(String request, int statusCode, String response, String extString) {
			// Every reply, whatever its status code, is parsed in the background; the list changes
			// only in onPostExecute, and only if parsing gave a list.
			new ParseTeamCatepolyJsonTask().execute(response);
		}
		
		@OnClick(R.id.title_back_button)
		public void back(View view){
			getActivity().onBackPressed();
			// Cancels any pending club index request when the user leaves, so no late reply
			// reaches this screen.
			AppRequest.cancelRecentlyRequest("http://backend.example/index.php?app=api&mod=Club&act=index");
		}
		
		private View createSearchHeadView(){
			View headView = LayoutInflater.from(getActivity()).inflate(R.layout.search_edit_layout, null);
			headView.setBackgroundColor(getResources().getColor(R.color.base_background_color));
			loadiProgeressBar = (ProgressBar) headView.findViewById(R.id.loading_view);
			final EditText searchEditText = (EditText) headView.findViewById(R.id.search_edit_view);
			searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {
					String key = searchEditText.getText().toString().trim();
					// An empty or whitespace-only key starts no search. The action is consumed
					// either way.
					if(!TextUtils.isEmpty(key)){
						new SearchTeamTask().execute(searchEditText.getText().toString().trim());
						searchEditText.requestFocus();
					}
					return true;
				}
			});
			
			// The cancel button appears only once the search field gains focus, set by the focus
			// listener below.
			final Button cancelButton = (Button) headView.findViewById(R.id.cancel_button);
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppRequest.cancelRecentlyRequest("http://backend.example/index.php?app=api&mod=Club&act=index");
					searchEditText.setText("");
					searchEditText.clearFocus();
					cancelButton.setVisibility(View.GONE);
					// Reloads the full category list; its reply builds a new main adapter that
					// replaces the search results.
					AppRequest.StartGetTeamListCatetoryRequest(getActivity(),  null, OccupationTeamListFragment.this, -1, cateId);
				}
			});
			
			searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(hasFocus){
						cancelButton.setVisibility(View.VISIBLE);
					}
				}
			});
			return headView;
		}
		
		class SearchTeamTask extends AsyncTask<String, String, List<CateporyTeam>>{
			@Override
			protected List<CateporyTeam> doInBackground(String... params) {
				// Returns null when there is no key, or when the full list has not yet loaded and
				// so no adapter exists; onPostExecute then leaves the list unchanged.
				if(params == null || params.length <= 0 || TextUtils.isEmpty(params[0]) || occupationListAdapter == null){
					return null;
				}
				// The search always runs on the full list's adapter, because search results go to
				// a separate adapter; a second search filters all teams, not the earlier matches.
				return occupationListAdapter.search(params[0]);
			}
			@Override
			protected void onPreExecute() {
				loadiProgeressBar.setVisibility(View.VISIBLE);
			}
			@Override
			protected void onPostExecute(List<CateporyTeam> result) {
				loadiProgeressBar.setVisibility(View.GONE);
				if(result != null){
					// The search adapter is neither stored nor given cateId; only
					// occupationListAdapter keeps both.
					OccupationListAdapter searchAdapter = new OccupationListAdapter(getActivity(), result);
					teamListView.setAdapter(searchAdapter);
					for (int i = 0; i < searchAdapter.getGroupCount(); i++) {
						teamListView.expandGroup(i);
						}
				}
			}
		}
		
		private class ParseTeamCatepolyJsonTask extends AsyncTask<String, Void, List<CateporyTeam>>{

			@Override
			protected void onPostExecute(List<CateporyTeam> result) {
				try {
					// Closes the loading dialog if the base fragment showed one and clears the
					// flag. Any exception here is caught, so the list still updates.
					if(isShowDialog){
						if(OccupationTeamListFragment.this.mActivity != null){
							OccupationTeamListFragment.this.mActivity.dismissDialog(BaseActivity.LOADING_DIALOG);
							OccupationTeamListFragment.this.isShowDialog = false;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(result != null){
					// Replaced on every load; this adapter is the source that SearchTeamTask
					// filters.
					occupationListAdapter = new OccupationListAdapter(getActivity(),result);
					occupationListAdapter.cateId = cateId;
					teamListView.setAdapter(occupationListAdapter);
					int count = occupationListAdapter.getGroupCount();
					// Every group is expanded after each load; with group clicks consumed, no
					// group can be collapsed.
					for ( int i = 0; i < count; i++) {
						teamListView.expandGroup(i);
					}
					}
			}

			@Override
			protected List<CateporyTeam> doInBackground(String... params) {
				ZdfJson<CateporyTeam> zdfJson = new ZdfJson<CateporyTeam>(OccupationTeamListFragment.this.getActivity().getApplicationContext(), params[0]);
				// Reads the "list" array of the reply into CateporyTeam objects; the application
				// context keeps the parser independent of the activity.
				return zdfJson.getList("list", CateporyTeam.class);
			}
		}
		
		@Override
		public void onDestroy() {
			super.onDestroy();
			// Cancels the club request again on destroy, which covers exits that do not go through
			// the back button.
			AppRequest.cancelRecentlyRequest("http://backend.example/index.php?app=api&mod=Club&act=index");
		}
		
		private void initTitleView(){
			tv_title.setText(title);
		}

	}
}
