/*
 * Records a personal team's match result, either as a new report or as an edit of an existing one.
 * The activity only hosts a fragment, and that fragment does the work. The fragment reads the team
 * and any existing match from its arguments, fills the form when editing, and requests the team's
 * player list for the name picker. On submit it sends a create or modify request, and it routes
 * each network response by its URL. When photos were picked, it queues one upload per photo and
 * closes when the upload group reports completion. Player rows (EventView) share the activity's
 * fields with the fragment: the row container, the row list, the names already used, and the
 * name-to-number map.
 */
package com.zenvavex.AiQiuMi.ui.team;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvarex.exception.HttpException;
import com.ralvarex.string.json.ZdfJson;
import com.ralvarex.util.album.ImageItem;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.PersonalTeamInfor;
import com.zenvavex.AiQiuMi.bean.PersonalTeamPlayer;
import com.zenvavex.AiQiuMi.bean.TeamMatch;
import com.zenvavex.AiQiuMi.bean.TeamMatchEvent;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.common.EventUtils;
import com.zenvavex.AiQiuMi.common.Value;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.task.UploadPhotosTask;
import com.zenvavex.AiQiuMi.task.UploadTaskItem;
import com.zenvavex.AiQiuMi.ui.adapter.ReleaseMessagePhotosAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.base.EditFragment;
import com.zenvavex.AiQiuMi.ui.dialog.LoadingDialog;
import com.zenvavex.AiQiuMi.ui.dialog.WheelDialog;
import com.zenvavex.AiQiuMi.ui.photo.MultipSelectPicActivity;
import com.zenvavex.AiQiuMi.ui.views.ContainsEmojiEditText;
import com.zenvavex.AiQiuMi.ui.views.dialog.CustomDialog;
import com.zenvavex.AiQiuMi.ui.views.wheel.DateWheelDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PersonTeamCreateBattleActivity extends BaseActivity {
    /**
     * Player name to player number, filled from the player-list response and read when each
     * event's teamNumber is set; names not from that list map to null.
     */
    private HashMap<String,String> inforMap = new HashMap<String,String>();
	private LinearLayout container;
	/**
	 * Raw alias of the fragment's row list, set in onCreatedData so EventView rows can remove
	 * themselves without a fragment reference.
	 */
	private ArrayList listEvent;
	/**
	 * Names already assigned to a row; the picker refuses a name found here, and removing a row
	 * frees its name.
	 */
	private ArrayList<String> namedList = new ArrayList<String>();
	/**
	 * Choices for the player picker; stays null until the player-list response arrives.
	 */
	private String[] headlineArr;
	/**
	 * Used only while loading a stored match, so that all events of one player land in a single
	 * row keyed by the player name.
	 */
	private HashMap<String,EventView> changeInitList = new HashMap<String,EventView>();
	private WheelDialog wheelDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Passing null skips restoring saved fragment state, so the fragment added below is not
		// stacked on top of a restored copy after recreation.
		super.onCreate(null);

		CreateBattleFragment circleFragment = new BattleFragment(this);
		circleFragment.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction().add(android.R.id.content, circleFragment).commit();

	}

	/** Support 28 adds only public static fragments: this one is the inner fragment of this screen. */
	@SuppressLint("ValidFragment")
	public static class BattleFragment extends CreateBattleFragment {
		public BattleFragment(PersonTeamCreateBattleActivity screen) {
			// CreateBattleFragment is an inner class and needs an enclosing instance; this
			// qualified super call binds it to the given activity, whose shared fields the
			// fragment and rows use.
			screen.super();
		}
	}

	@SuppressLint("ValidFragment")
	private class CreateBattleFragment extends EditFragment implements UploadPhotosTask.FinishGroupTaskCallback {

		@ViewInject(R.id.tv_host_score)
		private EditText host_score;
		@ViewInject(R.id.away_team_name)
		private ContainsEmojiEditText away_team_name;
		@ViewInject(R.id.other_team_score)
		private EditText other_team_score;
		@ViewInject(R.id.match_time)
		private TextView team_time;
		@ViewInject(R.id.et_match_addr)
		private EditText et_match_addr;
		@ViewInject(R.id.match_comment)
		private ContainsEmojiEditText match_comment;
		@ViewInject(R.id.add_pic_gridview)
		private GridView addPicGridView;
		@ViewInject(R.id.honer_team_name)
		private TextView host_team_name;
		@ViewInject(R.id.event_view)
		private LinearLayout event_view;
		@ViewInject(R.id.back_button)
		private ImageButton backBtn;

		private PersonalTeamInfor infor;
		private TeamMatch teamMatch;
		private ArrayList<EventView> list = new ArrayList<EventView>();

		private ArrayList<ImageItem> selectedPhotos = new ArrayList<ImageItem>();
		private Boolean isModify = false;

		private AiQiuMiApplication application;

		private String userId;
		private Dialog dialog;

		private String teamId;

		@Override
		protected int getRootViewLayout() {
			return R.layout.person_team_create_battle_layout;
		}

		@Override
		protected void onCreatedData(Bundle savedInstanceState) {
			Bundle bundle = getArguments();
			if (bundle != null) {
				// The one loading dialog, shown on submit and hidden by a response, a failure, the
				// end of uploads, or onDestroy.
				dialog = onCreateDialog(CREATE_EDIT_DIALOG);
				container = event_view;
				listEvent = list;
				// With the empty selection the grid still gets an adapter, and its last cell is
				// the one the click handler treats as the add-photos cell.
				loadPhotosViews(selectedPhotos);
				infor = bundle.getParcelable("currTeam");
				teamMatch = bundle.getParcelable("personTeam");
				application = (AiQiuMiApplication)getActivity().getApplication();
				userId = application.getLoginUser().uid;
				// When both arguments are present, the team from currTeam wins, because its id is
				// assigned after the match's teamId.
				if(teamMatch != null){
					teamId = teamMatch.teamId;
					isModify = true;
					initView(teamMatch);
				}
				if(infor!=null){
					teamId = infor.team_id;
				}

				host_team_name.setText(this.infor.name);
				
				// The answer comes back through connnectFinish, which builds headlineArr and
				// inforMap.
				AppRequest.StartGetPersonalTeamPlayersRequest(
						getActivity(), null,
						this, teamId, "");

			}
		}
		
		@OnClick({R.id.back_button})
		private void backButton(View view){
			getActivity().onBackPressed();
		}
		
		@OnClick(R.id.tv_add_line)
		private void addEvent(View view){
			// A new row is allowed only when there are no rows or the last row has a name, so at
			// most one nameless row can exist, at the end.
			if(list.size() == 0||!list.get(list.size()-1).isBlank()){
				EventView eventView = new EventView((BaseActivity)getActivity());
				event_view.addView(eventView.rootView);
				list.add(eventView);
			}else{
				Toast.makeText(getActivity(), "队员名称不能为空!",Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Request code 1 matches the picker launch in loadPhotosViews; the returned list
			// replaces the whole selection.
			if (resultCode == Activity.RESULT_OK && requestCode == 1 && data != null) {
				selectedPhotos = data.getParcelableArrayListExtra("selectedPhotos");
				loadPhotosViews(selectedPhotos);
			}
		}

		/**
		 * Stored photos are not restored into the form, so the toast asks the user to add them
		 * again.
		 */
		private void initView(TeamMatch teamMatch) {
			if(teamMatch.photos.size()>0){
				Toast.makeText(getActivity(), "请重新加入图片", Toast.LENGTH_SHORT).show();
			}
			host_score.setText(teamMatch.score);
			away_team_name.setText(teamMatch.awayName);
			other_team_score.setText(teamMatch.awayScore);
			// A report saved without a date has an empty matchTime, which leaves the field empty.
			team_time.setText(TextUtils.isEmpty(teamMatch.matchTime) ? "" : CommonMethod.getDateFormStamp(Long.valueOf(teamMatch.matchTime)));
			et_match_addr.setText(teamMatch.matchAddr);
			if(teamMatch.des!=null){
				match_comment.setText(teamMatch.des);
			}
			// Events are flattened per type and regrouped by name. For example, {A, type 1, "2"}
			// and {A, type 3, "1"} give one row for A showing 2 goals and 1 red card. Events with
			// an empty name are dropped.
			for(TeamMatchEvent event:teamMatch.events){
				if(!TextUtils.isEmpty(event.teamName)){
					if(changeInitList.get(event.teamName)==null){
						EventView view = new EventView((BaseActivity)getActivity());
						setData(view,event,true);
						changeInitList.put(event.teamName, view);
					}else{
						EventView view = changeInitList.get(event.teamName);
						setData(view,event,false);
					}
				}
			}
		}

		/**
		 * Type codes match getEvent: 1 is the score field, 2 the assist field, 3 the red-card
		 * field, 4 the yellow-card field; other types change nothing. Only the first event for a
		 * player (isAdd) names the row and registers it in the container, namedList and listEvent.
		 */
		private void setData(EventView view,TeamMatchEvent event,Boolean isAdd){
			switch(event.type){
			case 1:
				view.scoreView.setText(event.event);
				break;
			case 2:
				view.helpView.setText(event.event);
				break;
			case 3:
				view.redView.setText(event.event);
				break;
			case 4:
				view.yellView.setText(event.event);
				break;
			}
			if(isAdd){
				view.ed_name.setText(event.teamName);
				if(!(event.teamName == null)){
					container.addView(view.rootView);
					namedList.add(event.teamName);
					listEvent.add(view);
				}
			}
		}



		private static final int CREATE_EDIT_DIALOG = 1;
		/**
		 * Returns the loading dialog for CREATE_EDIT_DIALOG and null for any other id.
		 */
		protected Dialog onCreateDialog(int id) {
			Dialog dialog = null;
			switch (id) {
			case CREATE_EDIT_DIALOG:
				dialog = new LoadingDialog(getActivity());
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
					}
				});
				break;
			default:
				break;
			}

			return dialog;
		}
		@Override
		public void connnectFinish(String url, int code, Object result,
				String msg) {
			super.connnectFinish(url, code, result, msg);
			// A null result is ignored, so the loading dialog then stays up.
			if (result != null ) {
				if(url.equals("http://server.example/app/team/match/create")){
					String newMsg = (String) result;
					// The create and modify branches behave alike. With no photos the screen
					// closes at once; otherwise the response text is passed on to sendImgs to read
					// the new match id.
					if (selectedPhotos.isEmpty()) {
						removeDialog();
						getActivity().onBackPressed();
					} else {
						sendImgs(newMsg);
					}
				}else if(url.equals("http://server.example/app/team/match")){
					ArrayList<TeamMatch> personalTeamInfors = (ArrayList<TeamMatch>) result;
					// For the match query, the first returned match fills the form.
					initView(personalTeamInfors.get(0));
				}else if(url.contains("http://api.ballclub.example/app/team/match/")){
					String newMsg = (String) result;
					if (selectedPhotos.isEmpty()) {
						removeDialog();
						getActivity().onBackPressed();
					} else {
						sendImgs(newMsg);
					}
				}else if(url.equals("http://server.teamapp.example/index.php?app=api&mod=TeamGroup&act=playerlist")){
					List<PersonalTeamPlayer> personList = (List<PersonalTeamPlayer>) result;
					getMumberArray(personList);
				}
			}

		}

		@Override
		public void connectFail(String url, HttpException e, String errorMsg) {
			super.connectFail(url, e, errorMsg);
			// Hides the loading dialog so that a failed request leaves the form usable again.
			removeDialog();
		}


		private void removeDialog() {
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
			}
		}

		private void getMumberArray(List<PersonalTeamPlayer> list){
			ArrayList<String> nameList = new ArrayList<String>();
			for(PersonalTeamPlayer player:list){
				nameList.add(player.uname);
				inforMap.put(player.uname, player.no);
			}
			// A name that appears twice stays twice in the picker, and its last number wins in
			// inforMap.
			headlineArr = nameList.toArray(new String[list.size()]);
		}
		
		@Override
		public void onDestroy() {
			super.onDestroy();
			removeDialog();
		}

		@OnClick(R.id.release_order)
		private void CreateBattle(View view){
			// Same blank-last-row rule as addEvent, checked before anything is sent.
			if(list.size() == 0||!list.get(list.size()-1).isBlank()){
				dialog.show();
				TeamMatch newBattle = new TeamMatch();
				ArrayList<TeamMatchEvent> eventList = new ArrayList<>();
				if(infor!=null){
					newBattle.teamId = infor.team_id;
				}else{
					newBattle.teamId = teamMatch.teamId;
				}
				newBattle.userId = application.getLoginUser().uid+"";
				// The text shown in the date field is converted back to a stamp; initView fills
				// that field from a stamp the same way in reverse.
				newBattle.matchTime = CommonMethod.StringToStamp(team_time
						.getText().toString().trim());
				newBattle.matchAddr = et_match_addr.getText().toString()
						.trim();
				newBattle.score = host_score.getText().toString().trim();
				newBattle.awayName = away_team_name.getText().toString()
						.trim();
				newBattle.awayScore = other_team_score.getText()
						.toString().trim();
				newBattle.des = match_comment.getText().toString()
						.trim();
				eventList.clear();
				for(EventView eventV: list){
					// getEvent rebuilds each row's events, so repeated submits do not duplicate
					// events.
					eventV.getEvent();
					eventList.addAll(eventV.eventsList);
				}
				newBattle.events = eventList;
				// An edit reuses the loaded matchId and sends the modify request instead of
				// create; both answers come back through connnectFinish.
				if(isModify){
					newBattle.matchId = teamMatch.matchId;
					AppRequest.StartModifyTeamBattleRequest(
							getActivity(), null, this, newBattle);
					return ;
				}
				AppRequest.StartCreateTeamBattleRequest(
						getActivity(), null, this, newBattle);
				
			}else{
				Toast.makeText(getActivity(), "队员名称不能为空!",Toast.LENGTH_SHORT).show();
			}
		}




		private void loadPhotosViews(ArrayList<ImageItem> photoItems) {
			if (photoItems != null) {
				// A new adapter is built on each call, so the grid reflects the list passed in,
				// not any earlier one.
				ReleaseMessagePhotosAdapter adapter = new ReleaseMessagePhotosAdapter(
						photoItems, getActivity());
				addPicGridView.setAdapter(adapter);
				addPicGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						ReleaseMessagePhotosAdapter releaseMessagePhotosAdapte = (ReleaseMessagePhotosAdapter) parent
								.getAdapter();
						// The last cell opens the multi-picker with the current selection; any
						// other cell removes that photo from the adapter.
						if (position == releaseMessagePhotosAdapte.getCount() - 1) {
							Intent it = new Intent(getActivity(),
									MultipSelectPicActivity.class);
							it.putExtra("selectedPhotos", selectedPhotos);
							startActivityForResult(it, 1);
						} else {

							releaseMessagePhotosAdapte.remove(position);

						}

					}
				});
			}
		}
		
		@OnClick(R.id.match_time)
		private void select(View view) {
			DateWheelDialog dateWheelDialog = new DateWheelDialog(getActivity());
			dateWheelDialog.setListener(new CustomDialog.OnButtonsClickListener() {

				@Override
				public void confrim(Dialog dialog, View v) {
					dialog.cancel();
					String firstTime = "1900-01-01";
					// Both dates are turned into whole-day counts since 1900-01-01 at local
					// midnight, so only the calendar day is compared. For example, a pick three
					// days after today gives diff equal to d3diff plus 3.
					String date = ((DateWheelDialog) dialog).getSelectDateStr();
					java.sql.Date d1 = java.sql.Date.valueOf(firstTime);
					java.sql.Date d2 = java.sql.Date.valueOf(date);
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy-MM-dd");
					Date curDate = new Date(System.currentTimeMillis());
					Date d3 = java.sql.Date.valueOf(formatter.format(curDate));

					long diff = (d2.getTime() - d1.getTime()) / 1000 / 60 / 60
							/ 24;

					long d3diff = (d3.getTime() - d1.getTime()) / 1000 / 60
							/ 60 / 24;
					// a date later than today is replaced by today
					if (diff > d3diff) {
						team_time.setText(formatter.format(d3));
					} else {
						team_time.setText(date);
					}
				}

				@Override
				public void cancel(Dialog dialog,View view) {
					dialog.cancel();
				}
			});
			dateWheelDialog.show();
			// The wheel is set to the current date after show().
			String time = CommonMethod.getCurrentData();
			dateWheelDialog.setTimeWheelView(time,getActivity());
		}

		@Override
		public void finishGroupTask() {
			// The upload callback can arrive after the fragment has left its activity; in that
			// case it does nothing.
			if(getActivity()!=null){
				removeDialog();

				Toast.makeText(getActivity(), "发布成功", Toast.LENGTH_SHORT).show();
				dialog.dismiss();
				// Clears the cached file used for sending pictures once the whole upload group is
				// done.
				File file = new File(Value.PICTURE_SEND_CACHE_FILE);
				if(file.exists()){
					file.delete();
				}
				getActivity().onBackPressed();
			}
		}
		private void sendImgs(String response) {
			ZdfJson<TeamMatch> zdfJson = new ZdfJson<TeamMatch>(mActivity, response);
			// The create or modify response is parsed as JSON, and the matchId of the first item
			// under "list" links every photo to the match.
			String matchId = zdfJson.getList("list", TeamMatch.class).get(0).matchId;
			for (Iterator<ImageItem> iterator = selectedPhotos.iterator(); iterator
					.hasNext();) {
				ImageItem imageItem = iterator.next();
				UploadTaskItem uploadTaskItem = new UploadTaskItem();
				uploadTaskItem.setPostId(infor.team_id);
				uploadTaskItem.setImagePath(imageItem.imagePath);
				uploadTaskItem.setWid(application.getLoginUser().id + "");
				uploadTaskItem.setName(away_team_name.getText().toString().trim());
				uploadTaskItem.setTime(Long.parseLong(CommonMethod
						.StringToStamp(team_time.getText().toString().trim())));
				uploadTaskItem.setMatchId(matchId);
				uploadTaskItem.setTime(System.currentTimeMillis());
				// Every photo goes to the one instance returned by getInstance; each item is added
				// and start() is called, and the group callback reports back to this fragment.
				UploadPhotosTask uploadPhotosTask = UploadPhotosTask
						.getInstance(getActivity().getApplicationContext());
				uploadPhotosTask.setFinishGroupTaskCallback(CreateBattleFragment.this);
				uploadPhotosTask.addTask(uploadTaskItem);
				uploadPhotosTask.start();
			}

		}
		@Override
		public void onResume() {
			super.onResume();
			// Records an analytics event each time the screen resumes.
			EventUtils.setEvent("MyTeamDetail", "postButtonTap");
		}
	}

	/**
	 * One player's row: a name field and four count fields. getEvent turns the counts into
	 * TeamMatchEvent items in eventsList.
	 */
	public class EventView{
		@ViewInject(R.id.ed_name)
		private EditText ed_name;
		@ViewInject(R.id.tv_get_score)
		private EditText scoreView;
		@ViewInject(R.id.tv_help_score)
		private EditText helpView;
		@ViewInject(R.id.get_yellow_card)
		private EditText yellView;
		@ViewInject(R.id.get_red_card)
		private EditText redView;
		@ViewInject(R.id.tv_add_mumber)
		private TextView nameView;
		ArrayList<TeamMatchEvent> eventsList = new ArrayList<TeamMatchEvent>();
		private View rootView;

		public EventView(BaseActivity activity) {
			super();
			// Inflated without a parent, because the caller adds rootView to the container only
			// when the row should appear; inject then binds the fields and the click handlers
			// below.
			rootView = LayoutInflater.from(activity).inflate(R.layout.peraon_team_battle_event_item_layout, null);
			ViewUtils.inject(this, rootView);
		}

		public Boolean isBlank(){
			// Blank means the name is empty after trimming, whether it was typed or picked.
			if(ed_name.getText()!=null&&!TextUtils.isEmpty(ed_name.getText().toString().trim())){
				return false;
			}else{
				return true;
			}
		}

		@OnClick(R.id.delete_event)
		private void remove(View view){
			// Takes the row out of the view, out of the shared row list, and out of the used
			// names, so that name can be picked again.
			if(listEvent.size()>0){
				container.removeView(rootView);
				listEvent.remove(this);
				namedList.remove(ed_name.getText().toString());
			}
		}

		public void getEvent(){
			// Cleared first, so each call reflects only the fields' current values.
			eventsList.clear();
			if(isCanRelese(scoreView)){
				TeamMatchEvent scoreEvent = new TeamMatchEvent();
				scoreEvent.teamName = ed_name.getText().toString();
				scoreEvent.type = 1;
				// teamNumber is looked up by name and is null for a name that was not in the
				// player list.
				scoreEvent.teamNumber = inforMap.get(scoreEvent.teamName);
				scoreEvent.event = scoreView.getText().toString().trim();
				eventsList.add(scoreEvent);
			}
			if(isCanRelese(helpView)){
				TeamMatchEvent scoreEvent = new TeamMatchEvent();
				scoreEvent.teamName = ed_name.getText().toString().trim();
				scoreEvent.type = 2;
				scoreEvent.event = helpView.getText().toString().trim();
				scoreEvent.teamNumber = inforMap.get(scoreEvent.teamName);
				eventsList.add(scoreEvent);
			}
			if(isCanRelese(yellView)){
				TeamMatchEvent scoreEvent = new TeamMatchEvent();
				scoreEvent.teamName = ed_name.getText().toString().trim();
				scoreEvent.teamNumber = inforMap.get(scoreEvent.teamName);
				scoreEvent.type = 4;
				scoreEvent.event = yellView.getText().toString().trim();
				eventsList.add(scoreEvent);
			}
			if(isCanRelese(redView)){
				TeamMatchEvent scoreEvent = new TeamMatchEvent();
				scoreEvent.teamName = ed_name.getText().toString().trim();
				scoreEvent.teamNumber = inforMap.get(scoreEvent.teamName);
				scoreEvent.type = 3;
				scoreEvent.event = redView.getText().toString().trim();
				eventsList.add(scoreEvent);
			}
		}

		/**
		 * A field counts only when its trimmed text is non-empty and not exactly "0". So " 0 "
		 * gives no event, while "00" or "2" give one.
		 */
		private Boolean isCanRelese(EditText textView){
			if(textView.getText()!=null){
				if(!TextUtils.isEmpty(textView.getText().toString().trim())){
					if(!textView.getText().toString().trim().equals("0")){
						return true;
					}
				}
			}
			return false;
		}

		@OnClick(R.id.add_menber_btn)
		private void initDia(View view){
			wheelDialog = new WheelDialog(PersonTeamCreateBattleActivity.this);
			wheelDialog.setOwnerActivity(PersonTeamCreateBattleActivity.this);
			// The picker offers the names from the player-list response.
			wheelDialog.setWheelData(headlineArr);
			wheelDialog.setListener(new CustomDialog.OnButtonsClickListener() {

				@Override
				public void confrim(Dialog dialog, View v) {
					dialog.cancel();
					String selectWName = ((WheelDialog) dialog).getSelectItemValue();
					// Picking a new name frees the row's old name and claims the new one; picking
					// a name already used by any row, this one included, only shows a toast.
					if(!namedList.contains(selectWName)){
						namedList.remove(ed_name.getText().toString());
						ed_name.setText(selectWName);
						namedList.add(selectWName);
					}else{
						Toast.makeText(PersonTeamCreateBattleActivity.this,"该队员已经添加!", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void cancel(Dialog dialog,View view) {
					dialog.cancel();
				}
			});
			wheelDialog.show();
		}
	}
}
