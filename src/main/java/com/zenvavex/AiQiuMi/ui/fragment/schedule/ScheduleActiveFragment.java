/*
 * Builds a form for creating a team's scheduled activity. The user types a name, a player cap and
 * a description, picks a start time and a registration deadline through a time dialog, picks a
 * place through a location screen, and toggles whether the activity is public. Picked values are
 * kept in string fields, while typed text is read only at submit time. Submission starts not from
 * a button here but from a broadcast with a num extra of 1, caught by the inner receiver
 * registered in onCreateView. On a "200" reply the code broadcasts a schedule refresh, opens the
 * details screen for the new schedule, and finishes the host activity.
 */
package com.zenvavex.AiQiuMi.ui.fragment.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.umeng.analytics.MobclickAgent;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.tool.ProgressDialogUtil;
import com.zenvavex.AiQiuMi.ui.activity.schedule.ChooseLocationActivity;
import com.zenvavex.AiQiuMi.ui.activity.schedule.MatchScheduleDetailsActivity;
import com.zenvavex.AiQiuMi.ui.dialog.ChooseStartTimeDialog;
import com.zenvavex.AiQiuMi.ui.fragment.BaseFragment;
import com.zenvavex.AiQiuMi.utils.BroadUtil;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleActiveFragment extends BaseFragment implements XListView.IXListViewListener {
	private RelativeLayout rl_star_time;
	private RelativeLayout rl_register_end;
	private RelativeLayout rl_team_color;
	private String team_id;

	private TextView tv_star_time;
	private TextView tv_register_end;
	private TextView tv_match_place;
	private TextView tv_match_start_time;
	private TextView tv_match_register_end;

	private EditText edt_active_name;
	private EditText edt_max_people;
	private ToggleButton tb_on_off;
	private TextView tv_dian_name2;
	private RelativeLayout rl_match_place_layout;
	/**
	 * Unset values default to empty strings, so the request receives "" for them rather than null;
	 * is_public starts at 1 and changes only through the toggle listener.
	 */
	private String place = "";
	private String place_lng = "";
	private String place_lat = "";
	private String active_title = "";
	private String start_time = "";
	private String enroll_time = "";
	private String match_desc = "";
	private String max_player = "";
	private int is_public = 1;

	/**
	 * The team id goes into the arguments bundle so initData can read it back later, including
	 * after the fragment is recreated.
	 */
	public static ScheduleActiveFragment newInstance(String team_id) {
		ScheduleActiveFragment scheduleActiveFragment = new ScheduleActiveFragment();
		Bundle bundle = new Bundle();
		bundle.putString("team_id", team_id);
		scheduleActiveFragment.setArguments(bundle);
		return scheduleActiveFragment;
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		
	}

	@Override
	protected void initView() {
		// Needs localView to be inflated already, which is why onCreateView calls this only after
		// inflating the layout.
		edt_active_name = (EditText) localView.findViewById(R.id.edt_activity_name);
		edt_max_people = (EditText) localView.findViewById(R.id.edt_max_people);
		rl_star_time = (RelativeLayout) localView.findViewById(R.id.star_time);
		rl_register_end = (RelativeLayout) localView.findViewById(R.id.register_end);
		rl_team_color = (RelativeLayout) localView.findViewById(R.id.team_color);
		tv_match_start_time = (TextView) localView.findViewById(R.id.match_start_time);
		tv_match_register_end = (TextView) localView.findViewById(R.id.match_register_end);
		tv_star_time = (TextView) localView.findViewById(R.id.tv_star_time);
		tv_dian_name2 = (TextView) localView.findViewById(R.id.dian_name2);
		tv_match_place = (TextView) localView.findViewById(R.id.tv_match_place);
		tv_register_end = (TextView) localView.findViewById(R.id.tv_register_end);
		rl_match_place_layout = (RelativeLayout) localView.findViewById(R.id.match_place_layout);
		edt_intro = (EditText) localView.findViewById(R.id.edt_intro);
		tv_limit = (TextView) localView.findViewById(R.id.tv_limit);
		tb_on_off = (ToggleButton) localView.findViewById(R.id.tb_on_off);

	}

	@Override
	protected void initData() {
		Bundle bundle=this.getArguments();
		// If the key is absent, team_id stays null and is passed on unchanged at submit time.
		if(bundle.containsKey("team_id")){
			team_id = bundle.getString("team_id");
		}
		// The counter shows remaining characters out of 1000 for the intro, so it starts full.
		tv_limit.setText("1000/1000");
	}

	@Override
	protected void bindListener() {
		
		rl_star_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ProgressDialogUtil.createChooseStartTimeDialog(context,new ChooseStartTimeDialog.PriorityListener(){
					@Override
					public void refreshPriorityUI(String priority) {
						// The chosen time replaces the placeholder labels, and the dialog's string
						// is stored exactly as the request will send it.
						tv_star_time.setVisibility(View.GONE);
						tv_dian_name2.setVisibility(View.GONE);
						start_time = priority;
						tv_match_start_time.setText(priority);
					}
				});
			}
		});
		rl_register_end.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ProgressDialogUtil.createChooseStartTimeDialog(context,new ChooseStartTimeDialog.PriorityListener(){
					@Override
					public void refreshPriorityUI(String priority) {
						tv_register_end.setVisibility(View.GONE);
						enroll_time = priority;
						tv_match_register_end.setText(priority);
					}
				});
			}
		});
		rl_match_place_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, ChooseLocationActivity.class);
				// Request code 10000 is the value onActivityResult checks to take the chosen
				// place.
				startActivityForResult(i, 10000);
			}
		});
		rl_team_color.setVisibility(View.GONE);
		edt_intro.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shows characters left, e.g. 12 typed characters gives 1000 - 12 = 988, shown as
				// "988/1000".
				tv_limit.setText(1000 -s.length() + "/1000");

			}
		});
		tb_on_off.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked maps to 1 (public), unchecked to 0.
				if(isChecked){
					is_public = 1;
				}else{
					is_public = 0;
				}
			}
		});
	}

	private void addTeamScheduleActive(String team_id, String active_title, String start_time, String enroll_time,
			String place, String place_lat, String place_lng, String max_player, String match_desc, int is_public) {
		// Every path through onHttpDone and onHttpErr closes this dialog again.
		showProgressDialog(context, true, true);
		mHttp.addTeamScheduleActive(team_id, active_title, start_time, enroll_time, place, place_lat, place_lng, max_player,
				match_desc, is_public, new FLHttpListener() {

					@Override
					public void onHttpErr(String msg) {
						closeProgressDialog();
						ToastUtil.showLongToast(context, "网络错误");
					}

					@Override
					public void onHttpDone(JSONObject response) throws JSONException {
						LogUtil.d("futao","addTeamScheduleActive");
						String resultData;
						try {
							// The reply's "data" field holds DES-encrypted JSON, which is
							// decrypted, parsed, and has its "code" compared as the string "200".
							resultData = DES.decryptDES(response.getString("data"));
							LogUtil.d("futao","data:" +resultData);
							JSONObject resultJson = new JSONObject(resultData);
							String code = resultJson.getString("code");

							if (code.equals("200")) {
								// When "info" or its "id" is missing, schedule_id keeps its
								// previous value, null at first, and is still put into the details
								// intent.
								if(!resultJson.isNull("info")){
									JSONObject info = resultJson.getJSONObject("info");
									if(!info.isNull("id")){
										schedule_id = info.getString("id");
									}
								}
								// The refresh broadcast goes out before this screen closes, so
								// listeners can reload the schedule list.
								BroadUtil.sendBroadReceiverWithNoData(context, "com.zenvavex.AiQiuMi.ui.fragment.refresh.schedule");
								Intent intent = new Intent(context, MatchScheduleDetailsActivity.class);
								intent.putExtra("scheduleId", schedule_id);
								intent.putExtra("team_id", team_id);
								intent.putExtra("type", 3);
								intent.putExtra("create_done", true);
								context.startActivity(intent);
								getActivity().finish();
								//创建活动
								MobclickAgent.onEvent(context, "466033");
								
							} else {
								// For any code other than "200", the server's own message is shown
								// and the form stays open for another try.
								String message = resultJson.getString("message");
								ToastUtil.showLongToast(context, message);
							}
							closeProgressDialog();
						} catch (JSONException e) {
							e.printStackTrace();
							closeProgressDialog();
						}catch(Exception ex){
							ex.printStackTrace();
							closeProgressDialog();
							ToastUtil.showLongToast(context, "创建失败");
						}
					}
				});

	}

	private String schedule_id;
	private EditText edt_intro;
	private TextView tv_limit;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 10000:
			// Only a successful result is used. The place is always replaced, even by null, but
			// the coordinates are replaced only when present, so earlier ones survive a result
			// without them.
			if (resultCode == this.getActivity().RESULT_OK) {
				place = data.getStringExtra("place");
				if(data.getStringExtra("place_lng")!=null){
					place_lng = data.getStringExtra("place_lng");
				}

				if(data.getStringExtra("place_lat")!=null){
					place_lat = data.getStringExtra("place_lat");
				}
				// The label keeps its placeholder text when the returned place is null or empty.
				if (!TextUtil.isEmpty(place)) {
					tv_match_place.setText(place);
					tv_match_place.setTextColor(getResources().getColor(R.color.main_front_color));
				}
				LogUtil.d("ScheduleActiveFragment", "place22:" + place);
				LogUtil.d("ScheduleActiveFragment", "place_lng:" + place_lng);
				LogUtil.d("ScheduleActiveFragment", "place_lat:" + place_lat);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Triggers submission from outside the fragment by listening for the create-schedule action.
	 */
	private class MyBroadcastReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.zenvavex.AiQiuMi.ui.fragment.create.schedule")) {
				// num defaults to 0, so only a broadcast that explicitly carries 1 submits the
				// form.
				int num = intent.getIntExtra("num", 0);
				if(num==1){
					// The start time is the only field checked before sending, so name, cap,
					// deadline and place may go out empty.
					if(!TextUtil.isEmpty(start_time)){
						// The typed fields are read at this moment, so whatever the user has
						// entered so far is what gets sent.
						max_player = edt_max_people.getText().toString();
						active_title = edt_active_name.getText().toString();
						match_desc = edt_intro.getText().toString();
						addTeamScheduleActive(team_id,active_title,start_time,enroll_time,place,place_lat,place_lng,max_player,match_desc,is_public);
					}else{
						ToastUtil.showShortToast(context, "请填写活动开始时间");
					}
				}
			}
		}
	}
	private MyBroadcastReciver myBroadcastReciver;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the registration made in onCreateView for the fragment's whole lifetime.
		context.unregisterReceiver(myBroadcastReciver);
	}
	private void registerBroadReceiver() {
		// Prevents a second registration when onCreateView runs again for a fragment that is still
		// alive.
		if (myBroadcastReciver != null) {
			return;
		}
		myBroadcastReciver = new MyBroadcastReciver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.zenvavex.AiQiuMi.ui.fragment.create.schedule");
		context.registerReceiver(myBroadcastReciver, intentFilter);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Order matters: initView needs the inflated layout, initData writes to tv_limit found by
		// initView, and bindListener attaches listeners to those same views.
		localView = inflater.inflate(R.layout.fragment_schedule_activity, container, false);
		registerBroadReceiver();
		initView();
		initData();
		bindListener();
		return localView;
	}
}
