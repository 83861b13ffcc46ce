/*
 * Binds TeamPlayerBean records to recommended-user rows that show an avatar, nickname, city name,
 * sex icon and an invite button. Rows are recycled through a ViewHolder kept in the view tag. Each
 * bean's is_invite value sets the button's border, text colour and enabled state. A click calls
 * commandInTeam on the hosting RecommonUserActivity with the team id from EaseUtils.
 */
package com.zenvavex.AiQiuMi.ui.adapter.my;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.HttpClient.bean.TeamPlayerBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.activity.team.RecommonUserActivity;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.utils.EaseUtils;
import com.zenvavex.AiQiuMi.views.CircleImageView;

import java.util.List;

public class RecommonUserAdapter extends BaseAdapter {
	private List<TeamPlayerBean> datas;
	private Context context;

	public RecommonUserAdapter(Context context, List<TeamPlayerBean> datas) {
		super();
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public TeamPlayerBean getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds one row's child views so that reused rows skip the lookups.
	 */
	class ViewHolder {
		private CircleImageView iv_avatar;
		private TextView tv_name, tv_address;
		private ImageView iv_sex;
		private TextView tv_invite_team;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		View view = null;
		// A new row is inflated and tagged only when the list has none to recycle; otherwise the
		// holder is taken back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			view = View.inflate(context, R.layout.ft_item_recommend_user, null);
			viewHolder.iv_avatar = (CircleImageView) view
					.findViewById(R.id.iv_avatar);
			viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			viewHolder.iv_sex = (ImageView) view.findViewById(R.id.iv_sex);
			viewHolder.tv_address = (TextView) view
					.findViewById(R.id.tv_address);
			viewHolder.tv_invite_team = (TextView) view
					.findViewById(R.id.tv_invite_team);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}
		final TeamPlayerBean bean = datas.get(position);
		viewHolder.tv_name.setText(bean.getNickname());
		viewHolder.tv_address.setText(bean.getCity_name());
		// Sex 1 or 2 shows the boy or girl icon and any other value hides it. Visibility is set in
		// every branch so a reused row never keeps the last bean's state.
		if (bean.getSex() == 1) {
			viewHolder.iv_sex.setVisibility(View.VISIBLE);
			viewHolder.iv_sex.setBackgroundResource(R.mipmap.ft_boy);
		} else if (bean.getSex() == 2) {
			viewHolder.iv_sex.setVisibility(View.VISIBLE);
			viewHolder.iv_sex.setBackgroundResource(R.mipmap.ft_girl);
		} else {
			viewHolder.iv_sex.setVisibility(View.GONE);
		}
		BitmapCache.display(bean.getPhoto(), viewHolder.iv_avatar,
				R.mipmap.default_photo);
		viewHolder.iv_avatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		// The label is set on every bind, so recycled rows always carry the same invite text.
		viewHolder.tv_invite_team.setText("邀请入队");
		// When is_invite is 0 the button gets a blue border, blue text and is enabled. Any other
		// value, such as 1, gives it a gray border and gray text and disables it, so the three
		// settings always agree.
		viewHolder.tv_invite_team
				.setBackgroundResource(bean.getIs_invite() == 0 ? R.drawable.corner_stroke_blue
						: R.drawable.corner_stroke_gray);
		viewHolder.tv_invite_team
				.setTextColor(bean.getIs_invite() == 0 ? context.getResources()
						.getColor(R.color.blue_front_color) : context
						.getResources().getColor(R.color.gray));
		viewHolder.tv_invite_team
				.setEnabled(bean.getIs_invite() == 0 ? true : false);
		viewHolder.tv_invite_team.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The instanceof check means a host of another type gets no cast failure; the
				// click then does nothing.
				if(context instanceof RecommonUserActivity){
					((RecommonUserActivity) context).commandInTeam(EaseUtils.getTeam_id(context), bean);
				}
			}
		});
		return view;
	}

}
