/*
 * Fills the private-message session list through CommonAdapter's hooks: getLayoutResId names the
 * row layout, getViewsId lists the child views, and addData2View writes one session's avatar,
 * name, time, last message and new-message marker into them. getLastTime reads the time of the
 * last row as a number. remove drops a session from the shown list and from the local database,
 * then refreshes the list.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvarex.adapter.CommonAdapter;
import com.ralvarex.db.DbUtils;
import com.ralvarex.exception.DbException;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.PrivateMsgSession;
import com.zenvavex.AiQiuMi.db.AiQiuMiDBConfig;

import java.util.List;

public class MessageAdapter extends CommonAdapter<PrivateMsgSession> {
	
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageOnFail(R.drawable.head_default_middle)
	.showImageOnLoading(R.drawable.head_default_middle)
	.showImageForEmptyUri(R.drawable.head_default_middle)
	.cacheInMemory(true)
	.cacheOnDisk(true)
	.build();
	/**
	 * Opened with the app's database config in either constructor, and used only by remove to
	 * delete a session's stored row.
	 */
	private final DbUtils dbUtils;
	/**
	 * Set only by the three-argument constructor. While it is null or empty, addData2View never
	 * makes the new-message marker visible.
	 */
	private String uid;
	
	public MessageAdapter(List<PrivateMsgSession> datas, Context context) {
		super(datas, context);
		dbUtils = DbUtils.create(new AiQiuMiDBConfig(context));
	}
	
	public MessageAdapter(List<PrivateMsgSession> datas, Context context, String uid) {
		super(datas, context);
		dbUtils = DbUtils.create(new AiQiuMiDBConfig(context));
		this.uid = uid;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.message_list_item_layout;
	}

	@Override
	protected int[] getViewsId() {
		// These IDs are the keys addData2View later uses to read the row's views from viewMap.
		return new int[]{R.id.msg_head_view, R.id.msg_name_view, R.id.msg_content_view, R.id.msg_time_view, R.id.alert_new_view};
	}

	@Override
	protected void addData2View(SparseArray<View> viewMap, PrivateMsgSession session, int position) {
		ImageView msgHeadView = (ImageView) viewMap.get(R.id.msg_head_view);
		ImageLoader.getInstance().displayImage(session.headimg, msgHeadView);
		TextView msgNameView = (TextView) viewMap.get(R.id.msg_name_view);
		msgNameView.setText(session.uname);
		TextView msgTimeView = (TextView) viewMap.get(R.id.msg_time_view);
		msgTimeView.setText(session.mdate);
		TextView msgContentView = (TextView) viewMap.get(R.id.msg_content_view);
		msgContentView.setText(session.lastFromContent);
		ImageView newAlertView = (ImageView) viewMap.get(R.id.alert_new_view);
		// The marker is shown only when the session has a new message and the adapter has a
		// non-empty uid. Sessions without a new message hide it.
		if (session.hasNewMsg) {
			if (!TextUtils.isEmpty(uid)) {
				newAlertView.setVisibility(View.VISIBLE);
			}
		}else{
			newAlertView.setVisibility(View.GONE);
		}
	}
	
	public Long getLastTime(){
		Long last_mdate=0L;
		// Returns 0 for a null or empty list. Otherwise the last row's mdate string is parsed, so
		// "12345" gives 12345L and a non-numeric value throws NumberFormatException.
		if (datas!=null && datas.size()>0) {
			Log.i("消息", "datas--->"+ datas.get(datas.size()-1).mdate);
			last_mdate=Long.parseLong(datas.get(datas.size()-1).mdate);
		}
		return last_mdate;
	}

	public void remove(PrivateMsgSession msg){
		// The in-memory list changes first. A database failure is only printed, so the session
		// still leaves the list and the list is still refreshed.
		datas.remove(msg);
		try {
			dbUtils.delete(msg);
		} catch (DbException e) {
			e.printStackTrace();
		}
		notifyDataSetChanged();
	}
}
