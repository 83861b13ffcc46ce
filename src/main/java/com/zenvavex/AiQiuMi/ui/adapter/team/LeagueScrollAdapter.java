/*
 * RecyclerView adapter that shows HomeLeagueListBean match summaries in listitem_home_league rows
 * and opens a web page with the match's live URL when a row's container is tapped.
 * onCreateViewHolder inflates a row and the ViewHolder caches its children; onBindViewHolder
 * refills them on every bind and attaches the click handler. The constructor is package-private,
 * so only classes in this package can create the adapter.
 */
package com.zenvavex.AiQiuMi.ui.adapter.team;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.HttpClient.bean.HomeLeagueListBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.activity.web.NewWebViewActivity;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.utils.Util;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import java.util.List;

public class LeagueScrollAdapter extends RecyclerView.Adapter<LeagueScrollAdapter.ViewHolder>{
	private List<HomeLeagueListBean> list;
	/**
	 * Each ViewHolder constructor overwrites this with its row view's context, so once a row
	 * exists the context used to start activities is that view's, not the one given to the
	 * constructor.
	 */
	protected Context context;
	LeagueScrollAdapter(Context context, List<HomeLeagueListBean> list){
		this.context = context;
		this.list = list;
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Inflating against the parent with attachToRoot false gives the row layout params suited
		// to the RecyclerView while leaving the attaching to the RecyclerView.
		View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_home_league, parent, false);
		return new ViewHolder(inflate);
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
		// INVISIBLE rather than GONE keeps the label's space so rows stay aligned; only the exact
		// empty string hides it.
		if("".equals(list.get(position).getType())){
			holder.tv_type.setVisibility(View.INVISIBLE);
		}else{
			holder.tv_type.setVisibility(View.VISIBLE);
			holder.tv_type.setText(list.get(position).getType());
		}
		holder.tv_time.setText(list.get(position).getTime());
		// "VS" appears only when both scores are empty, and the point score line is then hidden;
		// if either one is present both are shown, so an empty new score with a point score leaves
		// the main score blank.
		if(TextUtil.isEmpty(list.get(position).getNew_score()) && TextUtil.isEmpty(list.get(position).getPoint_score())){
			holder.tv_team_score.setText("VS");
			holder.tv_point_score.setVisibility(View.GONE);
		}else{
			holder.tv_team_score.setText(list.get(position).getNew_score());
			holder.tv_point_score.setVisibility(View.VISIBLE);
			holder.tv_point_score.setText(list.get(position).getPoint_score());
		}
		BitmapCache.display(list.get(position).getHome_logo(), holder.iv_home_team_icon, R.mipmap.default_team);
		holder.tv_home_team_name.setText(list.get(position).getHome_team_name());
		BitmapCache.display(list.get(position).getAway_logo(), holder.iv_away_team_icon, R.mipmap.default_team);
		holder.tv_away_team_name.setText(list.get(position).getAway_team_name());
		// Only the row container listens for taps; the list is read at the captured position when
		// the tap happens, so it must still hold the same item there.
		holder.ll_league.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//直播链接
				Intent intent = new Intent(context,NewWebViewActivity.class);
				// The live address comes from Util.getLiveUrl, and unlike the ListView version no
				// match id is sent with it.
				intent.putExtra("url",Util.getLiveUrl(list.get(position).getUrl()));
				context.startActivity(intent);
			}
		});
	}
	@Override
	public int getItemCount() {
		return list.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		private TextView tv_time;
		private TextView tv_type;
		private TextView tv_team_score;
		private ImageView iv_home_team_icon;
		private ImageView iv_away_team_icon;
		private TextView tv_home_team_name;
		private TextView tv_away_team_name;
		private LinearLayout ll_league;
		private TextView tv_point_score;

		public ViewHolder(View view) {
			super(view);
			// Assigns the outer adapter's context field, which every tap handler then uses.
			context = view.getContext();
			ll_league = view.findViewById(R.id.ll_league);
			tv_time = view.findViewById(R.id.tv_time);
			tv_type = view.findViewById(R.id.tv_type);
			tv_team_score = view.findViewById(R.id.tv_team_score);
			iv_home_team_icon = view.findViewById(R.id.iv_home_team_icon);
			iv_away_team_icon = view.findViewById(R.id.iv_away_team_icon);
			tv_home_team_name = view.findViewById(R.id.tv_home_team_name);
			tv_away_team_name = view.findViewById(R.id.tv_away_team_name);
			tv_point_score = view.findViewById(R.id.tv_point_score);
		}
	}
}
