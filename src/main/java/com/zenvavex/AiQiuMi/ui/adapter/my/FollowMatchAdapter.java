/*
 * Shows the user's followed matches as list rows with a logo, a status label coloured by its text,
 * a one-line summary and a hot count. A tap opens the league detail page for the match's l_id. A
 * long press asks for confirmation, and on confirm the adapter broadcasts the league id and row
 * position, removes the item from its list and refreshes. The adapter keeps the caller's list
 * itself, so that removal also changes the caller's list.
 */
package com.zenvavex.AiQiuMi.ui.adapter.my;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.HttpClient.bean.FansMatchBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.tool.ProgressDialogUtil;
import com.zenvavex.AiQiuMi.ui.activity.web.league.LeagueHomeActivity;
import com.zenvavex.AiQiuMi.ui.dialog.CommonDialog;
import com.zenvavex.AiQiuMi.utils.BitmapCache;

import java.util.List;

public class FollowMatchAdapter extends BaseAdapter {
    private Context context;
    private List<FansMatchBean> datas;

    public FollowMatchAdapter(Context context, List<FansMatchBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // Expects a non-null list, because its size is read without a check.
        return datas.size();
    }

    @Override
    public FansMatchBean getItem(int position) {
        // Unlike the message adapters, this returns the actual bean at the position.
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.ft_item_fans_match, null);
            holder.match_logo = (ImageView) convertView.findViewById(R.id.match_logo);
            holder.match_title = (TextView) convertView.findViewById(R.id.match_title);
            holder.match_content = (TextView) convertView.findViewById(R.id.match_content);
            holder.match_time = (TextView) convertView.findViewById(R.id.match_time);
            holder.match_hot_num = (TextView) convertView.findViewById(R.id.match_hot_num);
            holder.match_type = (TextView) convertView.findViewById(R.id.match_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The bean is read after the recycle check, so a reused row is filled from its current
        // item.
        final FansMatchBean bean = datas.get(position);

        BitmapCache.display(bean.getLogo(), holder.match_logo, R.mipmap.default_match);
        holder.match_type.setText(bean.getStatus());
        // Only the three listed status strings get status_1, status_2 or status_3. Any other
        // value, including null, gets status_4, because the literal is the receiver of equals.
        if("进行中".equals(bean.getStatus())){
            holder.match_type.setBackgroundColor(context.getResources().getColor(R.color.status_1));
        }else if("报名即将开始".equals(bean.getStatus())){
            holder.match_type.setBackgroundColor(context.getResources().getColor(R.color.status_2));
        }else if("报名中".equals(bean.getStatus())) {
            holder.match_type.setBackgroundColor(context.getResources().getColor(R.color.status_3));
        }else {
            holder.match_type.setBackgroundColor(context.getResources().getColor(R.color.status_4));
        }
        holder.match_title.setText(bean.getName());
        // A null address is replaced by a fixed leading label. For example, address "X", player 5
        // and type "T" give "X  |  5人制  |  T".
        if (bean.getAddress()==null){
            holder.match_content.setText("全国" + "  |  "+
                    bean.getPlayer()+"人制" + "  |  "+
                    bean.getType());
        }else {
            holder.match_content.setText(bean.getAddress() + "  |  "+
                    bean.getPlayer()+"人制" + "  |  "+
                    bean.getType());
        }
        holder.match_time.setText(bean.getStatus_title());
        holder.match_hot_num.setText(bean.getHot());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LeagueHomeActivity.class);
                // The detail page is chosen by the league id l_id, not by any other id field on
                // the bean.
                intent.putExtra("url", "https://league-match.example/leaguedetail?id=" + bean.getL_id());
                context.startActivity(intent);
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true below consumes the long press, so the normal click does not also
                // open the league page.
                CommonDialog dialog =ProgressDialogUtil.createCommonCancleOrSureDialog(context,"你确定取消收藏吗？",false);
                dialog.setListener(new CommonDialog.OnSubClickListener() {
                    @Override
                    public void onSure() {
                        // The broadcast is sent before the removal, so it carries the bind-time
                        // position of the item being removed. Removing the item and then calling
                        // notifyDataSetChanged redraws the list without the row.
                        sendBroadReceiver(bean.getL_id(),position);
                        datas.remove(position);
                        FollowMatchAdapter.this.notifyDataSetChanged();
                    }

                });
                return true;
            }
        });
        return convertView;
    }

    /**
     * Sends an implicit broadcast with the fixed action, carrying the league id as "l_id" and the
     * position as "position". Any receiver registered for that action gets both extras.
     */
    private void sendBroadReceiver( String l_id,int pos) {
        Intent intent = new Intent();
        intent.putExtra("l_id",l_id);
        intent.putExtra("position",pos);
        intent.setAction("com.zenvavex.AiQiuMi.ui.fragment.myFollowMatch");
        context.sendBroadcast(intent);
    }

    /**
     * Caches each row's views in the tag, so recycled rows skip the lookups.
     */
    class ViewHolder{
        private ImageView match_logo;
        private TextView match_title;
        private TextView match_content;
        private TextView match_time;
        private TextView match_hot_num;
        private TextView match_type;
    }

}
