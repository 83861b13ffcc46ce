/*
 * Feeds a pinned-section list view with PinnedSectionBean rows of two kinds: match rows showing
 * teams, logos, score and time, and group header rows showing a title. The bean's type picks both
 * the layout and the binding branch, and getItemViewType reports the same type, so the list view
 * recycles a row only into a position of the same kind. Tapping a row whose message type is "0"
 * opens the match event page in NoTitleWebViewActivity, and clear empties the constructor's list
 * and refreshes the view.
 */
package com.zenvavex.AiQiuMi.ui.adapter.watch;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.HttpClient.bean.PinnedSectionBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.activity.web.NoTitleWebViewActivity;
import com.zenvavex.AiQiuMi.ui.adapter.MyBaseAdapter;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.views.PinnedSectionRefreshListView.PinnedSectionRefreshListView;

import java.util.List;

 public class MatchWatchAdapter2 extends MyBaseAdapter implements PinnedSectionRefreshListView.PinnedSectionListAdapter {
    private List<PinnedSectionBean> list;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Number of row layouts reported to the list view; every bean type has to fall in 0 to 1 or
     * the list view's recycler cannot index it.
     */
    private final static int ITEMCOUNT  = 2;
    /**
     * Shared by all rows and overwritten on each bind of a started match; it only holds the text
     * for the row being bound.
     */
    private String score = "";
    /**
     * Row type values: 0 selects the match layout and 1 selects the group header layout.
     */
    public interface IMsgViewType {
        int IMVT_COM_MSG = 0;
        int IMVT_TO_MSG = 1;
    }

    public MatchWatchAdapter2(Context context, List<PinnedSectionBean> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    /**
     * Empties the very list passed to the constructor, so the caller's list is cleared too, then
     * refreshes the list view.
     */
    public void clear(){
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Drives layout recycling; this value must match the type getView uses to pick a layout.
        return getItem(position).getType();
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public PinnedSectionBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        super.getView(position, convertView, parent);
        PinnedSectionBean node = list.get(position);
        ViewHolder holder;
        View view;
        // The holder stored on a new row starts empty; its fields are filled below on every bind.
        if (convertView == null) {
            holder = new ViewHolder();
          // Type 1 inflates the header layout; any other type gets the match layout.
          if (IMsgViewType.IMVT_TO_MSG == node.getType()){
              view = inflater.inflate(R.layout.listitem_for_other_batter, null, false);
          }else {
              view = inflater.inflate(R.layout.listitem_for_match_watch, null, false);
          }
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // Views are looked up on every bind instead of once at inflation; because recycling is per
        // view type, the recycled row always has the layout this branch expects.
        if (IMsgViewType.IMVT_TO_MSG != node.getType()){// 比赛数据
            holder.homeTeamName = (TextView) view.findViewById(R.id.home_match_name);
            holder.awayTeamName = (TextView) view.findViewById(R.id.away_match_name);
            holder.matchScore = (TextView) view.findViewById(R.id.match_score);
            holder.matchStatus = (TextView) view.findViewById(R.id.match_status);
            holder.awayTeamIcon = (ImageView) view.findViewById(R.id.away_match_icon);
            holder.homeTeamIcon = (ImageView) view.findViewById(R.id.home_match_icon);
            holder.homeTeamName.setText(node.getMessages().getHome_t_name());
            holder.flagLayout = (LinearLayout) view.findViewById(R.id.flag_layout);
            holder.matchFlag = (TextView) view.findViewById(R.id.match_flag);
            holder.matchName = (TextView) view.findViewById(R.id.match_name);
            holder.awayTeamName.setText(node.getMessages().getAway_t_name());
            // Status "1" shows the score, e.g. 2 and 1 give "2:1". Status "0" shows "VS". Any
            // other status clears matchScore.
            if ("1".equals(node.getMessages().getStatus())){
                score = node.getMessages().getHome_t_score() + ":" + node.getMessages().getAway_t_score();
                holder.matchScore.setText(score);}
            else if ("0".equals(node.getMessages().getStatus())){
                holder.matchScore.setText("VS");
            } else {
                holder.matchScore.setText("");
            }
            holder.matchFlag.setText(node.getMessages().getTitle_sub());
            holder.matchStatus.setText(node.getMessages().getMatch_time_short());
            holder.matchName.setText(node.getMessages().getTitle());
            // Both logos load through BitmapCache, with default_team as the fallback.
            BitmapCache.display(node.getMessages().getAway_t_logo(), holder.awayTeamIcon, R.mipmap.default_team);
            BitmapCache.display(node.getMessages().getHome_t_logo(), holder.homeTeamIcon, R.mipmap.default_team);
        }else { // 分组标题
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.title.setText(node.getMessages().getTitle());
        }

        // Set on every row, headers included; the click acts only when the message type is "0",
        // and the URL ends with the message id, e.g. id 5 gives
        // "...match_event.html?device=android&id=5".
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("0".equals(node.getMessages().getType())) {
                    Intent intent = new Intent();
                    intent.setClass(context, NoTitleWebViewActivity.class);
                    intent.putExtra("url", "https://server.example/webapps/watch_ball/match_event.html?device=android&id="+node.getMessages().getId());
                    intent.putExtra("title", "赛事详情");
                    context.startActivity(intent);
                }
            }
        });
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class ViewHolder {
        private TextView  homeTeamName,awayTeamName,matchScore, matchStatus, matchName, matchFlag,title;
        private ImageView  awayTeamIcon, homeTeamIcon;
        private LinearLayout flagLayout;
    }

    /**
     * 两种条目：比赛条目（类型0）和分组标题（类型1）
     * @return
     */
    @Override
    public int getViewTypeCount() {
        return ITEMCOUNT;
    }

    /**
     * 类型为1的分组标题条目固定在顶部
     * @param position   条目类型
     * @return
     */
    @Override
    public boolean isItemViewTypePinned(int position) {
        return position == 1;
    }
}
