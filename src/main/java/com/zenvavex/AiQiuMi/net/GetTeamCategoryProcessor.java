/*
 * Downloads the team category list and stores it in the local database through DbUtils with
 * AiQiuMiDBConfig. resultHandle always returns null, matching the Void callback type, so callers
 * learn the categories by reading the database afterwards. No extra request parameters are added.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.db.DbUtils;
import com.ralvarex.exception.DbException;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.bean.Cateproy;
import com.zenvavex.AiQiuMi.db.AiQiuMiDBConfig;

import java.util.List;

public class GetTeamCategoryProcessor extends ProcesserWrapper<Void> {

	public GetTeamCategoryProcessor(Activity activity, Context context,
			ProcesserCallBack<Void> callBack) {
		super(activity, context, callBack);
	}

	@Override
	protected Void resultHandle(Object data) {
		if (data != null) {
			ZdfJson<Cateproy> result = new ZdfJson<Cateproy>(mContext, (String)data);
			List<Cateproy>  list = result.getList("list", Cateproy.class);
			if (list != null) {
				// A new DbUtils is created from the app's database config on each reply that
				// yields a list.
				DbUtils dbUtils =  DbUtils.create(new AiQiuMiDBConfig(mContext));
				try {
					dbUtils.saveAll(list);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
	@Override
	public String getUrl() {
		return "http://backend.example/index.php?app=api&mod=Club&act=typelist";
	}
}
