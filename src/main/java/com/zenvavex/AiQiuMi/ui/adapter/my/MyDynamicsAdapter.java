/*
 * Binds a list of dynamic posts to rows showing the author, avatar, gender icon, time, text, up to
 * three thumbnails, team, league and counters, and sends taps to a detail screen or a league web
 * page. getView caches child views in a ViewHolder once per inflated view. It then rebinds every
 * field from the DynamicBean at that position, setting each optional widget to visible or gone so
 * a reused row shows nothing left over from the previous post. Images go through addGridView,
 * which gives the nested grid its own PhotoGridViewAdapter and one or three columns. Taps on the
 * row, on a grid item or on the grid's blank area all end in getUserOnClickListener, which opens
 * the detail activity with the post id.
 */
package com.zenvavex.AiQiuMi.ui.adapter.my;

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
import com.zenvavex.AiQiuMi.ui.activity.team.DynamicDetailsActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.NewWebViewActivity;
import com.zenvavex.AiQiuMi.ui.adapter.photo.PhotoGridViewAdapter;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.utils.Util;
import com.zenvavex.AiQiuMi.views.MyGridView;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:动态列表
 */
public class MyDynamicsAdapter extends BaseAdapter{
    /**
     * The constructor replaces this with its argument, so the empty ArrayList is only a
     * placeholder. The list passed in must be non-null because getCount reads its size.
     */
    private List<DynamicBean> list = new ArrayList<>();
    private Context context;
    /**
     * Reassigned to the current post's images on every bind and read only inside that same getView
     * call, so it carries nothing from one row to the next.
     */
    private List<PhotoBean> blogAttachBeanList = new ArrayList<>(); //多图

