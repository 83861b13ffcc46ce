/*
 * Renders a feed of team posts, each showing author details, location, time, counters, up to three
 * image thumbnails and an optional team badge. Tapping the row, a thumbnail or the blank part of
 * the image grid opens the post's page through Util.jumpH5NativeActivity using the post's url and
 * id. Tapping the team name or logo starts TeamHomeActivity with the team id as a string extra.
 * addGridView sets up the thumbnail grid anew on every bind, sizing its column count to the number
 * of images. getItem returns null, so callers must read entries from the list they passed in.
 */
package com.zenvavex.AiQiuMi.ui.adapter.team;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.HttpClient.bean.AuthorBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.DynamicBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.PhotoBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.TeamBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.tool.DateUtil;
import com.zenvavex.AiQiuMi.ui.activity.team.TeamHomeActivity;
import com.zenvavex.AiQiuMi.ui.adapter.MyBaseAdapter;
import com.zenvavex.AiQiuMi.ui.adapter.photo.PhotoGridViewAdapter;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.utils.Util;
import com.zenvavex.AiQiuMi.views.MyGridView;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class TeamTrendsAdapter extends MyBaseAdapter {

    /**
     * Replaced by the caller's list in the constructor; that list must be non-null because
     * getCount reads its size.
     */
    private List<DynamicBean> list = new ArrayList<DynamicBean>();
    private Context context;
    /**
     * Scratch reference overwritten on each bind with the current post's images.
     */
    private List<PhotoBean> blogAttachBeanList = new ArrayList<PhotoBean>();
    private int type = 0;

    public TeamTrendsAdapter(Context context, List<DynamicBean> data) {
        this.context = context;
        this.list = data;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null; entries are reached only through the shared list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        private ImageView iv_avatar;
        private TextView tv_player_name;
        private ImageView iv_sex;

        private TextView tv_sign;
        private TextView tv_time;
        private TextView tv_content;
        private TextView tv_title;
        private TextView tv_zan_num;
        private TextView tv_comment_num;

        private MyGridView gv_images;
        private TextView tv_team_name_1;
        private ImageView iv_team_icon_1;

        private TextView tv_pic;
        private TextView tv_hot_num;
        private TextView tv_tag;
        private TextView tv_area;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder holder = null;

        // A new row is inflated only when there is nothing to recycle; otherwise the cached holder
        // is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.ft_listitem_player_dynamic, null);

            holder.iv_avatar = (ImageView) convertView
                    .findViewById(R.id.iv_avatar);
            holder.tv_player_name = (TextView) convertView.findViewById(R.id.tv_player_name);
            holder.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_zan_num = (TextView) convertView.findViewById(R.id.tv_zan_num);
            holder.tv_comment_num = (TextView) convertView.findViewById(R.id.tv_comment_num);
            holder.gv_images = (MyGridView) convertView.findViewById(R.id.gv_images);
            holder.tv_team_name_1 = (TextView) convertView.findViewById(R.id.tv_team_name_1);
            holder.iv_team_icon_1 = (ImageView) convertView.findViewById(R.id.iv_team_icon_1);
            holder.tv_pic = (TextView) convertView.findViewById(R.id.tv_pic);
            holder.tv_hot_num = (TextView) convertView.findViewById(R.id.tv_hot_num);
            holder.tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
            holder.tv_area = (TextView) convertView.findViewById(R.id.tv_area);
            holder.tv_sign = (TextView) convertView.findViewById(R.id.tv_sign);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final DynamicBean bean = list.get(position);
        // The author is dereferenced without a null check, so each post must carry one. The team
        // may be null and is checked below.
        final AuthorBean authorBean = bean.getAuthorBean();
        final TeamBean teamBean = bean.getTeamBean();

        holder.tv_player_name.setText(authorBean.getNickname());

        // A null or empty address falls back to a fixed placeholder place name.
        if (bean.getCreate_address() != null && !"".equals(bean.getCreate_address())) {
            holder.tv_area.setText(bean.getCreate_address());
        } else {
            holder.tv_area.setText("火星");
        }

        holder.tv_sign.setText(authorBean.getSign());

        // Tags "sex1" and "sex2" pick the two icons; any other or null tag hides the icon.
        if (authorBean.getTag() != null) {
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

        holder.tv_content.setText(bean.getBody());

        if (!TextUtil.isEmpty(String.valueOf(bean.getCreate_time()))) {
            // The creation time is turned into a long and formatted by
            // DateUtil.convertTimeToStringNew.
            Long createTime = Long.parseLong(String.valueOf(bean.getCreate_time()));
            holder.tv_time.setText(DateUtil.convertTimeToStringNew(createTime));
        }

        blogAttachBeanList = bean.getImg();

        if (blogAttachBeanList != null && blogAttachBeanList.size() > 0) {
            holder.gv_images.setVisibility(View.VISIBLE);
            // More than three images shows only the first three, plus a count label. For example,
            // five images give three thumbnails and "5图". subList is a view of the post's own
            // list, not a copy.
            if (blogAttachBeanList.size() > 3) {
                List<PhotoBean> blogList = blogAttachBeanList.subList(0, 3);
                addGridView(blogList, holder.gv_images, bean);
                holder.tv_pic.setVisibility(View.VISIBLE);
                holder.tv_pic.setText(String.valueOf(blogAttachBeanList.size()) + "图");
            } else {
                holder.tv_pic.setVisibility(View.GONE);
                addGridView(blogAttachBeanList, holder.gv_images, bean);
            }
        } else {
            holder.tv_pic.setVisibility(View.GONE);
            holder.gv_images.setVisibility(View.GONE);
        }

        // Returning true consumes the touch, so the blank area opens the post instead of passing
        // the tap on.
        holder.gv_images.setOnTouchBlankPositionListener(new MyGridView.OnTouchBlankPositionListener() {
            @Override
            public boolean onTouchBlankPosition() {
                getUserOnClickListener(bean, position);
                return true;
            }
        });

        holder.gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This position is the thumbnail index, not the row; the helper ignores it and
                // uses only the bean.
                getUserOnClickListener(bean, position);
            }
        });

        // All three counters are formatted by Util.Wan before display.
        holder.tv_comment_num.setText(Util.Wan(bean.getComment_num()));
        holder.tv_zan_num.setText(Util.Wan(bean.getZan_num()));
        holder.tv_hot_num.setText(Util.Wan(bean.getHot_num()));

        BitmapCache.display(authorBean.getAvatar(), holder.iv_avatar, R.mipmap.default_photo);

        if (teamBean != null) {
            // The logo shows only when the team id is neither "0" nor empty. The name shows
            // whenever a team object is present.
            if (!"0".equals(teamBean.getId()) && !TextUtil.isEmpty(String.valueOf(teamBean.getId()))) {
                holder.iv_team_icon_1.setVisibility(View.VISIBLE);
                BitmapCache.display(teamBean.getTeam_logo(), holder.iv_team_icon_1, R.mipmap.default_team);
            } else {
                holder.iv_team_icon_1.setVisibility(View.GONE);
            }
            holder.tv_team_name_1.setText(teamBean.getTeam_name());
            holder.tv_team_name_1.setVisibility(View.VISIBLE);
        } else {
            holder.iv_team_icon_1.setVisibility(View.GONE);
            holder.tv_team_name_1.setVisibility(View.GONE);
        }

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

        // A tap anywhere else on the row opens the same post page as the thumbnails.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUserOnClickListener(bean, position);
            }
        });

        holder.tv_team_name_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, TeamHomeActivity.class);
                // The team id is passed as a string extra named "team_id".
                intent.putExtra("team_id", "" + teamBean.getId());
                context.startActivity(intent);
            }
        });

        holder.iv_team_icon_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, TeamHomeActivity.class);
                intent.putExtra("team_id", "" + teamBean.getId());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Opens the post using only its url and id; the position argument is not used.
     */
    private void getUserOnClickListener(DynamicBean bean, int position) {
        Util.jumpH5NativeActivity(context,bean.getUrl(), bean.getId());
    }


    /**
     * A single image gets a one-column grid and anything else gets three columns; the same count
     * goes to PhotoGridViewAdapter. A new adapter is built on every bind.
     */
    public void addGridView(List<PhotoBean> list, GridView gridView, DynamicBean bean) {
        PhotoGridViewAdapter adapter = null;
        if (list.size() == 1) {
            adapter = new PhotoGridViewAdapter(context, list, 1, bean);
            // Width fills the parent, height wraps the content and margins are zeroed. These
            // LinearLayout params assume the grid sits inside a LinearLayout.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 0);
            gridView.setLayoutParams(layoutParams);
            gridView.setNumColumns(1);
        } else {
            adapter = new PhotoGridViewAdapter(context, list, 3, bean);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 0);
            gridView.setLayoutParams(layoutParams);
            gridView.setNumColumns(3);
        }
        gridView.setAdapter(adapter);
    }


}
