/*
 * Binds a list of DynamicBean posts to list rows, each showing the author's name, location, sex
 * icon, body text, time, up to three photos, counts and a team badge. getView reuses rows through
 * a ViewHolder kept in the row's tag and fills every view from the bean at that position. A tap on
 * the row, on a photo cell or on empty grid space goes to userOnClickListener, which opens the
 * post by its url and id. A tap on the team name or icon starts TeamHomeActivity. addGridView
 * picks one or three grid columns and attaches a new PhotoGridViewAdapter for the photos.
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

public class TeamDynamicAdapter extends MyBaseAdapter {

    /**
     * The caller's list is kept by reference, so getCount and getView always read its current
     * contents.
     */
    private List<DynamicBean> list;
    /**
     * Scratch field that each getView call sets to the current post's image list, so it only ever
     * holds the last bound post's photos.
     */
    private List<PhotoBean> blog_photos = new ArrayList<PhotoBean>();
    private Context context;

    public TeamDynamicAdapter(Context context, List<DynamicBean> list) {
        super();
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Returns the position itself rather than the DynamicBean; callers that need the bean must
     * index the list.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row looks up its child views once and stores them in a ViewHolder set as its
        // tag. A recycled row gets its holder back from the tag, so every view below must be set
        // on both paths or the previous post's values stay visible.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.ft_listitem_player_dynamic, null);
            holder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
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
        // The author bean is dereferenced with no null check, so each post must carry an
        // AuthorBean; teamBean may be null and is handled further down.
        final DynamicBean bean = list.get(position);
        AuthorBean authorBean = bean.getAuthorBean();
        final TeamBean teamBean = bean.getTeamBean();
        holder.tv_player_name.setText(authorBean.getNickname());
        // A null or empty create address falls back to a fixed placeholder label.
        if (bean.getCreate_address() != null && !"".equals(bean.getCreate_address())){
            holder.tv_area.setText(bean.getCreate_address());
        }else{
            holder.tv_area.setText("火星");
        }
        holder.tv_sign.setText(authorBean.getSign());
        // Tag sex1 selects the boy icon and sex2 the girl icon. Any other tag, or null, hides the
        // icon, which also clears an icon left on a recycled row.
        if(authorBean.getTag()!=null){
            if("sex1".equals(authorBean.getTag())){//男
                holder.iv_sex.setVisibility(View.VISIBLE);
                holder.iv_sex.setBackgroundResource(R.mipmap.ft_boy);
            }else if("sex2".equals(authorBean.getTag())){//女
                holder.iv_sex.setVisibility(View.VISIBLE);
                holder.iv_sex.setBackgroundResource(R.mipmap.ft_girl);
            }else{
                holder.iv_sex.setVisibility(View.GONE);
            }
        }else{
            holder.iv_sex.setVisibility(View.GONE);
        }
        // The body shows only when it is non-null and non-empty; "".equals tolerates null, so the
        // check order is harmless.
        if (!"".equals(bean.getBody()) && bean.getBody()!=null){
            holder.tv_content.setVisibility(View.VISIBLE);
            holder.tv_content.setText(bean.getBody());
        }else{
            holder.tv_content.setVisibility(View.GONE);
        }
        // The create time goes through String.valueOf and Long.parseLong, so it must print as a
        // whole number; DateUtil.convertTimeToStringNew then formats it for display.
        if (!TextUtil.isEmpty(String.valueOf(bean.getCreate_time()))) {
            Long time = Long.parseLong(String.valueOf(bean.getCreate_time()));
            holder.tv_time.setText(DateUtil.convertTimeToStringNew(time));
        }
        // Example: a post with 5 images binds only the first 3 through subList and shows tv_pic as
        // 5图. A post with 2 images shows both and hides tv_pic. A post with none hides both the
        // grid and the label.
        blog_photos = bean.getImg();
        if (blog_photos != null && blog_photos.size() > 0) {
            holder.gv_images.setVisibility(View.VISIBLE);
            if(blog_photos.size() > 3){
                addGridView(blog_photos.subList(0, 3), holder.gv_images, bean);
                holder.tv_pic.setVisibility(View.VISIBLE);
                holder.tv_pic.setText(String.valueOf(blog_photos.size())+"图");
            }else {
                holder.tv_pic.setVisibility(View.GONE);
                addGridView(blog_photos, holder.gv_images, bean);
            }
        } else {
            holder.tv_pic.setVisibility(View.GONE);
            holder.gv_images.setVisibility(View.GONE);
        }

        // Touches on blank grid space open the same post as a row tap, so the grid does not
        // swallow taps meant for the row.
        holder.gv_images.setOnTouchBlankPositionListener(new MyGridView.OnTouchBlankPositionListener() {
            @Override
            public boolean onTouchBlankPosition() {
                userOnClickListener(bean, position);
                return true;
            }
        });

        // The position here is the tapped cell's index, shadowing the row position;
        // userOnClickListener ignores it, so any cell opens the whole post.
        holder.gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                userOnClickListener(bean, position);
            }
        });

        // Comment, like and hot counts are all formatted by Util.Wan before display.
        holder.tv_comment_num.setText(Util.Wan(bean.getComment_num()));
        holder.tv_zan_num.setText(Util.Wan(bean.getZan_num()));
        holder.tv_hot_num.setText(Util.Wan(bean.getHot_num()));//追捧人数
        BitmapCache.display(authorBean.getAvatar(),holder.iv_avatar,R.mipmap.default_photo);
        // The team icon shows only when the team id is neither "0" nor empty, but the name shows
        // whenever a TeamBean exists. With no team, both views are hidden.
        if (teamBean != null){
            if (!"0".equals(teamBean.getId()) && !TextUtil.isEmpty(String.valueOf(teamBean.getId()))){
                holder.iv_team_icon_1.setVisibility(View.VISIBLE);
                BitmapCache.display(teamBean.getTeam_logo(),holder.iv_team_icon_1,R.mipmap.default_team);
            }else {
                holder.iv_team_icon_1.setVisibility(View.GONE);
            }
            holder.tv_team_name_1.setText(teamBean.getTeam_name());
            holder.tv_team_name_1.setVisibility(View.VISIBLE);
        }else {
            holder.iv_team_icon_1.setVisibility(View.GONE);
            holder.tv_team_name_1.setVisibility(View.GONE);
        }
        // Empty listeners make the name and avatar clickable, so taps on them are consumed and do
        // not reach the row's own click handler.
        holder.tv_player_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        holder.iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Each bind sets a new listener, replacing the one a recycled row held for its earlier
        // post.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userOnClickListener(bean, position);
            }
        });
        // Both team views start TeamHomeActivity with the id as a string extra named team_id.
        // teamBean is read at tap time; when it is null, both views were set to GONE above.
        holder.tv_team_name_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, TeamHomeActivity.class);
                intent.putExtra("team_id", "" + teamBean.getId());
                context.startActivity(intent);
            }
        });
        holder.iv_team_icon_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, TeamHomeActivity.class);
                intent.putExtra("team_id", "" + teamBean.getId());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * The position argument is unused; the post is opened through Util.jumpH5NativeActivity with
     * its url and id.
     */
    private void userOnClickListener(DynamicBean bean, int position) {
        Util.jumpH5NativeActivity(context, bean.getUrl(), bean.getId());
    }

    /**
     * Holds one row's looked-up child views so findViewById runs only when the row is inflated.
     */
    class ViewHolder {
        private ImageView iv_avatar;// 头像
        private TextView tv_player_name;// 姓名
        private ImageView iv_sex;// 性别
        private TextView tv_area;// 区域
        private TextView tv_sign;// 签名
        private TextView tv_time;// 时间
        private TextView tv_content;// 内容
        private TextView tv_title;
        private TextView tv_zan_num;// 赞数量
        private TextView tv_comment_num;// 评论
        private TextView tv_pic;// 多图展示
        private MyGridView gv_images;

        private TextView tv_team_name_1;//球队名称
        private ImageView iv_team_icon_1;//球队icon
        private TextView tv_tag;// 标签
        private TextView tv_hot_num;//追捧人数（人数过万时显示一个小数点）
    }
    // 单张图片一列显示，多张图片三列显示
    public void addGridView(List<PhotoBean> blog_photos, GridView gv, DynamicBean bean){
        // Each call builds a new PhotoGridViewAdapter and fresh full-width, wrap-content
        // LinearLayout params, so the grid is expected to sit in a LinearLayout. The adapter's
        // third argument matches the column count: 1 for a single photo, 3 otherwise.
        PhotoGridViewAdapter adapter;
        if(blog_photos.size() == 1){
            adapter = new PhotoGridViewAdapter(context, blog_photos, 1, bean);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 0);
            gv.setLayoutParams(layoutParams);
            gv.setNumColumns(1);
        } else {
            adapter = new PhotoGridViewAdapter(context, blog_photos, 3, bean);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 0);
            gv.setLayoutParams(layoutParams);
            layoutParams.setMargins(0, 0, 0, 0);
            gv.setLayoutParams(layoutParams);
            gv.setNumColumns(3);
        }
        gv.setAdapter(adapter);
    }
}
