/*
 * Renders a feed of DynamicBean posts with author avatar, name, sign, sex icon, location, time,
 * body, up to three thumbnails, counts, and optional team and league badges. getView binds one
 * post per recycled row, and because rows are reused, each optional view's visibility is set in
 * both branches of every check. Taps on the row, on a thumbnail or on blank grid space all go
 * through getUserOnClickListener to Util.jumpH5NativeActivity with the post's url and id. Taps on
 * the league logo or name open NewWebViewActivity with a league detail address built from the
 * league id. addGridView picks a one-column or three-column thumbnail grid.
 */
package com.zenvavex.AiQiuMi.ui.adapter.team;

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

public class PlayerDynamicAdapter extends BaseAdapter {
    private Context context;
    private List<DynamicBean> list = new ArrayList<>();
    /**
     * Holds the image list of the row bound most recently; each getView overwrites it and reads it
     * only within that call.
     */
    private List<PhotoBean> blogAttachBeanList = new ArrayList<>();

    private int type=0;

    public PlayerDynamicAdapter(Context context, List<DynamicBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       ViewHolder viewHolder;
        // Inflates the row and caches every child lookup in a holder only when no recycled view is
        // supplied.
        if(convertView==null){
            viewHolder=new ViewHolder();
            convertView=View.inflate(context, R.layout.ft_listitem_player_dynamic,null);
            viewHolder.iv_avatar= (ImageView) convertView.findViewById(R.id.iv_avatar);
            viewHolder.tv_player_name= (TextView) convertView.findViewById(R.id.tv_player_name);
            viewHolder.iv_sex= (ImageView) convertView.findViewById(R.id.iv_sex);
            viewHolder.tv_time= (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_content= (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.tv_title= (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_zan_num= (TextView) convertView.findViewById(R.id.tv_zan_num);
            viewHolder.tv_comment_num= (TextView) convertView.findViewById(R.id.tv_comment_num);
            viewHolder.gv_images= (MyGridView) convertView.findViewById(R.id.gv_images);
            viewHolder.tv_team_name_1= (TextView) convertView.findViewById(R.id.tv_team_name_1);
            viewHolder.iv_team_icon_1= (ImageView) convertView.findViewById(R.id.iv_team_icon_1);
            viewHolder.tv_pic= (TextView) convertView.findViewById(R.id.tv_pic);
            viewHolder.tv_hot_num= (TextView) convertView.findViewById(R.id.tv_hot_num);
            viewHolder.tv_area= (TextView) convertView.findViewById(R.id.tv_area);
            viewHolder.tv_sign= (TextView) convertView.findViewById(R.id.tv_sign);
            viewHolder.iv_league_logo= (ImageView) convertView.findViewById(R.id.iv_league_logo);
            viewHolder.tv_league_name= (TextView) convertView.findViewById(R.id.tv_league_name);
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder)convertView.getTag();
        }
        // Final so the listeners set below act on this row's post and league rather than on
        // whatever the recycled row showed earlier.
        final DynamicBean bean=list.get(position);
        final AuthorBean authorBean=bean.getAuthorBean();
        TeamBean teamBean=bean.getTeamBean();
        final LeagueBean leagueBean=bean.getLeagueBean();

        viewHolder.tv_player_name.setText(authorBean.getNickname());
        // A null or empty creation address falls back to fixed placeholder text.
        if(bean.getCreate_address()!=null&&!"".equals(bean.getCreate_address())){
            viewHolder.tv_area.setText(bean.getCreate_address());
        }else {
            viewHolder.tv_area.setText("火星");
        }
        viewHolder.tv_sign.setText(authorBean.getSign());
        // With no tag at all, the sex icon is hidden.
        if(authorBean.getTag()!=null){
            if("sex1".equals(authorBean.getTag())){
                viewHolder.iv_sex.setVisibility(View.VISIBLE);
                viewHolder.iv_sex.setBackgroundResource(R.mipmap.ft_boy);
            }else if("sex2".equals(authorBean.getTag())){
                viewHolder.iv_sex.setVisibility(View.VISIBLE);
                viewHolder.iv_sex.setBackgroundResource(R.mipmap.ft_girl);
            }else {
                viewHolder.iv_sex.setVisibility(View.GONE);
            }
        }else {
            viewHolder.iv_sex.setVisibility(View.GONE);
        }
        // Calling equals on the literal never throws, so the null check can safely come second; a
        // null or empty body hides the content view.
        if("".equals(bean.getBody())||bean.getBody()==null){
            viewHolder.tv_content.setVisibility(View.GONE);
        }else {
            viewHolder.tv_content.setVisibility(View.VISIBLE);
            viewHolder.tv_content.setText(bean.getBody());
        }
        if (!com.zenvavex.AiQiuMi.widget.wheel.TextUtil.isEmpty(String.valueOf(bean.getCreate_time()))) {
            Long time = Long.parseLong(String.valueOf(bean.getCreate_time()));
            viewHolder.tv_time.setText(DateUtil.convertTimeToStringNew(time));
        }
        blogAttachBeanList = bean.getImg();

        // No images hides both the grid and the picture counter; one to three images shows them
        // all with no counter.
        if (blogAttachBeanList != null && blogAttachBeanList.size() > 0) {
            viewHolder.gv_images.setVisibility(View.VISIBLE);
            // With more than three images, only the first three are passed as a subList, and the
            // counter shows the total, for example 7 images give three thumbnails and "7图".
            if (blogAttachBeanList.size() > 3) {
                addGridView(blogAttachBeanList.subList(0, 3), viewHolder.gv_images, bean);
                viewHolder.tv_pic.setVisibility(View.VISIBLE);
                viewHolder.tv_pic.setText(String.valueOf(blogAttachBeanList.size()) + "图");
            } else {
                viewHolder.tv_pic.setVisibility(View.GONE);
                addGridView(blogAttachBeanList, viewHolder.gv_images, bean);
            }
        } else {
            viewHolder.tv_pic.setVisibility(View.GONE);
            viewHolder.gv_images.setVisibility(View.GONE);
        }


        // A touch on empty grid space is handled like a tap on the row, so the grid does not
        // swallow taps meant for the post.
        viewHolder.gv_images.setOnTouchBlankPositionListener(new MyGridView.OnTouchBlankPositionListener() {

            @Override
            public boolean onTouchBlankPosition() {
                getUserOnClickListener(bean, position);
                return true;
            }
        });

        // The thumbnail index is passed along, but getUserOnClickListener ignores it, so every
        // thumbnail opens the same post page.
        viewHolder.gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                getUserOnClickListener(bean, i);

            }
        });