    public MyDynamicsAdapter(Context context,List<DynamicBean> list) {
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
        // The position doubles as the id, so ids are not tied to posts.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // The layout is inflated with no parent, and every child is looked up once here.
            // Recycled views take the holder from the tag instead.
            view = View.inflate(context, R.layout.ft_listitem_player_dynamic, null);
            holder.iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
            holder.tv_player_name = (TextView) view.findViewById(R.id.tv_player_name);
            holder.iv_sex = (ImageView) view.findViewById(R.id.iv_sex);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
            holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            holder.tv_zan_num = (TextView) view.findViewById(R.id.tv_zan_num);
            holder.tv_comment_num = (TextView) view.findViewById(R.id.tv_comment_num);
            holder.gv_images = (MyGridView) view.findViewById(R.id.gv_images);

            holder.iv_team_icon_1 = (ImageView) view.findViewById(R.id.iv_team_icon_1);
            holder.tv_team_name_1 = (TextView) view.findViewById(R.id.tv_team_name_1);


            holder.tv_pic = (TextView) view.findViewById(R.id.tv_pic);
            holder.tv_hot_num = (TextView) view.findViewById(R.id.tv_hot_num);
            holder.tv_tag = (TextView) view.findViewById(R.id.tv_tag);
            holder.tv_area = (TextView) view.findViewById(R.id.tv_area);
            holder.tv_sign = (TextView) view.findViewById(R.id.tv_sign);

            holder.iv_league_logo = (ImageView) view.findViewById(R.id.iv_league_logo);
            holder.tv_league_name = (TextView) view.findViewById(R.id.tv_league_name);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final DynamicBean bean = list.get(position);
        AuthorBean authorBean = bean.getAuthorBean();
        final TeamBean teamBean = bean.getTeamBean();
        final LeagueBean leagueBean = bean.getLeagueBean();
        holder.tv_player_name.setText(authorBean.getNickname());
        // A null or empty address falls back to a fixed placeholder text, so a recycled row never
        // keeps the previous post's area.
        if (bean.getCreate_address() == null || "".equals(bean.getCreate_address())) {
            holder.tv_area.setText("火星");
        } else {
            holder.tv_area.setText(bean.getCreate_address());
        }
        holder.tv_sign.setText(authorBean.getSign());
        // The tag "sex1" picks the boy icon and "sex2" the girl icon. Any other tag, or a null
        // one, hides the icon.
        if (authorBean.getTag() != null) {
            holder.iv_sex.setVisibility(View.VISIBLE);
            if ("sex1".equals(authorBean.getTag()))
                holder.iv_sex.setBackgroundResource(R.mipmap.ft_boy);
            else if ("sex2".equals(authorBean.getTag()))
                holder.iv_sex.setBackgroundResource(R.mipmap.ft_girl);
            else holder.iv_sex.setVisibility(View.GONE);
        } else {
            holder.iv_sex.setVisibility(View.GONE);
        }

        // The create time is turned into a string, parsed as a long and formatted by
        // DateUtil.convertTimeToStringNew. If that string is empty, the time text is left
        // unchanged.
        if (!TextUtil.isEmpty(String.valueOf(bean.getCreate_time()))) {
            Long createTime = Long.parseLong(String.valueOf(bean.getCreate_time()));
            holder.tv_time.setText(DateUtil.convertTimeToStringNew(createTime));
        }
        //多图
        blogAttachBeanList = bean.getImg();
        if (blogAttachBeanList != null && blogAttachBeanList.size() > 0) {
            holder.gv_images.setVisibility(View.VISIBLE);
            // The grid shows at most three thumbnails. For example, with 5 images the first 3 go
            // into the grid through subList, which is a view of the bean's list, and the counter
            // reads "5图". With 1 to 3 images all of them are shown and the counter is hidden.
            if (blogAttachBeanList.size() > 3) {
                List<PhotoBean> subList = blogAttachBeanList.subList(0, 3);
                addGridView(subList, holder.gv_images, bean);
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


        // A touch on an empty part of the grid is handled like a tap on the row. The callback
        // returns true after opening the detail screen.
        holder.gv_images.setOnTouchBlankPositionListener(new MyGridView.OnTouchBlankPositionListener() {
            @Override
            public boolean onTouchBlankPosition() {
                getUserOnClickListener(bean, position);
                return true;
            }
        });
        // The callback's own position parameter hides the row's position. This has no effect
        // because getUserOnClickListener uses only the bean's id, so every thumbnail opens the
        // same post.
        holder.gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                getUserOnClickListener(bean, position);
            }
        });
        // The body is shown only when it is non-empty and non-null. Otherwise the text view is
        // hidden.
        if (!"".equals(bean.getBody()) && bean.getBody() != null) {
            holder.tv_content.setVisibility(View.VISIBLE);
            holder.tv_content.setText(bean.getBody());
        } else {
            holder.tv_content.setVisibility(View.GONE);
        }
        //头像
        BitmapCache.display(authorBean.getAvatar(), holder.iv_avatar, R.mipmap.default_photo);
        //球队
        if (teamBean != null) {
            // A team id of "0", or one that is empty as a string, hides the team logo but still
            // shows the team name. A null team bean hides both.
            if ("0".equals(teamBean.getId()) || TextUtil.isEmpty(String.valueOf(teamBean.getId()))) {
                holder.iv_team_icon_1.setVisibility(View.GONE);
            } else {
                holder.iv_team_icon_1.setVisibility(View.VISIBLE);
                BitmapCache.display(teamBean.getTeam_logo(), holder.iv_team_icon_1, R.mipmap.default_team);
            }
            holder.tv_team_name_1.setText(teamBean.getTeam_name());
            holder.tv_team_name_1.setVisibility(View.VISIBLE);
        } else {
            holder.iv_team_icon_1.setVisibility(View.GONE);
            holder.tv_team_name_1.setVisibility(View.GONE);
        }
        //联赛
        if (leagueBean != null) {
            holder.iv_league_logo.setVisibility(View.VISIBLE);
            BitmapCache.display(leagueBean.getLeague_logo(), holder.iv_league_logo, R.mipmap.default_match);
            holder.tv_league_name.setText(leagueBean.getLeague_name());
            holder.tv_league_name.setVisibility(View.VISIBLE);
        } else {
            holder.iv_league_logo.setVisibility(View.GONE);
            holder.tv_league_name.setVisibility(View.GONE);
        }
        // All three counters are formatted through Util.Wan before display.
        holder.tv_comment_num.setText(Util.Wan(bean.getComment_num()));
        holder.tv_zan_num.setText(Util.Wan(bean.getZan_num()));
        holder.tv_hot_num.setText(Util.Wan(bean.getHot_num()));
        //点击头像
        holder.iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        //点击名字
        holder.tv_player_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Tapping anywhere else on the row opens the detail screen for this row's post.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getUserOnClickListener(bean, position);
            }
        });
        // The league logo and the league name open the same web page. Its URL is a fixed
        // league-detail address with the league's id appended.
        holder.iv_league_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, NewWebViewActivity.class);
                intent.putExtra("url", "https://sports-web.example/leaguedetail?id=" + leagueBean.getId());
                context.startActivity(intent);
            }
        });
        // The league name uses the same handler as the logo, so a change to the URL has to be made
        // in both places.
        holder.tv_league_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, NewWebViewActivity.class);
                intent.putExtra("url", "https://sports-web.example/leaguedetail?id=" + leagueBean.getId());
                context.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Only the post id is passed, under the key "blog_id". The position argument is not used.
     */
    private void getUserOnClickListener(DynamicBean bean, int position) {
        Intent intent = new Intent(context, DynamicDetailsActivity.class);
        intent.putExtra("blog_id", bean.getId());
        context.startActivity(intent);
    }


    /**
     * A single image gets a one-column grid, and anything more gets three columns. The same column
     * count is passed to PhotoGridViewAdapter. In both branches the grid gets new LinearLayout
     * params with full width, wrapped height and zero margins, and a new adapter is built on every
     * bind.
     */
    private void addGridView(List<PhotoBean> attaches, GridView gvImages, DynamicBean dynamicBean) {
        PhotoGridViewAdapter adapter;
        if (attaches.size() == 1) {
            adapter = new PhotoGridViewAdapter(context, attaches, 1, dynamicBean);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 0);
            gvImages.setLayoutParams(layoutParams);
            gvImages.setNumColumns(1);
        } else {
            adapter = new PhotoGridViewAdapter(context, attaches, 3, dynamicBean);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 0);
            gvImages.setLayoutParams(layoutParams);
            gvImages.setNumColumns(3);
        }
        gvImages.setAdapter(adapter);
    }

    /**
     * Holds the child views found once at inflation, so each rebind reads them from here instead
     * of searching the layout.
     */
    class ViewHolder {
        private ImageView iv_avatar;            //头像
        private TextView tv_player_name;        // 球员名字
        private ImageView iv_sex;               // 性别
        private TextView tv_time;               //时间
        private TextView tv_content;            //动态内容
        private TextView tv_title;              //动态标题
        private TextView tv_zan_num;            // 点赞数
        private TextView tv_comment_num;        //评论
        private ImageView iv_team_icon_1;       // 球衣
        private TextView tv_team_name_1;        //球队名

        private MyGridView gv_images;           //多图
        private TextView tv_pic;                //图数量

        private TextView tv_hot_num;

        private TextView tv_tag;
        private TextView tv_area;
        private TextView tv_sign;

        private ImageView iv_league_logo;       //联赛logo
        private TextView tv_league_name;        //联赛
    }
}
