/*
 * List adapter that shows one row for each assist entry of a match, with the avatar, the nickname
 * and the assist count. Rows are reused through a ViewHolder kept in the view tag. Each bind
 * reloads every field from the entry at that position. The count is passed to
 * Util.updateShowVisible together with its icon and text views.
 */
package com.zenvavex.AiQiuMi.ui.adapter.schedule;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.HttpClient.bean.MatchDetailsBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.utils.Util;
import com.zenvavex.AiQiuMi.views.CircleImageView;

import java.util.ArrayList;

public class AssistAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list, read directly by getCount, getItem and getView; its size sets the number
     * of rows.
     */
    private ArrayList<MatchDetailsBean.AssistsListBean> allMembers;

    public AssistAdapter(Context context, ArrayList<MatchDetailsBean.AssistsListBean> allMembers) {
        this.context = context;
        this.allMembers = allMembers;
    }

    @Override
    public int getCount() {
        return allMembers.size();
    }

    @Override
    public MatchDetailsBean.AssistsListBean getItem(int position) {
        return allMembers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and the findViewById lookups happen only for new rows, and recycled rows reuse
        // the holder from their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.listitem_assist, null);
            holder.iv_avatar = (CircleImageView) convertView.findViewById(R.id.iv_avatar);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_zhugong = (TextView) convertView.findViewById(R.id.tv_zhugong);
            holder.iv_zhugong = (ImageView) convertView.findViewById(R.id.iv_zhugong);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //根据position获取对应的member
        MatchDetailsBean.AssistsListBean member = allMembers.get(position);
        //设置值
        BitmapCache.display(member.getPhoto(), holder.iv_avatar, R.mipmap.default_photo);
        // The avatar and nickname are set again on every bind, so a recycled row never shows the
        // previous member's values.
        holder.tv_name.setText(member.getNickname());;

        // 助攻
        Util.updateShowVisible(member.getNum(), holder.iv_zhugong, holder.tv_zhugong);

        return convertView;
    }

    /**
     * Caches the four child views of listitem_assist, so each inflated row is searched only once.
     */
    class ViewHolder {
        private CircleImageView iv_avatar;
        private TextView tv_name;
        private TextView tv_zhugong;
        private ImageView iv_zhugong;
    }
}
