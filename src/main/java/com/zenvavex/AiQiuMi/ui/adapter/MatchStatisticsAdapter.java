/*
 * Shows a fixed table of nine match figures, one row each, with the home value on the left, a
 * label in the middle and the away value on the right, all read from one MatchStatistics object.
 * The row position picks which pair of fields is shown, and its parity picks the row background.
 * getView inflates a row only when the list has no view to recycle, caches its three TextViews in
 * a Holder kept as the view's tag, and refills the text on every call.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.MatchStatistics;

@SuppressLint("ResourceAsColor")
public class MatchStatisticsAdapter extends BaseAdapter {
	
	private Context context;
	private MatchStatistics statistics;
	public MatchStatisticsAdapter(Context context,MatchStatistics statistics) {
		this.context = context;
		this.statistics = statistics;
	}

	@Override
	public int getCount() {
		// The count is fixed at nine, one for each case in getView's position switch, so adding a
		// figure means raising this and adding a case.
		return 9;
	}

	@Override
	public Object getItem(int position) {
		// Rows read their values straight from the statistics object by position, so there is no
		// per-row item to return.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Even positions give type 0 (white) and odd ones type 1 (grey); position 3, for example,
		// gives 1. The list only recycles a view into a row of the same type, so the background
		// set at inflation stays right.
		return position%2==0?0:1;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType returns, here 0 and 1.
		return 2;
	}
	
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		Holder holder = null;
		if(convertView == null){
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.match_statistics_item, null);
			holder.home = (TextView) convertView.findViewById(R.id.tv_home);
			holder.text = (TextView) convertView.findViewById(R.id.tv_text);
			holder.away = (TextView) convertView.findViewById(R.id.tv_away);
			convertView.setTag(holder);
			// The background is set only when the view is created, because a recycled view always
			// comes from a row of the same type.
			switch (type) {
			case 0:
				convertView.setBackgroundResource(R.color.white);
				break;
			case 1:
				convertView.setBackgroundResource(R.color.match_bg_grey);
				break;
			}
		}else{
			holder = (Holder) convertView.getTag();
		}
		// Text is set on every call because a recycled view still holds the previous row's values.
		switch (position) {
		case 0:
			holder.home.setText(statistics.hs);
			holder.text.setText("射门");
			holder.away.setText(statistics.as);
			break;
		case 1:
			holder.home.setText(statistics.hsh);
			holder.text.setText("射正");
			holder.away.setText(statistics.ash);
			break;
		case 2:
			holder.home.setText(statistics.hsm);
			holder.text.setText("射偏");
			holder.away.setText(statistics.asm);
			break;
		case 3:
			holder.home.setText(statistics.ho);
			holder.text.setText("越位");
			holder.away.setText(statistics.ao);
			break;
		case 4:
			holder.home.setText(statistics.hf);
			holder.text.setText("犯规");
			holder.away.setText(statistics.af);
			break;
		case 5:
			holder.home.setText(statistics.hck);
			holder.text.setText("角球");
			holder.away.setText(statistics.ack);
			break;
		case 6:
			holder.home.setText(statistics.hyc);
			holder.text.setText("黄牌");
			holder.away.setText(statistics.ayc);
			break;
		case 7:
			holder.home.setText(statistics.hrc);
			holder.text.setText("红牌");
			holder.away.setText(statistics.arc);
			break;
		case 8:
			// Possession values get a percent sign, so an hc of 55 shows as "55%".
			holder.home.setText(statistics.hc+"%");
			holder.text.setText("控球");
			holder.away.setText(statistics.ac+"%");
			break;
		}
		return convertView;
	}

	
	/**
	 * Holds the row's three TextViews so findViewById runs only when a row is inflated.
	 */
	class Holder{
		TextView home,text,away;
	}
}
