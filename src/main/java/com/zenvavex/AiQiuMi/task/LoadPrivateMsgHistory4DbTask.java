/*
 * Loads one page of at most 20 private messages from the local database, picked by list id or,
 * when the list id is 0 or less, by sender uid. A positive massageId restricts the page to
 * messages whose message_id lies below it, which lets callers page back through a conversation.
 * The rows are reversed before return, so callers get them in the opposite order to the query's
 * sort on id.
 */
package com.zenvavex.AiQiuMi.task;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.ralvarex.db.DbUtils;
import com.ralvarex.db.sqlite.Selector;
import com.ralvarex.exception.DbException;
import com.zenvavex.AiQiuMi.bean.PrivateMsg;
import com.zenvavex.AiQiuMi.db.AiQiuMiDBConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoadPrivateMsgHistory4DbTask extends AsyncTaskLoader<List<PrivateMsg>> {
	private long listId;
	private long massageId;
	private String uid;

	public LoadPrivateMsgHistory4DbTask(Context context, long listId, String uid, long massageId) {
		super(context);
		this.listId = listId;
		this.massageId = massageId;
		this.uid = uid;
	}

	@Override
	protected void onStartLoading() {
		forceLoad();
	}

	@Override
	public List<PrivateMsg> loadInBackground() {
		DbUtils dbUtils = DbUtils.create(new AiQiuMiDBConfig(getContext()));
		List<PrivateMsg> talkList = null;
		Selector selector = null;
		// The list id wins whenever it is positive; uid is only used as the filter otherwise.
		if(listId > 0) {
		   selector	= Selector.from(PrivateMsg.class)
		      		   .where("list_id", "=", listId)
		      		   .limit(20).orderBy("id", true);
		} else {
			selector	= Selector.from(PrivateMsg.class)
			     	   .where("fromUid", "=", uid)
			     	   .limit(20).orderBy("id", true);
		}

		// Adds a second condition to either selector; for example, massageId 500 keeps only rows
		// with message_id under 500, while 0 applies no bound.
		if(massageId > 0) {
			selector = selector.where("message_id", "<", massageId);
		}
		try {
			talkList = dbUtils.findAll(selector);
		} catch (DbException e) {
			e.printStackTrace();
		}
		if(talkList == null){
			talkList = new ArrayList<PrivateMsg>();
		} else {
			// Only a real result is reversed; the empty list built after a failure needs no
			// reordering.
			Collections.reverse(talkList);
		}
		return talkList;
	}
}
