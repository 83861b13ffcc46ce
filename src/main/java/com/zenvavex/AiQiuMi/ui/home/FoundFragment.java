/*
 * Runs a discovery screen that has a search bar over a menu of entry points. A spinner picks one
 * of four search types: users, circles, circle posts or team news. Each type has its own lazily
 * created adapter, and change() puts that adapter into searchListView. Submitting text from the
 * keyboard sends the matching AppRequest with this fragment as the callback. connnectFinish then
 * routes the result by request URL to the right adapter and swaps the menu frames for the result
 * list, and the cancel button swaps them back. The menu buttons open other activities, most of
 * them only after a login check.
 */
package com.zenvavex.AiQiuMi.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralvarex.exception.HttpException;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.ralvarex.view.annotation.event.OnItemClick;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.CircleItemData;
import com.zenvavex.AiQiuMi.bean.NearbyPeople;
import com.zenvavex.AiQiuMi.bean.News;
import com.zenvavex.AiQiuMi.bean.Team;
import com.zenvavex.AiQiuMi.captrue.activity.CaptureActivity;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.common.EventUtils;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.reciver.AiQiuMiMessageReciver;
import com.zenvavex.AiQiuMi.reciver.EventListener;
import com.zenvavex.AiQiuMi.ui.Integral.IntegralStoreActivity;
import com.zenvavex.AiQiuMi.ui.adapter.CircleListAdpater;
import com.zenvavex.AiQiuMi.ui.adapter.NearByPeopleAdapter;
import com.zenvavex.AiQiuMi.ui.adapter.SearchCircleItemAdapter;
import com.zenvavex.AiQiuMi.ui.adapter.TeamNewsListAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.comment.ReplyListActivity;
import com.zenvavex.AiQiuMi.ui.home.user.FriendInforActivity;
import com.zenvavex.AiQiuMi.ui.team.TeamDataCenterActivity;
import com.zenvavex.AiQiuMi.ui.team.TeamDetailActivity;
import com.zenvavex.AiQiuMi.ui.team.TeamNewsInforActivity;
import com.zenvavex.AiQiuMi.ui.views.ScrollListView;

import java.util.ArrayList;
import java.util.List;

public class FoundFragment extends BaseFragment implements AdapterView.OnItemSelectedListener{
	 @ViewInject(R.id.type_spinner)
     private Spinner typeSpinner;
	 @ViewInject(R.id.search_view)
     private EditText searchEditView;
	 @ViewInject(R.id.cancel_button)
	 private Button cancelButton;
	 @ViewInject(R.id.search_list_view)
	 private ScrollListView searchListView;
	 @ViewInject(R.id.middle_frame)
	 private ViewGroup middleFrame;
	 @ViewInject(R.id.menu_frame)
	 private ViewGroup menuFrame;
	private NearByPeopleAdapter nearByPeopleAdapter;
	private CircleListAdpater circleMsgAdpater;
	private SearchCircleItemAdapter circleAdapter;
	private TeamNewsListAdapter teamNewsListAdapter;
	/**
	 * Starts true, is set false by the first focus event of the search field and is never set back
	 * to true.
	 */
	private boolean isFirst = true;
	/**
	 * Cast from the hosting activity, so hosting this fragment in any other activity throws
	 * ClassCastException here; it supplies the list and dataList extras for the news and data
	 * items.
	 */
	private HomeActivity homeActivity;
	
	@Override
	protected int getRootViewLayout() {
		return R.layout.found_layout;
	}
	
