/*
 * Lists place results from a JSON response with Android's two-line item layout: the name goes on
 * the first line and the address on the second. JsonAdapter passes the parsed JSON to
 * parseJson2Datas, which fills datas from the "p" array.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.ralvarex.adapter.JsonAdapter;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.bean.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiAdapter extends JsonAdapter<PoiInfo> {

	public PoiAdapter(Context context, String json) {
		super(context, json);
	}

	@Override
	protected int getLayoutResId() {
		return android.R.layout.simple_list_item_2;
	}

	@Override
	protected int[] getViewsId() {
		return new int[]{android.R.id.text1, android.R.id.text2};
	}

	/**
	 * A null item leaves the recycled row's text unchanged. The black colour and the size of 16
	 * (scaled pixels by default) apply only to the name line.
	 */
	@Override
	protected void addData2View(SparseArray<View> viewMap, PoiInfo poiInfo, int position) {
		if (poiInfo != null) {
			TextView tv1 = (TextView) viewMap.get(android.R.id.text1);
			tv1.setTextColor(Color.BLACK);
			tv1.setTextSize(16);
			tv1.setText(poiInfo.name);

			TextView tv2 = (TextView) viewMap.get(android.R.id.text2);
			tv2.setText(poiInfo.addr);
		}
	}

	/* (non-Javadoc)
	 * @see com.ralvarex.adapter.JsonAdapter#parseJson2Datas(com.ralvarex.string.json.ZdfJson)
	 */
	@Override
	protected List<PoiInfo> parseJson2Datas(ZdfJson zdfJson) {
		if(zdfJson != null) {
			// Replaces datas with the PoiInfo list parsed from key "p".
			datas = zdfJson.getList("p", PoiInfo.class);
		}
		// Falls back to an empty list when the JSON was null or gave no list. Callers therefore
		// always get a non-null list.
		if(datas == null) {
			datas = new ArrayList<PoiInfo>();
		}
		return datas;
	}

}
