/*
 * ListView adapter that shows each card as its league name over an image loaded from the card's
 * URL, and opens MyCardDetailActivity with that same URL when a row is tapped. getView first calls
 * MyBaseAdapter.getView and ignores its result, then inflates a new row or reuses a recycled one
 * through a ViewHolder tag before binding.
 */
package com.zenvavex.AiQiuMi.ui.adapter.team;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.HttpClient.bean.CardBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.activity.my.MyCardDetailActivity;
import com.zenvavex.AiQiuMi.ui.adapter.MyBaseAdapter;
import com.zenvavex.AiQiuMi.utils.BitmapCache;

import java.util.List;

public class MyCardAdapter extends MyBaseAdapter {

	private Context context;
	private List<CardBean> cardBeenList;
	private LayoutInflater inflater;

	public MyCardAdapter(Context context, List<CardBean> cardBeenList) {
		this.context = context;
		this.cardBeenList = cardBeenList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return cardBeenList.size();
	}

	@Override
	public Object getItem(int position) {
		return cardBeenList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The superclass result is discarded; the row returned is always the one built or reused
		// below.
		super.getView(position, convertView, parent);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// With a null root the row's own layout params are not applied from a parent, and the
			// ListView supplies its own.
			convertView = inflater.inflate(R.layout.listitem_for_mycard, null,
					false);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final CardBean bean = cardBeenList.get(position);
		holder.title.setText(bean.getLeague_name());
		// The card's URL serves both as the image source here and as the "url" extra handed to the
		// detail screen.
		BitmapCache.display(bean.getUrl(), holder.image, R.mipmap.my_card_default);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new listener per bind keeps the captured bean matched to this row after
				// recycling.
				Intent intent = new Intent(context, MyCardDetailActivity.class);
				intent.putExtra("url", bean.getUrl());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * Caches the image and title views so they are looked up only once per inflated row.
	 */
	class ViewHolder {
		private ImageView image;
		private TextView title;
	}

}
