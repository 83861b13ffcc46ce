/*
 * Binds each DynamicBean in the list into a list row showing the author, post time, body text, up
 * to three photo thumbnails, team and league badges, and comment, like and view counts. getView
 * inflates a row only when no recycled view is given, and caches its child views in a ViewHolder
 * stored as the view's tag. It then rewrites every widget's text and visibility on each call,
 * because a recycled row still carries the previous item's state. Taps on the row, on a thumbnail
 * or on the grid's blank area all go through getUserOnClickListener, which opens the item's own
 * page. Taps on the league logo or name open a web page for that league's id. addGridView chooses
 * a one-column or three-column photo grid from the number of photos shown.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.zenvavex.AiQiuMi.ui.activity.web.NewWebViewActivity;
import com.zenvavex.AiQiuMi.ui.adapter.photo.PhotoGridViewAdapter;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.utils.Util;
import com.zenvavex.AiQiuMi.views.MyGridView;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class ThePlayerDynamicAdapter extends BaseAdapter {

    /**
     * 上下文对象
     */
    private Context context;
    /**
     * 动态列表
     */
    private List<DynamicBean> list = new ArrayList<DynamicBean>();
    /**
     * 图片列表
     */
    private List<PhotoBean> blogAttachBeanList = new ArrayList<PhotoBean>();

    /**
     * The caller's list reference is kept rather than copied, so later changes to it show up in
     * getCount and getView once notifyDataSetChanged is called.
     */
    public ThePlayerDynamicAdapter(Context context, List<DynamicBean> list) {
        super();
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The row id is simply the position, so ids are not stable across data changes.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // A row is inflated and searched with findViewById only when there is no recycled view. A
        // recycled view brings back its ViewHolder through getTag.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.ft_listitem_player_dynamic, null);
            holder.iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);// 头像
            holder.tv_player_name = (TextView) view.findViewById(R.id.tv_player_name);// 昵称
            holder.iv_sex = (ImageView) view.findViewById(R.id.iv_sex);// 性别
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);// 时间
            holder.tv_content = (TextView) view.findViewById(R.id.tv_content);// 内容
            holder.tv_title = (TextView) view.findViewById(R.id.tv_title);// 标题
            holder.tv_zan_num = (TextView) view.findViewById(R.id.tv_zan_num);// 赞
            holder.tv_comment_num = (TextView) view.findViewById(R.id.tv_comment_num);// 评论数
            holder.gv_images = (MyGridView) view.findViewById(R.id.gv_images);// 图片显示
            holder.iv_team_icon_1 = (ImageView) view.findViewById(R.id.iv_team_icon_1);// 球队1图标
            holder.tv_team_name_1 = (TextView) view.findViewById(R.id.tv_team_name_1);// 球队1名称
            holder.tv_pic = (TextView) view.findViewById(R.id.tv_pic);// 几图
            holder.tv_hot_num = (TextView) view.findViewById(R.id.tv_hot_num);// 看过人数
            holder.tv_tag = (TextView) view.findViewById(R.id.tv_tag);// 印记
            holder.tv_area = (TextView) view.findViewById(R.id.tv_area);//地址
            holder.tv_sign = (TextView) view.findViewById(R.id.tv_sign);//个性签名
            holder.iv_league_logo = (ImageView) view.findViewById(R.id.iv_league_logo); //联赛logo
            holder.tv_league_name = (TextView) view.findViewById(R.id.tv_league_name); //名称
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final DynamicBean bean = list.get(position);
        AuthorBean authorBean = bean.getAuthorBean();
        final TeamBean teamBean = bean.getTeamBean();
        final LeagueBean leagueBean=bean.getLeagueBean();
        // A null or empty address falls back to a fixed placeholder place name, so tv_area never
        // shows a stale address from a recycled row.
        if(bean.getCreate_address()!=null&&!"".equals(bean.getCreate_address())){
            holder.tv_area.setText(bean.getCreate_address());
        }else{
            holder.tv_area.setText("火星");
        }
        holder.tv_sign.setText(authorBean.getSign());
        holder.tv_player_name.setText(authorBean.getNickname());
        // A tag of "sex1" shows the boy icon and "sex2" shows the girl icon. Any other tag, or a
        // null tag, hides the icon, so each branch resets a recycled row.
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
        // 时间
        if (!TextUtil.isEmpty(String.valueOf(bean.getCreate_time() + ""))) {
            Long creatTime = Long.parseLong(String.valueOf(bean.getCreate_time() + ""));
            holder.tv_time.setText(DateUtil.convertTimeToStringNew(creatTime));
        }
        // 图片
        blogAttachBeanList = bean.getImg();
        if (blogAttachBeanList != null && blogAttachBeanList.size() > 0) {
            holder.gv_images.setVisibility(View.VISIBLE);
            // With more than three photos, only the first three are handed to the grid, and tv_pic
            // shows the full count with a "图" suffix. For example, 5 photos give three thumbnails
            // and "5图". With one to three photos, all are shown and tv_pic is hidden.
            if (blogAttachBeanList.size() > 3) {
                addGridView(blogAttachBeanList.subList(0, 3), holder.gv_images, bean);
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

        // A touch on the grid's empty area is consumed by returning true. It is handled like a tap
        // on the row and opens the same item page.
        holder.gv_images.setOnTouchBlankPositionListener(new MyGridView.OnTouchBlankPositionListener() {
            @Override
            public boolean onTouchBlankPosition() {
                getUserOnClickListener(bean, position);
                return true;
            }
        });
        // getUserOnClickListener ignores the index it is given, so every thumbnail opens the same
        // item page rather than a particular photo.
        holder.gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                getUserOnClickListener(bean, i);
            }
        });
        // The body text view is shown only when the body is non-null and non-empty. Otherwise it
        // is hidden, so it takes no space in the row.
        if (!"".equals(bean.getBody()) && bean.getBody() != null) {
            holder.tv_content.setVisibility(View.VISIBLE);
            holder.tv_content.setText(bean.getBody());
        } else {
            holder.tv_content.setVisibility(View.GONE);
        }
        // The avatar is loaded through BitmapCache, with default_photo as the fallback image.
        BitmapCache.display(authorBean.getAvatar(), holder.iv_avatar, R.mipmap.default_photo);
        // 球队
        if (teamBean != null) {
            // The team icon is hidden when the team id is "0" or empty. The team name is still
            // shown whenever a TeamBean is present. With no TeamBean, both the icon and the name
            // are hidden.
            if ("0".equals(teamBean.getId()) || TextUtil.isEmpty(String.valueOf(teamBean.getId() + "")) ) {
                holder.iv_team_icon_1.setVisibility(View.GONE);
            }else{
                holder.iv_team_icon_1.setVisibility(View.VISIBLE);
                BitmapCache.display(teamBean.getTeam_logo(), holder.iv_team_icon_1, R.mipmap.default_team);
            }
            holder.tv_team_name_1.setText(teamBean.getTeam_name());
            holder.tv_team_name_1.setVisibility(View.VISIBLE);
        } else {
                holder.iv_team_icon_1.setVisibility(View.GONE);
                holder.tv_team_name_1.setVisibility(View.GONE);
        }
        // The league logo and name are shown together, or hidden together when the item has no
        // LeagueBean.
        if(leagueBean!=null){
            holder.iv_league_logo.setVisibility(View.VISIBLE);
            BitmapCache.display(leagueBean.getLeague_logo(),holder.iv_league_logo,R.mipmap.default_match);
            holder.tv_league_name.setText(leagueBean.getLeague_name());
            holder.tv_league_name.setVisibility(View.VISIBLE);
        }else{
            holder.iv_league_logo.setVisibility(View.GONE);
            holder.tv_league_name.setVisibility(View.GONE);
        }
        // Each count goes through Util.Wan before it is displayed.
        holder.tv_comment_num.setText(Util.Wan(bean.getComment_num()));
        holder.tv_zan_num.setText(Util.Wan(bean.getZan_num()));
        holder.tv_hot_num.setText(Util.Wan(bean.getHot_num()));

        holder.iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        holder.tv_player_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // A tap anywhere on the row opens the item page through the same helper used by the photo
        // grid.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUserOnClickListener(bean, position);

            }
        });
        // The listener captures this bind's leagueBean. It is replaced on every bind, so a
        // recycled row always opens the league of the item it currently shows. The page address,
        // built with the league id, is passed to NewWebViewActivity under the "url" extra.
        holder.iv_league_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewWebViewActivity.class);
                intent.putExtra("url","https://host.example/leaguedetail?id="+leagueBean.getId());
                context.startActivity(intent);
            }
        });
        // The league name opens the same league page as the logo.
        holder.tv_league_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewWebViewActivity.class);
                intent.putExtra("url","https://host.example/leaguedetail?id="+leagueBean.getId());
                context.startActivity(intent);
            }
        });
        return view;
    }
    /**
     * Passes the item's url and id to Util.jumpH5NativeActivity. The position argument is not
     * used.
     */
    private void getUserOnClickListener(DynamicBean bean, int position) {
            Util.jumpH5NativeActivity(context,bean.getUrl(),bean.getId());

    }

    /**
     * 动态添加GridView
     *
     * @param list
     * @param gridView
     * @param dt
     */
    private void addGridView(List<PhotoBean> list, GridView gridView, DynamicBean dt) {
        // A new PhotoGridViewAdapter is built on every bind, so a recycled grid never keeps the
        // previous item's photos. The grid's layout params are reset to full width, content height
        // and zero margins each time.
        PhotoGridViewAdapter adapter;
        // A single photo gets one column, and the adapter is told 1. Two or three photos get three
        // columns, and the adapter is told 3. For example, 2 photos fill two of the three cells in
        // one row.
        if (list.size() == 1) {
            adapter = new PhotoGridViewAdapter(context, list, 1, dt);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 0);
            gridView.setLayoutParams(params);
            gridView.setNumColumns(1);

        } else {
            adapter = new PhotoGridViewAdapter(context, list, 3, dt);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 0);
            gridView.setLayoutParams(params);
            gridView.setNumColumns(3);
        }
        gridView.setAdapter(adapter);
    }

    /**
     * Holds the child views of one inflated row, so rebinding avoids repeated findViewById
     * lookups.
     */
    class ViewHolder {
        private TextView tv_comment_num;// 评论数
        private ImageView iv_avatar;// 头像
        private TextView tv_zan_num;// 赞
        private TextView tv_player_name;// 昵称
        private ImageView iv_sex;// 男女
        private TextView tv_time;// 时间
        private TextView tv_title;// 标题
        private TextView tv_content;// 内容
        private MyGridView gv_images;// 图片
        private ImageView iv_team_icon_1;// 球队1图标
        private TextView tv_team_name_1;// 球队1名称
        private TextView tv_pic;// 几图
        private TextView tv_hot_num;// 看过人数
        private TextView tv_tag;// 印记
        private TextView tv_area;//地址
        private TextView tv_sign;//个性签名
        private ImageView iv_league_logo;//联赛logo
        private TextView tv_league_name;//联赛名称

    }

}
