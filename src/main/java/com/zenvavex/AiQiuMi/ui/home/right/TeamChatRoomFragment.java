/*
 * Runs the chat room for one match on the AVOS Cloud IM client. onCreatedData reads the match from
 * the arguments, shows or hides the input by match time, requests the current user's info, opens
 * the IM client and then looks up the group conversation tagged with this match, joining it or
 * creating one. Loaded history, sender-info responses, live messages and the user's own sent
 * messages all pass through newMessQueue. They are rendered by refreshHis (a page added at the
 * top) or refreshSingle (one row added at the bottom). userMap caches sender infos so that each
 * row can show its sender.
 */
package com.zenvavex.AiQiuMi.ui.home.right;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMConversationQuery;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageHandler;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.ralvarex.exception.HttpException;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.Match;
import com.zenvavex.AiQiuMi.bean.MatchChat;
import com.zenvavex.AiQiuMi.bean.UsersInfor;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.ui.adapter.MatchChatAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeamChatRoomFragment extends BaseFragment implements XListView.IXListViewListener,View.OnClickListener {

	private Match match; 	// 比赛赛程 
	private AiQiuMiApplication application;
	private MyAVIMMessagesQueryCallback callBack;
	private ArrayList<MatchChat> chatList; 
	/**
	 * messQueue collects the messages already rendered; newMessQueue holds messages waiting to be
	 * rendered and is cleared by both refresh methods.
	 */
	private ArrayList<AVIMMessage> messQueue, newMessQueue;
	private MatchChatAdapter matchChatAdapter; // 聊天
	@ViewInject(R.id.match_chat_room) private XListView match_chat_room; // 聊天内容
	@ViewInject(R.id.content_edit_view)	private EditText content_edit_view; // 消息内容
	@ViewInject(R.id.tv_send) private TextView tv_send; // 消息发送
	@ViewInject(R.id.ll_input) private LinearLayout ll_input; // 输入框布局
	@ViewInject(R.id.tv_chat_room_wait) private  TextView tv_chat_room_wait;
	@ViewInject(R.id.tv_chat_room_close) private  TextView tv_chat_room_close;
	private AVIMConversation conversation;
	/**
	 * Gathers comma-separated sender ids for one batch info request and is emptied right after
	 * that request is sent.
	 */
	private StringBuffer buffer; 
	private AVIMClient client;
	/**
	 * Keyed by uid; the current user's entry is stored under userId, and sendMes renders a sent
	 * message only when that entry exists.
	 */
	private HashMap<String, UsersInfor> userMap; // 用来暂时保存用户信息用的,避免重复调用接口
	private String  matchId,userId,dt,messageOut;
	/**
	 * Stays null until the response carrying the current user's own info arrives; until then
	 * CustomMessageHandler drops incoming messages.
	 */
	private UsersInfor myInfo;
	@Override
	protected int getRootViewLayout() {
		return R.layout.chart_room;
	}

	@Override
	protected void onCreatedData(Bundle savedInstanceState) {
		// Registered before the argument checks, so the handler is installed even when the
		// fragment returns early.
		AVIMMessageManager.registerDefaultMessageHandler(new CustomMessageHandler());

		Bundle mBundle = getArguments();
		if (null == mBundle) {
			return;
		}
		//获取比赛详情
		match = mBundle.getParcelable("match");
		match_chat_room.setXListViewListener(this);
		if (null == match) {
			return;
		}
		dt = match.dt;
		chatList = new ArrayList<MatchChat>();
		messQueue = new ArrayList<AVIMMessage>();
		newMessQueue = new ArrayList<AVIMMessage>();
		buffer = new StringBuffer();
		userMap = new HashMap<String, UsersInfor>();

		callBack = new MyAVIMMessagesQueryCallback();
		// Must run after dt is assigned, because it parses dt.
		isCanJoinChat();
		matchId = ""+match.id;
		matchChatAdapter = new MatchChatAdapter(new ArrayList<MatchChat>(),mActivity);
		match_chat_room.setAdapter(matchChatAdapter);
		application = (AiQiuMiApplication) mActivity.getApplication();
		if (CommonMethod.isLogin(mActivity)) {
			userId = application.getLoginUser().uid;
			// The response comes back through connnectFinish, which stores it as myInfo.
			AppRequest.StartGetUserInforsRequest(mActivity, null, this, userId);
		}

		client = AVIMClient.getInstance(userId);
		// queryConveration runs once open completes, whatever the error value.
		client.open(new AVIMClientCallback() {
			@Override
			public void done(AVIMClient client, AVException e) {
				queryConveration();
			}
		});
	}

	/*
	 * 查询聊天室
	 */
	private void queryConveration() {
		AVIMConversationQuery query = client.getQuery();
		// These filters match the matchID and type attributes written by creteConveration, so a
		// room created there is found by later queries.
		query.whereEqualTo("attr.matchID", matchId);
		query.whereEqualTo("attr.type",ConversationType_Group);
		query.findInBackground(new AVIMConversationQueryCallback() {

			@Override
			public void done(List<AVIMConversation> conversations,AVException e) {
				// An error or a null list is handled like an empty result: a new room is created.
				if (null == e && null != conversations) {
					if (conversations.size() > 0) {
						conversation = conversations.get(0);
						conversation.join(new AVIMConversationCallback() {
							@Override
							public void done(AVException e) {
								mActivity.removeDialog(BaseActivity.LOADING_DIALOG);
								if (null == e) {
									tv_chat_room_wait.setVisibility(View.GONE);
									// The loading dialog is removed on both outcomes; on success
									// the newest 15 messages go to callBack.
									conversation.queryMessages(15, callBack);
								}else {
									e.printStackTrace();
									Toast.makeText(mActivity, "加入聊天室失败,请重试", Toast.LENGTH_SHORT).show();
								}
							}
						});
					}else {// 比赛房间不存在 创建一个房间
						creteConveration();
					}
				}else {// 如果报空了
					creteConveration();
				}
			}

		});

		// 发送消息
		content_edit_view.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				sendMes();
				return true;
			}
		});
		tv_send.setOnClickListener(this);

	}

	/*
	 * 发送消息
	 */
	private void sendMes() {
		// Needs a logged-in user and non-empty text, and relies on conversation having been set by
		// the join or create step.
		if (CommonMethod.isLogin(getActivity())) {
			messageOut = content_edit_view.getText().toString();
			if (!TextUtils.isEmpty(messageOut)) {
				AVIMMessage message = new AVIMMessage();
				message.setContent(messageOut);
				conversation.sendMessage(message, new AVIMConversationCallback() {
					@Override
					public void done(AVException arg0) {
						// The send error is not checked; the row appears and the input clears only
						// when the user's own info is cached.
						if (userMap.get(userId) != null) {
							newMessQueue.add(message);
							refreshSingle(message);
							content_edit_view.setText("");
							CommonMethod.closeSoftKey(getActivity());// 关闭软键盘
							content_edit_view.clearFocus();
						}
					}
				});
			}



		}
	}


	/*
	 * 聊天室内容更新
	 */
	private class MyAVIMMessagesQueryCallback extends AVIMMessagesQueryCallback {

		@Override
		public void done(List<AVIMMessage> messages, AVException e) {

			// An error, a null list or an empty page only stops the refresh indicator.
			if (null != e || null == messages || messages.size() < 1) {
				match_chat_room.stopLoading();
				return;
			}
			newMessQueue.addAll(messages); // 赋给全局成员变量
			for (AVIMMessage message : messages) {

				// An id is added once per message, so unknown senders a, b, a give "a,b,a," here
				// and "a,b,a" after the trailing comma is removed.
				if (null == userMap.get(message.getFrom()) ) {
					buffer.append(message.getFrom()+",");
				}

			}
			// 有发送者的用户信息尚未缓存时，先请求这些用户信息
			if (buffer.length()>0) {
				buffer.deleteCharAt(buffer.length()-1);
				AppRequest.StartGetUserInforsRequest(mActivity, null, TeamChatRoomFragment.this, buffer.toString());
				buffer.delete(0, buffer.length());
			}else {
				// Every sender is already known, so the page is rendered at once; otherwise
				// connnectFinish renders it when the infos arrive.
				refreshHis(newMessQueue);
			}
		}
	}
	/*
	 * 异步刷新数据呈现到界面上去
	 */
	private class AsynLoadData2Views extends AsyncTask<AVIMMessage,  Void, AVIMMessage>{

		@Override
		protected AVIMMessage doInBackground(AVIMMessage...message)  {
			return null;
		}

		@Override
		protected void onPostExecute(AVIMMessage result) {


		}
	}

	/*
	 * 创建一个conversation作为用户聊天室   
	 */
	private ArrayList<String> clientIds = new ArrayList<String>();
	/**
	 * clientIds and attributes are fields, so each call to creteConveration adds userId to the
	 * same list again.
	 */
	private Map<String, Object> attributes = new HashMap<String, Object>();
	int ConversationType_OneOne = 0;
	int ConversationType_Group = 1;
	private void creteConveration() {
		clientIds.add(userId); // 成员
		attributes.put("matchID",matchId);   // 比赛ID
		attributes.put("type", ConversationType_Group); // 群聊
		client.createConversation(clientIds, "", attributes, true,  new AVIMConversationCreatedCallback() {
			@Override
			public void done(AVIMConversation conversation, AVException e) {
				// On failure the conversation field keeps its earlier value; after creation no
				// history is queried.
				if (conversation != null) {
					tv_chat_room_wait.setVisibility(View.GONE);
					TeamChatRoomFragment.this.conversation = conversation;
				}
			}
		
		});
	}

	public class CustomMessageHandler extends AVIMMessageHandler {

		@Override
		public void onMessage(AVIMMessage message,AVIMConversation conversation, AVIMClient client) {
			super.onMessage(message, conversation, client);

			// A message from a sender not yet cached stays in newMessQueue until connnectFinish
			// caches the info and calls refreshHis.
			if (null != myInfo) {

				newMessQueue.add(message);
				if (null == userMap.get(message.getFrom())) {
					getUserInfo(message);
				} else {
					refreshSingle(message);
				}
			}
		}
	}
	private synchronized void getUserInfo(AVIMMessage message) {
		AppRequest.StartGetUserInforsRequest(mActivity, null,
				TeamChatRoomFragment.this, message.getFrom());
	}

	/**
	 * A response with the current user's own info, while myInfo is still null, is cached under
	 * userId. Any other response is a batch of sender infos, after which the waiting queue is
	 * rendered; the senders of the history may answer before the user's own info.
	 */
	@Override
	public synchronized void connnectFinish(String url, int code, Object t, String msg) {
		// A null result is ignored; otherwise t is cast to a list of UsersInfor and its first
		// element is read, so it must be non-empty.
		if (t != null) {
			super.connnectFinish(url, code, t, msg);
			if (null != myInfo || !((List<UsersInfor>)t).get(0).uid.equals(userId)) {
				ArrayList<UsersInfor> userInfors = (ArrayList<UsersInfor>)t;
				for (UsersInfor infor : userInfors) {
					userMap.put(infor.uid, infor);
				}
				refreshHis(newMessQueue);
			}else {
				myInfo = ((List<UsersInfor>)t).get(0);// 当前用户赋给实体
				userMap.put(userId, myInfo);
			}
		}
	}
	/*
	 * 刷新数据,这里是用户单独发送信息
	 */
	private synchronized void refreshSingle(AVIMMessage mesSing) {
		// The message is added to the bottom of the list, and the list scrolls to the last index
		// of messQueue.
		messQueue.add(mesSing);
		match_chat_room.stopLoading();
		MatchChat tempChat = new MatchChat();
		tempChat.info = userMap.get(mesSing.getFrom());
		tempChat.uid = userMap.get(mesSing.getFrom()).uid;
		tempChat.message = mesSing;
		matchChatAdapter.more(tempChat);
		match_chat_room.setSelection(messQueue.size() - 1);
		newMessQueue.clear();

	}

	// 刷新历史记录
	private synchronized void refreshHis(List<AVIMMessage> newMesList) {
		match_chat_room.stopLoading();
		chatList.clear();
		// A single message newer than the last rendered one is added at the bottom; anything else
		// is treated as a history page. Example: with the last timestamp 1000, a lone message at
		// 1200 goes to refreshSingle, while a lone one at 900 or a page of 15 is prepended.
		if ((messQueue.size() <= 0) || newMesList.size() != 1 || newMesList.get(0).getTimestamp() <= messQueue.get(messQueue.size() - 1).getTimestamp()) {
			for (AVIMMessage mes : newMesList) {
				if (userMap.get(mes.getFrom()) != null) {
					MatchChat tempChat = new MatchChat();
					tempChat.info = userMap.get(mes.getFrom());
					tempChat.uid = userMap.get(mes.getFrom()).uid;
					tempChat.message = mes;
					chatList.add(tempChat);
				} else {
					// A sender still unknown gets another info request; that message is not shown
					// in this pass.
					getUserInfo(mes);
				}
			}
			messQueue.addAll(newMesList);
			matchChatAdapter.headerMore(chatList);
			// After a page is prepended, the selection moves to the index equal to the page size,
			// e.g. 15 for a full page.
			match_chat_room.setSelection(newMesList.size());
		} else {
			refreshSingle(newMesList.get(0));
		}
		// Every call here passes newMessQueue, so this empties the pending queue.
		newMesList.clear();

	}


	@Override
	public void onDestroyView() {
		
		if(conversation!=null){
			// Leaves the conversation when the view is destroyed, passing no callback.
			conversation.quit(null);
		}
		super.onDestroyView();
	}

	@Override
	public void unAvailableNetwork() {
		super.unAvailableNetwork();
	}

	@Override
	public void connectFail(String url, HttpException e, String msg) {
		super.connectFail(url, e, msg);
	}

	@Override
	public void onRefresh() {

		Long timeSt = 0L;

		// Loads the 15 messages before the oldest shown row, using that row's message id and
		// timestamp; with no rows it loads the newest 15.
		if(matchChatAdapter.getFirstChat()!=null){
			String firstId = matchChatAdapter.getFirstChat().message.getMessageId();
			Long firstTimeStamp = matchChatAdapter.getFirstChat().message.getTimestamp();
			conversation.queryMessages(firstId, firstTimeStamp, 15, callBack);
		}else{
			conversation.queryMessages(15, callBack);
		}

	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onClick(View v) { // 发送信息
		sendMes();

	}
	/*
	 * 判断是否可以加入聊天
	 */
	private void isCanJoinChat() {
		// Digits are compared after the separators are stripped, so dt must reduce to digits or
		// Long.parseLong throws. On the same date, 500 spans five hours in the HHmm part: for a
		// start at 14:30, 19:20 gives 490 and keeps the input visible, while 19:40 gives 510 and
		// shows the over message.
		tv_chat_room_wait.setVisibility(View.GONE);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String newCurr = formatter.format(new Date()).replace("-", "").replace(" ", "").replace(":","");
		String newdt = dt.replace("-", "").replace(" ", "").replace(":", "");
		if (Long.parseLong(newCurr) - Long.parseLong(newdt) < -500) {
			ll_input.setVisibility(View.GONE);
			tv_chat_room_close.setVisibility(View.VISIBLE);
			tv_chat_room_close.setText(R.string.match_before_show);
		} else if (Long.parseLong(newCurr) - Long.parseLong(newdt) > 500) {
			ll_input.setVisibility(View.GONE);
			tv_chat_room_close.setVisibility(View.VISIBLE);
			tv_chat_room_close.setText(R.string.match_over_show);
		} else {
			ll_input.setVisibility(View.VISIBLE);
			tv_chat_room_close.setVisibility(View.GONE);
		}
	}

}
