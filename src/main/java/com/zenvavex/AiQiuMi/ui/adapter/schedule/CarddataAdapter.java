/*
 * List adapter that shows one row for each card entry of a match, with the avatar, the nickname,
 * and separate red and yellow card counts. Rows are reused through a ViewHolder kept in the view
 * tag. Every bind reloads all fields from the entry at that position. Each count is passed to
 * Util.updateShowVisible together with its own icon and text view.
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

public class CarddataAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list, read directly by getCount, getItem and getView; its size sets the number
     * of rows.
     */
    private ArrayList<MatchDetailsBean.CardDataBean> allMembers;

    public CarddataAdapter(Context context, ArrayList<MatchDetailsBean.CardDataBean> allMembers) {
        this.context = context;
        this.allMembers = allMembers;
    }

    @Override
    public int getCount() {
        return allMembers.size();
    }

    @Override
    public MatchDetailsBean.CardDataBean getItem(int position) {
        return allMembers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and the six findViewById lookups happen only for new rows, and recycled rows
        // reuse the holder from their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.listitem_carddata, null);
            holder.iv_avatar = (CircleImageView) convertView.findViewById(R.id.iv_avatar);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_hongpai = (TextView) convertView.findViewById(R.id.tv_hongpai);
            holder.tv_huangpai = (TextView) convertView.findViewById(R.id.tv_huangpai);
            holder.iv_hongpai = (ImageView) convertView.findViewById(R.id.iv_hongpai);
            holder.iv_huangpai = (ImageView) convertView.findViewById(R.id.iv_huangpai);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //根据position获取对应的member
        MatchDetailsBean.CardDataBean member = allMembers.get(position);
        //设置值
        BitmapCache.display(member.getPhoto(), holder.iv_avatar, R.mipmap.default_photo);
        // The red count and then the yellow count are each handed to Util.updateShowVisible with
        // their own pair of views. The two calls are independent, so one count never affects the
        // other's views.
        holder.tv_name.setText(member.getNickname());

        // 红牌
        Util.updateShowVisible(member.getRed_card_count(), holder.iv_hongpai, holder.tv_hongpai);

        // 黄牌
        Util.updateShowVisible(member.getYellow_card_count(), holder.iv_huangpai, holder.tv_huangpai);

        return convertView;
    }

    /**
     * Caches the six child views of listitem_carddata, keeping the red and yellow icon and text
     * views in separate fields so the two counts never share views.
     */
    class ViewHolder {
        private CircleImageView iv_avatar;
        private TextView tv_name;
        private TextView tv_hongpai;
        private TextView tv_huangpai;
        private ImageView iv_hongpai;
        private ImageView iv_huangpai;
    }
}
