/*
 * Renders news categories as a row of tabs, each showing a category name. The tab whose index
 * equals selectedPosition gets the main color and its indicator view shown. The selected index is
 * set from outside through setSelectedPosition, and the adapter itself never changes it.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.HttpClient.bean.NewsCategoryBean;
import com.zenvavex.AiQiuMi.R;

import java.util.List;

public class NewsHorizontalListViewAdapter extends MyBaseAdapter {
	
	private Context context;
	private LayoutInflater mInflater;
	private List<NewsCategoryBean> list;
	/**
	 * -1 matches no row, so no tab is highlighted until a position is set.
	 */
	private int selectedPosition = -1;




	public NewsHorizontalListViewAdapter(Context context, List<NewsCategoryBean> list) {
		this.mInflater = LayoutInflater.from(context);
		this.context=context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the category bean; callers that need the bean must
		// index the list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// A null root with attachToRoot false inflates the row without adding it to a parent;
			// the list view adds it itself.
			convertView = mInflater.inflate(R.layout.listitem_for_news_center,
					null,false);
			
			holder.flag = (TextView) convertView.findViewById(R.id.flag);
			holder.view = (TextView) convertView.findViewById(R.id.view);
			holder.dateLayout = (LinearLayout) convertView.findViewById(R.id.date_layout);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
			
		}
		NewsCategoryBean bean = list.get(position);
		holder.flag.setText(bean.getName());
		// Both branches set the color and the indicator visibility, so a recycled row drops the
		// highlight of the tab it showed before.
		if (selectedPosition == position){
			holder.flag.setTextColor(context.getResources().getColor(R.color.main_color));
			holder.view.setVisibility(View.VISIBLE);
		}else {
			holder.flag.setTextColor(context.getResources().getColor(R.color.assists_front_color));
			holder.view.setVisibility(View.GONE);
		}
		return convertView;
	}

	private static class ViewHolder {
		private LinearLayout dateLayout;
		private TextView flag;
		private TextView view;
	}

	/**
	 * Only stores the index; the tabs change color only after the adapter's data is refreshed and
	 * getView runs again.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

}
