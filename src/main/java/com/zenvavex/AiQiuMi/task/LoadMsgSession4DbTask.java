/*
 * Loads every stored private-message session from the app's local database on a loader background
 * thread, sorted by lastMessageId, and always hands back a list, empty when the query fails or
 * finds nothing.
 */
package com.zenvavex.AiQiuMi.task;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.ralvarex.db.DbUtils;
import com.ralvarex.db.sqlite.Selector;
import com.ralvarex.exception.DbException;
import com.zenvavex.AiQiuMi.bean.PrivateMsgSession;
import com.zenvavex.AiQiuMi.db.AiQiuMiDBConfig;

import java.util.ArrayList;
import java.util.List;

public class LoadMsgSession4DbTask extends AsyncTaskLoader<List<PrivateMsgSession>> {

	public LoadMsgSession4DbTask(Context context) {
		super(context);
	}

	@Override
	protected void onStartLoading() {
		// No result is cached, so each start of the loader runs a fresh query.
		forceLoad();
	}

	@Override
	public List<PrivateMsgSession> loadInBackground() {
		DbUtils dbUtils = DbUtils.create(new AiQiuMiDBConfig(getContext()));
		List<PrivateMsgSession> sessionList = null;
		try {
			sessionList = dbUtils.findAll(Selector.from(PrivateMsgSession.class)
					      .orderBy("lastMessageId", true));
		} catch (DbException e) {
			e.printStackTrace();
		}
		// A DbException and a null result both arrive here as null; the empty list spares callers
		// a null check.
		if(sessionList == null){
			sessionList = new ArrayList<PrivateMsgSession>();
		}
		return sessionList;
	}
}
