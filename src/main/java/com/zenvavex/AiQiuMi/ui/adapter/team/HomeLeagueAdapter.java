/*
 * Lists league banners, each row showing an image that opens a web page when the bean has a url.
 * Rows whose type is "3" also show a flag and a horizontal RecyclerView of HomeLeagueListBean
 * entries, which is scrolled to the entry whose timenum lies nearest the current timestamp.
 * scrollToCenter stores its pick in the point field, and getView creates a new LeagueScrollAdapter
 * on each such bind.
 */
package com.zenvavex.AiQiuMi.ui.adapter.team;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenvavex.AiQiuMi.HttpClient.bean.HomeLeagueListBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.LeagueBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.tool.DateUtil;
import com.zenvavex.AiQiuMi.ui.activity.web.NewWebViewActivity;
import com.zenvavex.AiQiuMi.ui.adapter.MyBaseAdapter;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.utils.Util;
import com.zenvavex.AiQiuMi.views.CenterLayoutManager;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import java.util.List;

public class HomeLeagueAdapter extends MyBaseAdapter {

	private List<LeagueBean> list;
	private Context context;
	private static final String TAG = "HomeLeagueAdapter";
	/**
	 * The index last chosen by scrollToCenter; as an adapter field it carries over between rows
	 * and is only overwritten when some entry beats minDiff.
	 */
	private int point = 0;
	/**
	 * Replaced by a new LeagueScrollAdapter for each type "3" row bound; it refers only to the row
	 * bound last.
	 */
	private LeagueScrollAdapter mLeagueScrollAdapter;

	public HomeLeagueAdapter(Context context, List<LeagueBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		final LeagueBean bean = list.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			view = View.inflate(context, R.layout.ft_listitem_for_home_league,
					null);
			holder.iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
			holder.iv_flag = (ImageView) view.findViewById(R.id.iv_flag);
			holder.mRecyclerView = (RecyclerView) view.findViewById(R.id.horizon_listview);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}

		// Loaded without a placeholder argument, unlike the other adapters here.
		BitmapCache.display(bean.getPic(),holder.iv_pic);
		holder.iv_pic.setOnClickListener(new View.OnClickListener() {
						  @Override
						  public void onClick(View v) {
							  // An empty or null url makes the image tap do nothing; otherwise the
							  // url goes through Util.getLiveUrl before it is passed to
							  // NewWebViewActivity.
							  if(!TextUtil.isEmpty(bean.getUrl())){
								  Intent intent = new Intent(context, NewWebViewActivity.class);
								  intent.putExtra("url",Util.getLiveUrl(bean.getUrl()));
								  context.startActivity(intent);
							  }
						  }
					  });
		// Compared as text, so a null type hides the flag and the strip; both are hidden again in
		// that branch because rows are recycled.
		if ("3".equals(bean.getType())) {
			holder.iv_flag.setVisibility(View.VISIBLE);
			holder.mRecyclerView.setVisibility(View.VISIBLE);
			holder.mRecyclerView.setLayoutManager(new CenterLayoutManager(context, RecyclerView.HORIZONTAL, false));
			mLeagueScrollAdapter = new LeagueScrollAdapter(context,bean.getHomeLeagueListBean());
			holder.mRecyclerView.setAdapter(mLeagueScrollAdapter);
			// The strip always gets an adapter, but it only scrolls when the entry list is
			// non-null, since scrollToCenter iterates it directly.
			if(bean.getHomeLeagueListBean() != null){
				scrollToCenter(holder.mRecyclerView,bean.getHomeLeagueListBean());
			}
		} else {
			holder.iv_flag.setVisibility(View.GONE);
			holder.mRecyclerView.setVisibility(View.GONE);
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userOnClickListener(bean, position);
			}
		});
		return view;
	}

	// Scrolls to the entry whose time is closest to now.
	private void scrollToCenter(RecyclerView recyclerView, List<HomeLeagueListBean> listBeans){
		// The timestamp string is parsed as an int, so it must be a decimal number that fits in an
		// int.
		int timenum = Integer.parseInt(DateUtil.getTimestamp());
		// Starting value for the smallest gap; an entry whose gap is not below it is never chosen.
		int minDiff=999999999;
		for(int i = 0;i < listBeans.size(); i++){
			// Strict less-than keeps the earlier entry on ties. With now = 1000 and timenums 900,
			// 1050 and 1200, the gaps are 100, 50 and 200, so point ends as 1.
			if(Math.abs(timenum - listBeans.get(i).getTimenum()) < minDiff){
				minDiff = Math.abs(timenum - listBeans.get(i).getTimenum());
				point = i;
			}
		}
		// The smooth scroll uses the CenterLayoutManager set in getView.
		recyclerView.smoothScrollToPosition(point);
	}

	private void userOnClickListener(LeagueBean bean, int position) {
	}
	
	class ViewHolder {
		private ImageView iv_pic;
		private ImageView iv_flag;
		private RecyclerView mRecyclerView;
		
	}
	
}
