/*
 * Uploads queued images one at a time, grouped by post id. addTask collects items into per-post
 * lists in queue, and start begins processing unless a chain is already running. Each server
 * response, success or failure, calls nextTask, which drops the handled item and sends the next
 * item of the same post. When a post's list empties, the post leaves the queue, the optional
 * finish callback fires and next picks another post; an empty queue cancels the upload
 * notification and clears isRunning.
 */
package com.zenvavex.AiQiuMi.task;

import android.content.Context;
import android.text.TextUtils;

import com.ralvarex.exception.HttpException;
import com.ralvarex.notification.NotificationUtils;
import com.ralvarex.util.LogUtils;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.Message;
import com.zenvavex.AiQiuMi.bean.TeamMatch;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.net.ProcesserCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class UploadPhotosTask implements ProcesserCallBack<String> {
	private static final int UPLOAD_NOTIFACTION = 101; 
	protected static UploadPhotosTask uploadPhotosTask = null;
	/**
	 * Maps post id to its pending items; being a HashMap, the order in which next picks posts is
	 * not guaranteed to match the order they were added.
	 */
	protected HashMap<String, List<UploadTaskItem>> queue = new HashMap<String, List<UploadTaskItem>>();
	/**
	 * Keeps start from launching a second chain; reset to false when the queue drains or the
	 * network is unavailable.
	 */
	private boolean isRunning = false;
	/**
	 * The item whose request is in flight; nextTask removes it from nowTaskSet when its response
	 * arrives.
	 */
	protected UploadTaskItem nowItem;
	protected List<UploadTaskItem> nowTaskSet;
	protected Context context;
	protected FinishGroupTaskCallback finishGroupTaskCallback;
	
	public UploadPhotosTask(Context context) {
		super();
		this.context = context;
	}

	public static UploadPhotosTask getInstance(Context context) {
		if (uploadPhotosTask == null) {
			uploadPhotosTask = new UploadPhotosTask(context);
		}
		return uploadPhotosTask;
	}

	public void addTask(UploadTaskItem item) {
		if (item != null) {
			// Items sharing a post id go into one list; putting an existing list back stores the
			// same reference again.
			List<UploadTaskItem> taskSet = queue.get(item.getPostId());
			if (taskSet == null) {
				taskSet = new ArrayList<UploadTaskItem>();
			}
			taskSet.add(item);
			queue.put(item.getPostId(), taskSet);
		}
	}

	protected void next() {
		if (!queue.isEmpty()) {
			// Every list in queue holds at least one item, since addTask creates lists only while
			// adding to them and nextTask removes a post once its list is empty, so the item
			// iterator below always has an element.
			Iterator<String> iterator = queue.keySet().iterator();
			String key = iterator.next();
			nowTaskSet = queue.get(key);
			if (nowTaskSet != null) {
				Iterator<UploadTaskItem> iTaskItemIterator = nowTaskSet.iterator();
				processTaskItem(iTaskItemIterator.next());
			}
		} else {
			NotificationUtils.cancelNotification(context, UPLOAD_NOTIFACTION);
			isRunning = false;
		}
	}

	public void start() {
		// A second call while running does nothing; items added meanwhile are reached through next
		// as the chain continues.
		if (!isRunning) {
			isRunning = true;
			next();
		}
	}

	protected void processTaskItem(UploadTaskItem item) {
		if (item != null) {
			nowItem = item;
			// An item without a name is posted as a message on its post; an item with a name
			// creates a team battle, with the post id used as teamId and wid as userId.
			if (TextUtils.isEmpty(item.getName())) {
				
				Message message = new Message();
				message.img = CommonMethod.checkHaveDegree(item.getImagePath());
				message.post_id = item.getPostId();
				message.wid = item.getWid();
				LogUtils.d("UploadPhotosTask process : "+item.getImagePath());
				AppRequest.StartPushMessageRequest(null, context, this, message);
			} else {
				TeamMatch newBattle = new TeamMatch();
				newBattle.img = CommonMethod.checkHaveDegree(item.getImagePath());
				newBattle.teamId = item.getPostId();
				newBattle.awayName = item.getName();
				newBattle.userId = item.getWid();
				newBattle.matchId = item.getMatchId();
				newBattle.matchTime = item.getTime()+"";
				AppRequest.StartCreateTeamBattleRequest(null, context, this, newBattle);
			}
		}
	}

	@Override
	public void preparUISendRequest() {
	}

	@Override
	public void updateSentProgress(long sent, long count) {
	}

	@Override
	public void updateRecvProgress(long sent, long count) {
	}

	/**
	 * Success and failure both advance the queue, so a failed item is dropped rather than retried.
	 */
	@Override
	public void connnectFinish(String request, int responseCode, String body, String tag) {
		LogUtils.d("UploadPhotosTask res success : "+ body);
		nextTask();
	}

	@Override
	public void connectFail(String request, HttpException e, String tag) {
		LogUtils.d("UploadPhotosTask res fail : "+ tag);
		nextTask();
	}

	@Override
	public void unAvailableNetwork() {
		// Stops without advancing: nowItem stays in its list, so a later start resends the first
		// item of whichever post next picks.
		isRunning = false;
	}
		
	/**
	 * Removes the handled item, then sends the first remaining item of the same list; only an
	 * empty list moves processing to another post.
	 */
	protected void nextTask() {
		nowTaskSet.remove(nowItem);
		if (!nowTaskSet.isEmpty()) {
			Iterator<UploadTaskItem> iterator = nowTaskSet.iterator();
			processTaskItem(iterator.next());
		} else {
			queue.remove(nowItem.getPostId());
			if (nowItem != null) {
				LogUtils.d("upload phots task finish post_id : "+nowItem.getPostId());
				if(finishGroupTaskCallback != null ) {
					finishGroupTaskCallback.finishGroupTask();
				}
			}
			next();
		}
	}	
	
	/**
	 * Shows a notification cleared by hand under UPLOAD_NOTIFACTION, the same id that next cancels
	 * once the queue is empty.
	 */
	private void notifaction() {
		NotificationUtils.showSimpleTextNotificationManualClear(context,
				UPLOAD_NOTIFACTION, R.drawable.ic_launcher, context
						.getString(R.string.uploading_now_label), null);
	}
	public void setFinishGroupTaskCallback(FinishGroupTaskCallback finishGroupTaskCallback) {
		this.finishGroupTaskCallback = finishGroupTaskCallback;
	}
	
	
	/**
	 * Called once a post's list has been fully handled, before next moves to another post.
	 */
	public interface FinishGroupTaskCallback {
		public void finishGroupTask();
	}
	
}
