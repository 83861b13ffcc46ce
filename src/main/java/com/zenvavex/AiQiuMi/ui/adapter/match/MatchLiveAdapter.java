/*
 * Renders a mixed list of MatchLiveSectionBean nodes for a pinned-section list view. Nodes of type
 * 1 become section title rows. All other nodes become match rows showing teams, logos, score,
 * shirt colours, league and stage names and a video status badge. getItemViewType returns each
 * node's type and getViewTypeCount reports two, so the list recycles title and content rows
 * separately. Because of that, the list view needs every type to be 0 or 1, which means content
 * nodes must carry type 0. Clicking any row opens NewWebViewActivity with the URL that
 * Util.getLiveUrl builds from the node's message URL.
 */
package com.zenvavex.AiQiuMi.ui.adapter.match;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.HttpClient.bean.MatchLiveSectionBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.activity.web.NewWebViewActivity;
import com.zenvavex.AiQiuMi.ui.adapter.MyBaseAdapter;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.utils.Util;
import com.zenvavex.AiQiuMi.views.PinnedSectionRefreshListView.PinnedSectionRefreshListView;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import java.util.List;

public class MatchLiveAdapter extends MyBaseAdapter implements PinnedSectionRefreshListView.PinnedSectionListAdapter{

    /**
     * Number of row layouts (title and content); getViewTypeCount returns it, and it bounds the
     * values getItemViewType may return.
     */
    private static final int ITEMCOUNT = 2;

    private Context context;
    private LayoutInflater inflater;
    private String score = "";
    private List<MatchLiveSectionBean> list;