        // Comment, like and hot counts are each formatted through Util.Wan before display.
        viewHolder.tv_comment_num.setText(Util.Wan(bean.getComment_num()));
        viewHolder.tv_zan_num.setText(Util.Wan(bean.getZan_num()));
        viewHolder.tv_hot_num.setText(Util.Wan(bean.getHot_num()));
        // Loads the author avatar, with default_photo as the fallback image.
        BitmapCache.display(authorBean.getAvatar(), viewHolder.iv_avatar, R.mipmap.default_photo);
        // A null team hides both the team icon and the team name, while a team id of "0" or an
        // empty id hides only the icon and still shows the name.
        if (teamBean != null) {
            if (("0").equals(teamBean.getId())||TextUtil.isEmpty(String.valueOf(teamBean.getId()))){
                viewHolder.iv_team_icon_1.setVisibility(View.GONE);
            }else {
                viewHolder.iv_team_icon_1.setVisibility(View.VISIBLE);
                BitmapCache.display(teamBean.getTeam_logo(), viewHolder.iv_team_icon_1, R.mipmap.default_team);
            }
            viewHolder.tv_team_name_1.setText(teamBean.getTeam_name());
            viewHolder.tv_team_name_1.setVisibility(View.VISIBLE);

        } else {
            viewHolder.iv_team_icon_1.setVisibility(View.GONE);
            viewHolder.tv_team_name_1.setVisibility(View.GONE);
        }

        // The league logo and name appear only when the post carries a league, with default_match
        // as the fallback logo.
        if (leagueBean != null) {
            viewHolder.iv_league_logo.setVisibility(View.VISIBLE);
         BitmapCache.display(leagueBean.getLeague_logo(), viewHolder.iv_league_logo, R.mipmap.default_match);
            viewHolder.tv_league_name.setText(leagueBean.getLeague_name());
            viewHolder.tv_league_name.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_league_logo.setVisibility(View.GONE);
            viewHolder.tv_league_name.setVisibility(View.GONE);
        }

        viewHolder.tv_player_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        viewHolder.iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // A tap anywhere else on the row opens the post page.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUserOnClickListener(bean, position);
            }
        });

        // These league listeners are set for every row, but they only receive taps when leagueBean
        // is non-null, because both views are GONE otherwise.
        viewHolder.iv_league_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, NewWebViewActivity.class);
                intent.putExtra("url","https://league-match.example/leaguedetail?id="+leagueBean.getId());
                context.startActivity(intent);
            }
        });
        viewHolder.tv_league_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, NewWebViewActivity.class);
                intent.putExtra("url","https://league-match.example/leaguedetail?id="+leagueBean.getId());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
    /**
     * Opens the post through Util.jumpH5NativeActivity using only the post's url and id; the
     * position parameter is not read.
     */
    private void getUserOnClickListener(DynamicBean bean, int position) {
        Util.jumpH5NativeActivity(context,bean.getUrl(),bean.getId());
    }
    class ViewHolder {
        private ImageView iv_avatar;
        private TextView tv_player_name, tv_time, tv_content,tv_title,tv_comment_num,
                tv_zan_num, tv_team_name_1,tv_pic,tv_hot_num,tv_area,tv_league_name,tv_sign;
        private MyGridView gv_images;
        private ImageView iv_sex,iv_team_icon_1,iv_league_logo;

    }
    /**
     * Builds a new PhotoGridViewAdapter on every bind. A single image uses one column, and two or
     * three images use three columns; the same 1 or 3 is passed to the adapter. Either way the
     * grid gets MATCH_PARENT width, WRAP_CONTENT height and zero margins. For example, two images
     * give a three-column grid with one cell left empty.
     */
    public void addGridView(List<PhotoBean> feedAttach_list, GridView gridView, DynamicBean bean) {
        // 根据item数量 确定gridview的 layoutparams
        PhotoGridViewAdapter adapter;
        if (feedAttach_list.size() == 1) {
            adapter = new PhotoGridViewAdapter(context, feedAttach_list, 1,bean);
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.setMargins(0,0, 0, 0);
            gridView.setLayoutParams(layout);
            gridView.setNumColumns(1);
        } else {
            adapter = new PhotoGridViewAdapter(context, feedAttach_list, 3,bean);
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.setMargins(0, 0, 0, 0);
            gridView.setLayoutParams(layout);
            gridView.setNumColumns(3);
        }
        gridView.setAdapter(adapter);
    }
   
}
