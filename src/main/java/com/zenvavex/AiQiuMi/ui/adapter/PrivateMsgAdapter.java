/*
 * Shows a private conversation as chat bubbles in two row types. Type 0 is for messages the
 * logged-in user sent and type 1 for messages from others, chosen by getItemViewType from the
 * sender uid. addData2View fills the name, text, time and avatar of a row, and its avatar click
 * opens the user's own center or the sender's page. Invitation messages from others also get agree
 * and detail buttons. The agree button calls the server and records the message id in shared
 * preferences under agree_msgids, so isAgreed hides the button on later draws. Older history is
 * put at the front of the list and new messages at the end.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvarex.adapter.CommonMoreTypeAdapter;
import com.ralvarex.db.DbUtils;
import com.ralvarex.file.SharedPreferencesUtils;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.PersonTeam;
import com.zenvavex.AiQiuMi.bean.PrivateMsg;
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.common.PreferencesKeyMenu;
import com.zenvavex.AiQiuMi.db.AiQiuMiDBConfig;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.net.SimpleProcesserCallBack;
import com.zenvavex.AiQiuMi.ui.UserCenterActivity;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.home.user.FriendInforActivity;
import com.zenvavex.AiQiuMi.ui.team.PersonalTeamActivity;

import java.util.List;

public class PrivateMsgAdapter extends CommonMoreTypeAdapter<PrivateMsg> {

	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.head_default_middle)
	.showImageForEmptyUri(R.drawable.head_default_middle)
	.showImageOnFail(R.drawable.head_default_middle)
	.cacheInMemory(true)
	.cacheOnDisc(true)
	.build();

	/**
	 * Created here, but not read by any code in this class.
	 */
	private final DbUtils dbUtils;
	private final User loginUser;
	/**
	 * Preferences file "app_system" holds the comma-separated ids of messages already agreed to.
	 */
	private final SharedPreferencesUtils sharedPreferencesUtils;

	public PrivateMsgAdapter(List<PrivateMsg> datas, Context context) {
		super(datas, context);
		dbUtils = DbUtils.create(new AiQiuMiDBConfig(context));
		AiQiuMiApplication aiQiuMiApplication = (AiQiuMiApplication) context.getApplicationContext();
		loginUser = aiQiuMiApplication.getLoginUser();
		sharedPreferencesUtils = SharedPreferencesUtils.getInstance(context, "app_system");
	}

	/* (non-Javadoc)
	 * @see com.ralvarex.adapter.CommonMoreTypeAdapter#getLayoutResIds()
	 */
	@Override
	protected int[] getLayoutResIds() {
		// The index in this array is the view type, so type 0 inflates the self-talk layout and
		// type 1 the other-talk layout.
		return new int[]{R.layout.private_msg_self_talk_layout,R.layout.private_msg_other_talk_layout};
	}

	/* (non-Javadoc)
	 * @see com.ralvarex.adapter.CommonMoreTypeAdapter#getViewsId(int)
	 */
	@Override
	protected int[] getViewsId(int type) {
		// Only types 0 and 1 come from getItemViewType. Both id sets share the time view and the
		// two buttons, so initAgreeButton can find them in either layout.
		int[] ids = null;
		switch (type) {
			case 0:
				ids = new int[]{R.id.self_header_view, R.id.self_name_view, R.id.self_talk_view, R.id.talk_time_view, R.id.agree_button, R.id.detail_button};
				break;
			case 1:
				ids = new int[]{R.id.other_header_view, R.id.other_name_view, R.id.other_talk_view, R.id.talk_time_view, R.id.agree_button, R.id.detail_button};
				break;
		}
		return ids;
	}

	/* (non-Javadoc)
	 * @see com.ralvarex.adapter.CommonMoreTypeAdapter#addData2View(android.util.SparseArray, java.lang.Object, int, int)
	 */
	@Override
	protected void addData2View(SparseArray<View> viewMap, final PrivateMsg privateMsg, int position, int type) {
		if(privateMsg != null) {
			// A missing date clears the time text, so a recycled row never shows another message's
			// time.
			if(!TextUtils.isEmpty(privateMsg.mdate)) {
				TextView timeView = (TextView) viewMap.get(R.id.talk_time_view);
				timeView.setText(privateMsg.mdate);
			} else {
				((TextView) viewMap.get(R.id.talk_time_view)).setText("");
			}
			switch (type) {
				case 0:
					if(!TextUtils.isEmpty(privateMsg.fromUName)) {
						TextView self_name_view = (TextView) viewMap.get(R.id.self_name_view);
						self_name_view.setText(privateMsg.fromUName);
					} else {
						((TextView) viewMap.get(R.id.self_name_view)).setText("");
					}

					TextView selfPrivateMsgView = (TextView) viewMap.get(R.id.self_talk_view);
					selfPrivateMsgView.setText(privateMsg.content);

					ImageView selfHeaderView = (ImageView) viewMap.get(R.id.self_header_view);
					// Tapping your own avatar opens the user center for that uid, while type 1
					// rows open the friend page.
					selfHeaderView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent it = new Intent(context, UserCenterActivity.class);
							it.putExtra("uid", privateMsg.fromUid);
							context.startActivity(it);

						}
					});
					ImageLoader.getInstance().displayImage(privateMsg.fromUserHeadimg, selfHeaderView ,options);
					initAgreeButton(viewMap, privateMsg);
					break;
				case 1:
					if(!TextUtils.isEmpty(privateMsg.fromUName)) {
						TextView other_name_view = (TextView) viewMap.get(R.id.other_name_view);
						other_name_view.setText(privateMsg.fromUName);
					} else {
						((TextView) viewMap.get(R.id.other_name_view)).setText("");
					}
					TextView otherPrivateMsgView = (TextView) viewMap.get(R.id.other_talk_view);
					otherPrivateMsgView.setText(privateMsg.content);
					ImageView otherHeaderView = (ImageView) viewMap.get(R.id.other_header_view);
					otherHeaderView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent it = new Intent(context, FriendInforActivity.class);
							it.putExtra("uid", privateMsg.fromUid);
							context.startActivity(it);
						}
					});
					ImageLoader.getInstance().displayImage(privateMsg.fromUserHeadimg, otherHeaderView, options);
					initAgreeButton(viewMap, privateMsg);
					break;
			}

		}
	}

	/* (non-Javadoc)
	 * @see com.ralvarex.adapter.CommonMoreTypeAdapter#switchTypeCreateView(int)
	 */
	@Override
	protected View switchTypeCreateView(int type) {
		// Inflates with no parent, indexing the layout array by the type from getItemViewType.
		return LayoutInflater.from(context).inflate(getLayoutResIds()[type], null);
	}

	/* (non-Javadoc)
	 * @see android.widget.BaseAdapter#getItemViewType(int)
	 */
	@Override
	public int getItemViewType(int position) {
		// A sender uid equal to the logged-in uid gives type 0, and any other sender gives type 1.
		// A message whose fromUid is null falls into type 1.
		return loginUser.uid.equals(datas.get(position).fromUid)?0:1;
	}

	public void addHistoryMsg(List<PrivateMsg> privateMsgs) {
		if(privateMsgs!= null && !privateMsgs.isEmpty()) {
			// Inserts at index 0 in the given order, so an earlier page of history goes above the
			// messages already shown.
			datas.addAll(0, privateMsgs);
			notifyDataSetChanged();
		}
	}

	public void addPrivateMsg(List<PrivateMsg> privateMsgs) {
		if(privateMsgs!= null && !privateMsgs.isEmpty()) {
			datas.addAll(privateMsgs);
			notifyDataSetChanged();
		}
	}

	/**
	 * Returns the mtime of the newest, last message, or 0 when the list is empty or its last item
	 * is null.
	 */
	public long getLastMsgMtime() {
		long time = 0;
		if(getCount() > 0) {
			PrivateMsg msg = getItem(getCount()-1);
			if(msg != null) {
				time = msg.mtime;
			}
		}
		return time;
	}

	public void removePrivateMsg(int position) {
		datas.remove(position);
		notifyDataSetChanged();
	}

	private void initAgreeButton(SparseArray<View> viewMap, final PrivateMsg privateMsg){
		final Button agreeButton = (Button) viewMap.get(R.id.agree_button);
		final Button detailButton = (Button) viewMap.get(R.id.detail_button);
		// Buttons apply only to messages of a nonzero type sent by someone else. Rows of type 0
		// have the login uid as sender, so they always hide both buttons.
		if(privateMsg.type != 0 && !privateMsg.fromUid.equals(loginUser.uid)) {
			if(isAgreed(privateMsg.message_id)) {
				agreeButton.setVisibility(View.GONE);
			} else {
				agreeButton.setVisibility(View.VISIBLE);
				agreeButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Type 2 is a request to join a personal team and type 1 a team-match
						// request. Any other nonzero type shows the button but sends no request on
						// click.
						if(privateMsg.type == 2) {
							AppRequest.StartFollowJoinPersonalTeamRequest((Activity) context, null,
									new SimpleProcesserCallBack<String>((BaseActivity)context) {
										@Override
										public void connnectFinish(String url, int code, String s, String msg) {
											super.connnectFinish(url, code, s, msg);
											ZdfJson<PersonTeam> zdfJson = new ZdfJson<PersonTeam>(context, s);
											// Records the id before the team is parsed, so the
											// agree button stays hidden even if parsing fails.
											saveAgreeMsgId(privateMsg.message_id);
											AiQiuMiApplication aiQiuMiApplication = (AiQiuMiApplication) context.getApplicationContext();
											try {
												// Stores the "myweiba" object from the response as
												// the login user's team. On an exception it keeps
												// the old value, and the screen that follows gets
												// whatever myTeam holds.
												aiQiuMiApplication.getLoginUser().myTeam = zdfJson.getObject("myweiba",PersonTeam.class);//加入俱乐部后跳转到个人俱乐部首页
											} catch (Exception e) {
												e.printStackTrace();
											}
											Intent it = new Intent(activity, PersonalTeamActivity.class);
											it.putExtra("team", aiQiuMiApplication.getLoginUser().myTeam);
											activity.startActivity(it);
										}
									}, privateMsg.from_wid, privateMsg.message_id
							);
						} else if(privateMsg.type == 1) {
							AppRequest.StartAgreePersonaTeamMatchRequest((Activity) context, null,
									new SimpleProcesserCallBack<String>((BaseActivity) context) {
										@Override
										public void connnectFinish( String url, int code, String s, String msg ) {
											super.connnectFinish(url, code, s, msg);
											saveAgreeMsgId(privateMsg.message_id);
											// Redraws the list so this row's isAgreed check now
											// hides the agree button.
											notifyDataSetChanged();
										}
									}
									, privateMsg.message_id, 1
							);
						}
					}
				});
			}
			detailButton.setVisibility(View.VISIBLE);
			detailButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The detail button does nothing when the message carries no from_wid.
					if(!TextUtils.isEmpty(privateMsg.from_wid)) {
						Intent it =  new Intent(context, PersonalTeamActivity.class);
						it.putExtra("wid", privateMsg.from_wid);
						context.startActivity(it);
					}
				}
			});

		} else {
			agreeButton.setVisibility(View.GONE);
			detailButton.setVisibility(View.GONE);
		}

	}

	private void saveAgreeMsgId(long msgId){
		String msgidStr = sharedPreferencesUtils.getString(PreferencesKeyMenu.agree_msgids.name());
		// ids are stored comma separated; match whole entries only
		if(!("," + msgidStr + ",").contains("," + String.valueOf(msgId) + ",")) {
			msgidStr += ","+String.valueOf(msgId);
		}
		sharedPreferencesUtils.putString(PreferencesKeyMenu.agree_msgids.name(), msgidStr);
	}

	private boolean isAgreed(long msgId) {
		String msgidStr = sharedPreferencesUtils.getString(PreferencesKeyMenu.agree_msgids.name());
		// Uses the same comma padding as saveAgreeMsgId, so "12,345" contains 345 but not 34.
		return ("," + msgidStr + ",").contains("," + String.valueOf(msgId) + ",");
	}
}