    public MatchLiveAdapter(Context context, List<MatchLiveSectionBean> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    /**
     * Empties the caller's own list, which the adapter holds by reference, then redraws the view.
     */
    public void clear(){
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Reads the node's type field directly; recycling depends on this agreeing with the getType()
     * check in getView, so that a recycled view always has the layout its node needs.
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(position).type;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MatchLiveSectionBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        super.getView(position, convertView, parent);
        final MatchLiveSectionBean node = list.get(position);
        ViewHolder holder = null;
        if(convertView == null){
            holder = new ViewHolder();

            // The layout is chosen only on first inflation; later binds rely on the list passing
            // back a view of the same type.
            if(1 == node.getType()){
                convertView = inflater.inflate(R.layout.listitem_match_live_title, null, false);
            }else{
                convertView = inflater.inflate(R.layout.listitem_match_live_content, null, false);
            }
            // The holder is stored before its fields are filled; the fields are looked up again
            // below on every bind.
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // Title rows fill only the title view, while content rows look up and fill every match
        // widget on each bind.
        if(1 == node.getType()){
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.title.setText(node.getMessages().getTitle());
        }else{
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_tree = (TextView) convertView.findViewById(R.id.tv_tree);
            holder.tv_team_score = (TextView) convertView.findViewById(R.id.tv_team_score);
            holder.tv_point_score = (TextView) convertView.findViewById(R.id.tv_point_score);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.iv_home_team_icon = (ImageView) convertView.findViewById(R.id.iv_home_team_icon);
            holder.iv_away_team_icon = (ImageView) convertView.findViewById(R.id.iv_away_team_icon);
            holder.tv_home_team_name = (TextView) convertView.findViewById(R.id.tv_home_team_name);
            holder.tv_home_team_name.setText(node.getMessages().getHome_name());
            holder.tv_away_team_name = (TextView) convertView.findViewById(R.id.tv_away_team_name);
            holder.tv_away_team_name.setText(node.getMessages().getAway_name());
            holder.tv_home_team_color = (ImageView) convertView.findViewById(R.id.tv_home_team_color);
            holder.tv_away_team_color = (ImageView) convertView.findViewById(R.id.tv_away_team_color);
            holder.iv_home_team_color = (ImageView) convertView.findViewById(R.id.iv_home_team_color);
            holder.iv_away_team_color = (ImageView) convertView.findViewById(R.id.iv_away_team_color);
            // The row shows "VS" and hides the point score only when both the current score and
            // the point score are empty. If either one is present, both are set and the point
            // score is shown; for example a score of "2:1" with an empty point score gives "2:1"
            // and a visible empty point line.
            if (TextUtil.isEmpty(node.getMessages().getNew_score())
                    &&TextUtil.isEmpty(node.getMessages().getPoint_score())) {
                holder.tv_team_score.setText("VS");
                holder.tv_point_score.setVisibility(View.GONE);
            } else {
                holder.tv_team_score.setText(node.getMessages().getNew_score());
                holder.tv_point_score.setVisibility(View.VISIBLE);
                holder.tv_point_score.setText(node.getMessages().getPoint_score());
            }

            // Only the live video status gets white text on the filled blue badge; any other
            // status, including null, gets blue text on the outlined badge.
            if ("直播中".equals(node.getMessages().getVideo_status())) {
                holder.tv_type.setTextColor(context.getResources().getColor(R.color.white));
                holder.tv_type.setBackgroundResource(R.drawable.corner_stroke_blue_1);
            } else {
                holder.tv_type.setTextColor(context.getResources().getColor(R.color.blue_front_color));
                holder.tv_type.setBackgroundResource(R.drawable.corner_stroke_price_blue);
            }

            holder.tv_type.setText(node.getMessages().getVideo_status());
            holder.tv_time.setText(node.getMessages().getBegin_time());
            holder.tv_title.setText(node.getMessages().getLeague_name());
            holder.tv_tree.setText(node.getMessages().getTree_name());

            BitmapCache.display(node.getMessages().getHome_logo(), holder.iv_home_team_icon, R.mipmap.default_team);
            BitmapCache.display(node.getMessages().getAway_logo(), holder.iv_away_team_icon,R.mipmap.default_team);

            // An empty shirt colour hides both the colour image and its frame. Otherwise the frame
            // gets the team_color background, and the colour value is loaded through BitmapCache
            // into the tv_ image view.
            if(TextUtil.isEmpty(node.getMessages().getHome_player_shirts_color())) {
                holder.iv_home_team_color.setVisibility(View.GONE);
                holder.tv_home_team_color.setVisibility(View.GONE);
            } else {
                holder.tv_home_team_color.setVisibility(View.VISIBLE);
                holder.iv_home_team_color.setVisibility(View.VISIBLE);
                holder.iv_home_team_color.setBackgroundResource(R.mipmap.team_color);
                BitmapCache.display(node.getMessages().getHome_player_shirts_color(),holder.tv_home_team_color);
            }

            if(TextUtil.isEmpty(node.getMessages().getAway_player_shirts_color())) {
                holder.iv_away_team_color.setVisibility(View.GONE);
                holder.tv_away_team_color.setVisibility(View.GONE);
            } else {
                holder.tv_away_team_color.setVisibility(View.VISIBLE);
                holder.iv_away_team_color.setVisibility(View.VISIBLE);
                holder.iv_away_team_color.setBackgroundResource(R.mipmap.team_color);
                BitmapCache.display(node.getMessages().getAway_player_shirts_color(), holder.tv_away_team_color);
            }
        }


        // The listener is set on both row types, so a tap on a section title also opens a page
        // built from that node's message URL.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewWebViewActivity.class);
                intent.putExtra("url", Util.getLiveUrl(node.getMessages().getUrl()));
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        private TextView tv_time,tv_tree,tv_title,tv_point_score;
        private TextView tv_type,tv_team_score,tv_home_team_name,tv_away_team_name;
        private ImageView iv_home_team_icon,iv_away_team_icon,tv_home_team_color,tv_away_team_color;
        private ImageView iv_home_team_color,iv_away_team_color;

        private TextView title;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * pinne部分
     */
    @Override
    public int getViewTypeCount() {
        return ITEMCOUNT;
    }

    /**
     * Tells the pinned-section list which rows stay pinned; it checks the position, not the node
     * type, so only the row at index 1 qualifies.
     */
    @Override
    public boolean isItemViewTypePinned(int position) {
        return position ==  1;
    }

}
