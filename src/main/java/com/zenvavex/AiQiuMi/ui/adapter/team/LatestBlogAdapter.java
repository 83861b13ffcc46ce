/*
 * Renders a feed of user posts: each row shows the author's avatar, name, signature, sex badge and
 * location, the post time and text, up to three image thumbnails, comment, like and hot counts,
 * and optional team and league badges. getView reuses rows through a ViewHolder tag, reads the
 * author, team and league sub-beans from each DynamicBean, and calls addGridView to fill the
 * nested MyGridView with a PhotoGridViewAdapter. Tapping the row, an image, or blank space in the
 * grid all lead to getUserOnClickListener, which opens the post through Util.jumpH5NativeActivity.
 * The blogAttachBeanList field is overwritten on every bind, so it only reflects the row bound
 * last.
 */
package com.zenvavex.AiQiuMi.ui.adapter.team;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.HttpClient.bean.AuthorBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.DynamicBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.LeagueBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.PhotoBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.TeamBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.tool.DateUtil;
import com.zenvavex.AiQiuMi.ui.adapter.photo.PhotoGridViewAdapter;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.utils.Util;
import com.zenvavex.AiQiuMi.views.MyGridView;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 他的动态
 */
public class LatestBlogAdapter extends BaseAdapter {

	/**
	 * The empty list is replaced by the constructor argument, so the adapter reads the caller's
	 * list directly.
	 */
	private List<DynamicBean> list = new ArrayList<>();
	/**
	 * Holds the image list of the row currently being bound; it is reassigned at the start of each
	 * image check in getView.
	 */
	private List<PhotoBean> blogAttachBeanList = new ArrayList<>();
	private Context context;
	private int type = 0;
	public LatestBlogAdapter(Context context, List<DynamicBean> dynamicBeanList) {
		this.context = context;
		this.list = dynamicBeanList;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int index) {
		return null;
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		// Child lookups happen only on first inflation; every later bind goes through the cached
		// holder, so each view below has its visibility set in all branches to clear what a
		// recycled row showed before.
		if (convertView == null) {
			holder = new ViewHolder();
			View inflate = View.inflate(context, R.layout.ft_listitem_player_dynamic, null);
			view = inflate;
			holder.iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
			holder.tv_player_name = (TextView) view.findViewById(R.id.tv_player_name);
			holder.iv_sex = (ImageView) view.findViewById(R.id.iv_sex);
			holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
			holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
			holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
			holder.tv_zan_num = (TextView) view.findViewById(R.id.tv_zan_num);
			holder.tv_comment_num = (TextView) view.findViewById(R.id.tv_comment_num);
			holder.gv_images = (MyGridView) view.findViewById(R.id.gv_images);
			holder.tv_team_name_1 = (TextView) view.findViewById(R.id.tv_team_name_1);
			holder.iv_team_icon_1 = (ImageView) view.findViewById(R.id.iv_team_icon_1);
			holder.tv_pic = (TextView) view.findViewById(R.id.tv_pic);
			holder.tv_hot_num = (TextView) view.findViewById(R.id.tv_hot_num);
			holder.tv_area = (TextView) view.findViewById(R.id.tv_area);
			holder.tv_sign = (TextView) view.findViewById(R.id.tv_sign);
			holder.iv_league_logo = (ImageView) view.findViewById(R.id.iv_league_logo);
			holder.tv_league_name = (TextView) view.findViewById(R.id.tv_league_name);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		final DynamicBean item = list.get(position);
		// The author is dereferenced without a check, so each DynamicBean must carry one; team and
		// league may be null and are handled further down.
		final AuthorBean authorBean = item.getAuthorBean();
		final TeamBean teamBean = item.getTeamBean();
		final LeagueBean leagueBean = item.getLeagueBean();
		holder.tv_player_name.setText(authorBean.getNickname());
		// A null or empty address falls back to a fixed placeholder text.
		if (item.getCreate_address() != null && !"".equals(item.getCreate_address())) {
			holder.tv_area.setText(item.getCreate_address());
		} else {
			holder.tv_area.setText("火星");
		}
		holder.tv_sign.setText(authorBean.getSign());
		// When the tag is null, iv_sex is hidden.
		if (authorBean.getTag()!=null) {
			// Only the exact tags "sex1" and "sex2" show a badge, as the boy and girl icons; any
			// other non-null tag hides it.
			if ("sex1".equals(authorBean.getTag())) {
				holder.iv_sex.setVisibility(View.VISIBLE);
				holder.iv_sex.setBackgroundResource(R.mipmap.ft_boy);
			} else if ("sex2".equals(authorBean.getTag())) {
				holder.iv_sex.setVisibility(View.VISIBLE);
				holder.iv_sex.setBackgroundResource(R.mipmap.ft_girl);
			} else {
				holder.iv_sex.setVisibility(View.GONE);
			}
		} else {
			holder.iv_sex.setVisibility(View.GONE);
		}
		// Both null and empty bodies hide the text view instead of showing a blank line.
		if (!"".equals(item.getBody()) && item.getBody() != null) {
			holder.tv_content.setVisibility(View.VISIBLE);
			holder.tv_content.setText(item.getBody());
		} else {
			holder.tv_content.setVisibility(View.GONE);
		}
		// 判断这条信息时间
		if (!TextUtil.isEmpty(String.valueOf(item.getCreate_time()))) {
			// The value goes through its string form and is parsed as a long before
			// DateUtil.convertTimeToStringNew formats it for display.
			Long timeMillis = Long.parseLong(String.valueOf(item.getCreate_time()));
			holder.tv_time.setText(DateUtil.convertTimeToStringNew(timeMillis));
		}
		// 判断这条信息有没有图片
		blogAttachBeanList = item.getImg();
		if (blogAttachBeanList != null && blogAttachBeanList.size() > 0) {
			holder.gv_images.setVisibility(View.VISIBLE);
			// Past three images only the first three go into the grid and tv_pic shows the full
			// count; for example five images show three thumbnails and the label "5图". subList
			// gives a view of the original list rather than a new one.
			if (blogAttachBeanList.size() > 3) {
				addGridView(blogAttachBeanList.subList(0, 3), holder.gv_images,
						item);
				holder.tv_pic.setVisibility(View.VISIBLE);
				holder.tv_pic.setText(String.valueOf(blogAttachBeanList.size()
						+ "图"));
			} else {

				holder.tv_pic.setVisibility(View.GONE);
				// One to three images are shown in full; addGridView picks one column for a single
				// image and three otherwise.
				addGridView(blogAttachBeanList, holder.gv_images, item);
			}
		} else {
			holder.tv_pic.setVisibility(View.GONE);
			holder.gv_images.setVisibility(View.GONE);
		}
		// Taps on empty grid space open the post just like a row tap; the callback returns true.
		holder.gv_images
				.setOnTouchBlankPositionListener(new MyGridView.OnTouchBlankPositionListener() {

					@Override
					public boolean onTouchBlankPosition() {
						getUserOnClickListener(item, position);
						return true;
					}
				});
		// The inner position is the tapped image's index and shadows the row position, but
		// getUserOnClickListener does not read it, so every image opens the same post as the row.
		holder.gv_images
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						getUserOnClickListener(item, position);
					}
				});

		// The three counters are formatted through Util.Wan before display.
		holder.tv_comment_num.setText(Util.Wan(item.getComment_num()));
		holder.tv_zan_num.setText(Util.Wan(item.getZan_num()));
		holder.tv_hot_num.setText(Util.Wan(item.getHot_num()));
		// 设置头像
		BitmapCache.display(authorBean.getAvatar(), holder.iv_avatar, R.mipmap.default_photo);
		// With a team present the name is always shown, while the icon is hidden when the id is
		// "0" or empty; with no team both are hidden.
		if(teamBean != null){
				if ("0".equals(teamBean.getId())|| TextUtil.isEmpty(String.valueOf(teamBean.getId()))) {
					holder.iv_team_icon_1.setVisibility(View.GONE);
				} else {
					holder.iv_team_icon_1.setVisibility(View.VISIBLE);
					BitmapCache.display(teamBean.getTeam_logo(),
							holder.iv_team_icon_1, R.mipmap.default_team);
				}
				holder.tv_team_name_1.setText(teamBean.getTeam_name());
				holder.tv_team_name_1.setVisibility(View.VISIBLE);
		}else{
			holder.iv_team_icon_1.setVisibility(View.GONE);
			holder.tv_team_name_1.setVisibility(View.GONE);
		}
		// The league logo and name are shown or hidden together depending only on whether a league
		// bean exists.
		if(leagueBean !=null){
			holder.iv_league_logo.setVisibility(View.VISIBLE);
			BitmapCache.display(leagueBean.getLeague_logo(),holder.iv_league_logo, R.mipmap.default_match);
			holder.tv_league_name.setText(leagueBean.getLeague_name());
			holder.tv_league_name.setVisibility(View.VISIBLE);
		}else{
			holder.iv_league_logo.setVisibility(View.GONE);
			holder.tv_league_name.setVisibility(View.GONE);
		}

		// Setting listeners makes the name and avatar clickable, so taps on them are consumed
		// there and do not reach the row click set below.
		holder.tv_player_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		holder.iv_avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getUserOnClickListener(item, position);
			}
		});
		return view;
	}

	/**
	 * Opens the post from its URL and id; the position argument is not used.
	 */
	private void getUserOnClickListener(DynamicBean item, int position) {
		Util.jumpH5NativeActivity(context, item.getUrl(), item.getId());
	}

	/**
	 * Both branches replace the grid's layout params with full-width, wrap-content LinearLayout
	 * params and zero margins, so the grid's parent must be a LinearLayout; a single photo gets
	 * one column and anything else gets three, and the column count passed to PhotoGridViewAdapter
	 * matches it.
	 */
	public void addGridView(List<PhotoBean> list, GridView gridView, DynamicBean item) {
		if (list.size() == 1) {
			PhotoGridViewAdapter adap = new PhotoGridViewAdapter(context, list, 1, item);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 0, 0);
			gridView.setLayoutParams(params);
			gridView.setNumColumns(1);
			gridView.setAdapter(adap);
		} else {
			PhotoGridViewAdapter adap = new PhotoGridViewAdapter(context, list, 3, item);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 0, 0);
			gridView.setLayoutParams(params);
			gridView.setNumColumns(3);
			gridView.setAdapter(adap);
		}
	}
	/**
	 * Caches every child view of a feed row so the lookups in getView run once per inflated row.
	 */
	class ViewHolder {
		private ImageView iv_avatar;
		private TextView tv_player_name;
		private ImageView iv_sex;
		private TextView tv_time;
		private TextView tv_content;
		private TextView tv_title;
		private ImageView iv_team_icon_1;
		private TextView tv_team_name_1;
		private TextView tv_area;
		private TextView tv_sign;
		private TextView tv_zan_num;
		private TextView tv_comment_num;
		private TextView tv_hot_num;
		private TextView tv_pic;
		private MyGridView gv_images;
		private ImageView iv_league_logo;
		private TextView tv_league_name;
	}
}