	@Override
	protected void onCreatedData(Bundle savedInstanceState) {
		typeSpinner.setOnItemSelectedListener(this);
		homeActivity=(HomeActivity) getActivity();
		// The spinner entries come from R.array.search_type_arr, and their positions 0 to 3 must
		// line up with the branches in change(), onEditorAction and onItemClick.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item,getResources().getStringArray(R.array.search_type_arr));
		typeSpinner.setAdapter(adapter); 
		searchEditView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The first focus gain is dropped and focus is cleared. Later gains show the
				// cancel button.
				if(hasFocus&&(!isFirst)){
					cancelButton.setVisibility(View.VISIBLE);
				}else{
					v.clearFocus();
					isFirst = false;
				}
			}
		});
		searchEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The spinner position picks both the adapter and the request; change() has
				// already put that adapter in place on selection, and change(0) below covers the
				// startup case, so the adapter used here is non-null.
				String s=searchEditView.getText().toString();
				int index=typeSpinner.getSelectedItemPosition();
				switch (index) {
				case 0:
					// Empty text clears the current list locally and sends no request.
					if(TextUtils.isEmpty(s)){
						nearByPeopleAdapter.clear();
						nearByPeopleAdapter.notifyDataSetChanged();
					}else{
						// This URL is the same key that connnectFinish compares against, so the
						// cancel, the request and the result routing must all use the same string.
						AppRequest.cancelRecentlyRequest("http://api.example/index.php?app=api&mod=User&act=index");
						AppRequest.StartSearchUserRequest(getActivity(), null,FoundFragment.this, s.toString());
					}
					break;
				case 1:
					if(TextUtils.isEmpty(s)){
						circleAdapter.clear();
						circleAdapter.notifyDataSetChanged();
					}else{
						AppRequest.cancelRecentlyRequest("http://api.example/index.php?app=api&mod=Club&act=clublist");
						AppRequest.StartSearchCirclesRequest(getActivity(), null, FoundFragment.this,s.toString());
					}
					break;
				case 2:
					if(TextUtils.isEmpty(s)){
						circleMsgAdpater.clear();
						circleMsgAdpater.notifyDataSetChanged();
					}else{
						AppRequest.cancelRecentlyRequest("http://api.example/index.php?app=api&mod=Club&act=postlist");
						AppRequest.StartSearchCircleMsgRequest(getActivity(), null, FoundFragment.this,0, s.toString());
					}
					break;
				case 3:
					if(TextUtils.isEmpty(s)){
						teamNewsListAdapter.clear();
						teamNewsListAdapter.notifyDataSetChanged();
					}else{
						AppRequest.cancelRecentlyRequest("http://api.example/index.php?app=api&mod=Club&act=news");
						AppRequest.StartSearchTeamNewsRequest(getActivity(), null, FoundFragment.this, 0, s.toString());
					}
					break;
				default:
					break;
				}
				// Returning true for every action id marks each editor action as handled, whatever
				// the key or IME action was.
				return true;
			}
		});
		// Building the position-0 adapter here makes sure searchListView has an adapter before the
		// first search or click.
		change(0);
		// Registered on a static list; onDestroyView removes the same instance.
		AiQiuMiMessageReciver.eventListeners.add(eventListener);
	}
	
	@OnClick(R.id.cancel_button)
	public void cancelButtonClick(View v){
		// Restores the menu layout that connnectFinish hid. The adapters keep their data, so the
		// next result list shows again until a new search replaces it.
		cancelButton.setVisibility(View.GONE);
		middleFrame.setVisibility(View.VISIBLE);
		menuFrame.setVisibility(View.VISIBLE);
		searchListView.setVisibility(View.GONE);
		CommonMethod.closeSoftKey(getActivity());
		searchEditView.setText("");
		searchEditView.clearFocus();
	}
	
	@OnClick(R.id.nearby_button)
	public void nearbyButtonClick(View v){
		if(CommonMethod.isLogin(getActivity())){
			startActivity(new Intent(getActivity(), NearByPeopleListActivity.class));
		}
	}
	
	@OnClick(R.id.scan_button)
	public void scanButtonClick(View v){
		Intent intent=new Intent(getActivity(), CaptureActivity.class);
		// Started from the activity rather than from the fragment, so request code 18 comes back
		// to the activity's onActivityResult; this fragment's handler only checks for 8985.
		getActivity().startActivityForResult(intent, 18);
	}

	
	@OnClick(R.id.news_item)
	public void newsItemClick(View v){
		EventUtils.setEvent("Find", "newsButtonTap");
		Intent it = new Intent(getActivity(), AllTeamMessageActivity.class);
		it.putExtra("list", homeActivity.list);
		// Passes homeActivity.list as it stands when clicked; what the list holds is set by
		// HomeActivity.
		startActivity(it);
	}
	
	@OnClick(R.id.lottory_item)
	public void lettoryItemClick(View v){
		if(CommonMethod.isLogin(getActivity())){
			Intent it = new Intent(getActivity(), LotteryTicketActivity.class);
			it.putExtra("user", ((AiQiuMiApplication) getActivity().getApplication()).getLoginUser());
			startActivity(it);
		}
	}
	
	@OnClick(R.id.activity_item)
	public void activityItemClick(View v){
		// Uses the base fragment's mActivity field, where the other handlers call getActivity().
		if(CommonMethod.isLogin(mActivity)){
			EventUtils.setEvent("Find", "eventButtonTap");
			startActivity(new Intent(mActivity, ActListActivity.class));
		}
	}
	
	@OnClick(R.id.shop_item)
	public void shopItemClick(View v){
		if(CommonMethod.isLogin(getActivity())){
			EventUtils.setEvent("Find", "shopButtonTap");
			startActivity(new Intent(getActivity(), IntegralStoreActivity.class));
		}
	}

	@OnClick(R.id.data_item)
	public void dataItemClick(View v){
		EventUtils.setEvent("Find", "dataButtonTap");
		Intent it = new Intent(getActivity(),TeamDataCenterActivity.class);
		it.putExtra("dataList", homeActivity.dataList);
		startActivity(it);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode==Activity.RESULT_OK){
			// 8985 pairs with the startActivityForResult call in onItemClick for circle posts.
			if(requestCode==8985){
				if(data!=null){
					// Removes the returned "delete" parcelable by equality; if no element of the
					// adapter data equals it, nothing is removed and the list only redraws.
					circleMsgAdpater.getDatas().remove(data.getParcelableExtra("delete"));
					circleMsgAdpater.notifyDataSetChanged();
				}
			}
		}
	}

	@OnItemClick(R.id.search_list_view)
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The spinner is read at click time, and the adapter shown always matches it, so position
		// indexes the same list the user tapped. Only the user branch needs a login.
		int index=typeSpinner.getSelectedItemPosition();
		if(index==0){
			if(CommonMethod.isLogin(getActivity())){
				NearbyPeople nearbyPeople=nearByPeopleAdapter.getItem(position);
				if(nearbyPeople!=null){
					Intent  it = new Intent (getActivity(),FriendInforActivity.class);
					it.putExtra("uid",nearbyPeople.uid);
					startActivity(it);
				}
			}
		}else if(index==1){
			Team team=circleAdapter.getItem(position);
			if(team!=null){
				Intent it=new Intent(getActivity(), TeamDetailActivity.class);
				it.putExtra("teamId", team.weiba_id);
				it.putExtra("source", team.source);
				startActivity(it);
			}
		}else if(index==2){
			CircleItemData circleItemData=circleMsgAdpater.getItem(position);
			if(circleItemData!=null){
				Intent aIntent = new Intent(getActivity(),ReplyListActivity.class);
				aIntent.putExtra("circleData",circleItemData);
				// Started from the fragment, so the result comes back to this fragment's
				// onActivityResult under 8985.
				startActivityForResult(aIntent, 8985);
			}
		}else if(index==3){
			News news=teamNewsListAdapter.getItem(position);
			if(news!=null){
				Intent intent =new Intent(getActivity(),TeamNewsInforActivity.class);
				intent.putExtra("newsId", news.news_id);
				intent.putExtra("commentCount", news.commentCount);
				intent.putExtra("newsTitle", news.title_intro);
				intent.putExtra("newsContent", news.content_intro);
				intent.putExtra("imageUri", news.image);
				intent.putExtra("url", news.url);
				intent.putExtra("user", ((AiQiuMiApplication) getActivity().getApplicationContext()).getLoginUser());
				startActivity(intent);
			}
		}
	}

	@Override
	public void preparUISendRequest() {
		// Each request opens LOADING_DIALOG; connnectFinish and connectFail dismiss it, and
		// unAvailableNetwork removes it.
		getActivity().showDialog(BaseActivity.LOADING_DIALOG);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void connnectFinish(String url, int taskId, Object obj, String msg) {
		// Every finished request closes LOADING_DIALOG opened in preparUISendRequest.
		getActivity().dismissDialog(BaseActivity.LOADING_DIALOG);
		// A null obj skips every refresh, but the frames below are swapped anyway, so a failed
		// parse still shows the result list, keeping its old or cleared contents.
		if("http://api.example/index.php?app=api&mod=Club&act=postlist".equals(url)&&obj!=null){
			circleMsgAdpater.refresh((List<CircleItemData>)obj);
		}else if("http://api.example/index.php?app=api&mod=User&act=index".equals(url)&&obj!=null){
			nearByPeopleAdapter.refresh((List<NearbyPeople>)obj);
		}else if("http://api.example/index.php?app=api&mod=Club&act=news".equals(url)&&obj!=null){
			teamNewsListAdapter.refresh((List<News>)obj);
		}else  if("http://api.example/index.php?app=api&mod=Club&act=clublist".equals(url)&&obj!=null){
			circleAdapter.refresh((List<Team>)obj);
		}
		middleFrame.setVisibility(View.GONE);
		menuFrame.setVisibility(View.GONE);
		searchListView.setVisibility(View.VISIBLE);
	}

	@Override
	public void unAvailableNetwork() {
		// removeDialog also drops the saved dialog instance, unlike dismissDialog in the other
		// callbacks.
		getActivity().removeDialog(BaseActivity.LOADING_DIALOG);
	}

	@Override
	public void connectFail(String url, HttpException e, String msg) {
		getActivity().dismissDialog(BaseActivity.LOADING_DIALOG);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Reads the position back from the spinner; it equals the position argument for this
		// selection event.
		int index=parent.getSelectedItemPosition();
		change(index);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// All four search URLs are cancelled, since a search of any type may still be pending when
		// the view goes away.
		AppRequest.cancelRecentlyRequest("http://api.example/index.php?app=api&mod=User&act=index");
		AppRequest.cancelRecentlyRequest("http://api.example/index.php?app=api&mod=Club&act=postlist");
		AppRequest.cancelRecentlyRequest("http://api.example/index.php?app=api&mod=Club&act=news");
		AppRequest.cancelRecentlyRequest("http://api.example/index.php?app=api&mod=Club&act=clublist");
		// Unregisters the listener so the static list no longer holds it, and through it this
		// fragment.
		AiQiuMiMessageReciver.eventListeners.remove(eventListener);
	}
	
	/**
	 * Clears every adapter, then attaches the one for index, creating it on first use. For
	 * example, going from position 0 to 2 empties the user list, builds the post adapter if it is
	 * still null and shows it empty. An index outside 0 to 3 clears the lists but leaves the
	 * current adapter attached.
	 */
	public void change(int index){
		clearAll();
		if(index==0){//附近人
			if(nearByPeopleAdapter==null){
				nearByPeopleAdapter=new NearByPeopleAdapter(new ArrayList<NearbyPeople>(), (BaseActivity)getActivity());
			}
			searchListView.setAdapter(nearByPeopleAdapter);
		}else if(index==2){
			if(circleMsgAdpater==null){
				circleMsgAdpater=new CircleListAdpater(new ArrayList<CircleItemData>(), this);
			}
			searchListView.setAdapter(circleMsgAdpater);
		}else if(index==3){
			if(teamNewsListAdapter==null){
				teamNewsListAdapter=new TeamNewsListAdapter(new ArrayList<News>(), getActivity());
			}
			searchListView.setAdapter(teamNewsListAdapter);
		}else if(index==1){
			if(circleAdapter==null){
				circleAdapter=new SearchCircleItemAdapter(new ArrayList<Team>(), getActivity());
			}
			searchListView.setAdapter(circleAdapter);
		}
		// Resets the query so that text typed for one type is not submitted under another.
		searchEditView.setText("");
	}
	
	/**
	 * Null checks are needed because adapters exist only after their type has been selected once;
	 * notifyDataSetChanged is not called, so the attached list redraws on its next layout pass.
	 */
	private void clearAll(){
		if(circleMsgAdpater!=null){
			circleMsgAdpater.clear();
		}
		
		if(circleAdapter!=null){
			circleAdapter.clear();
		}
		
		if(teamNewsListAdapter!=null){
			teamNewsListAdapter.clear();
		}
		
		if(nearByPeopleAdapter!=null){
			nearByPeopleAdapter.clear();
		}
	}
	/**
	 * refreshData has an empty body, so events from AiQiuMiMessageReciver change nothing on this
	 * screen.
	 */
	private EventListener eventListener = new EventListener() {
		
		@Override
		public void refreshData(int type) {
			
			
		}
	};


}
