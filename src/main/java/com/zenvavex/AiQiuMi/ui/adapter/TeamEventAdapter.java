/*
 * Declares a raw-typed CommonAdapter whose layout hook returns 0, whose view-id hook returns null
 * and whose binding step sets nothing.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.content.Context;
import android.util.SparseArray;

import com.ralvarex.adapter.CommonAdapter;

import java.util.List;

public class TeamEventAdapter extends CommonAdapter{

	public TeamEventAdapter(List datas, Context context) {
		super(datas, context);
	}

	@Override
	protected int getLayoutResId() {
		return 0;
	}

	@Override
	protected int[] getViewsId() {
		return null;
	}

	@Override
	protected void addData2View(SparseArray viewMap, Object t, int position) {
		
	}

}
