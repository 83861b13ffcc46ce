/*
 * List adapter for entering a count for each player: every row shows an avatar, a nickname and a
 * number with minus and plus buttons. getView seeds a static map from position to the shown number
 * string. The click listeners read that map, change the value, and write it back to the map, the
 * PlayerBean and the TextView together. The map is static and is recreated in each constructor, so
 * getNumbers shows the counts of the latest adapter only. A position has an entry only after its
 * row has been bound once.
 */
package com.zenvavex.AiQiuMi.ui.adapter.schedule;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.HttpClient.bean.AddTeamSchedulePlayerScoreBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.views.CircleImageView;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class AddScoreAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<AddTeamSchedulePlayerScoreBean.PlayerBean> playerBeanList;
    /**
     * Maps each position to its count string and is shared by every instance; the listeners read
     * it, and outside code reads it through getNumbers.
     */
    private static HashMap<Integer, String> numbers;

    public AddScoreAdapter(Context context, ArrayList<AddTeamSchedulePlayerScoreBean.PlayerBean> playerBeanList) {
        this.context = context;
        this.playerBeanList = playerBeanList;

        // Building a new adapter throws away any counts an earlier instance stored.
        numbers = new HashMap<>();
    }

    @Override
    public int getCount() {
        return this.playerBeanList.size();
    }

    @Override
    public AddTeamSchedulePlayerScoreBean.PlayerBean getItem(int position) {
        return this.playerBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.listitem_add_score, null);
            holder.iv_avatar = (CircleImageView) convertView.findViewById(R.id.iv_avatar);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.iv_minus = (ImageView) convertView.findViewById(R.id.iv_minus);
            holder.iv_plus = (ImageView) convertView.findViewById(R.id.iv_plus);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //根据position获取对应的player
        final AddTeamSchedulePlayerScoreBean.PlayerBean player = this.playerBeanList.get(position);

        //设置值
        BitmapCache.display(player.getPhoto(), holder.iv_avatar, R.mipmap.default_photo);
        holder.tv_name.setText(player.getNickname());
        // When TextUtil.isEmpty reports the count empty, the row shows and stores "0", so the
        // listeners find a number to parse for this position.
        if (TextUtil.isEmpty(player.getNum())) {
            holder.tv_num.setText("0");
            numbers.put(position, "0");
        } else {
            holder.tv_num.setText(player.getNum());
            numbers.put(position, player.getNum());
        }

        // The listeners are set again on every bind, which replaces those of a recycled row, so
        // each one captures this bind's position, player and holder.
        holder.iv_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored string must be a decimal integer, or Integer.valueOf throws. Minus
                // stops at zero: "1" becomes "0", and a further tap leaves it unchanged.
                int num = Integer.valueOf(numbers.get(position));
                if (num > 0) {
                    --num;

                    numbers.put(position, num + "");
                    player.setNum(num + "");
                    holder.tv_num.setText(num + "");
                }
            }
        });

        holder.iv_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plus has no upper bound, so "3" becomes "4". Each new value goes to the map, the
                // bean and the label, which keeps all three equal.
                int num = Integer.valueOf(numbers.get(position));
                    ++num;

                    numbers.put(position, num + "");
                    player.setNum(num + "");
                    holder.tv_num.setText(num + "");
            }
        });

        return convertView;
    }

    class ViewHolder {
        private CircleImageView iv_avatar;
        private TextView tv_name;
        private ImageView iv_minus;
        private ImageView iv_plus;
        private TextView tv_num;
    }

    /**
     * Returns the live shared map, not a copy, keyed by list position.
     */
    public static HashMap<Integer, String> getNumbers() {
        return numbers;
    }

    public static void setNumbers(HashMap<Integer, String> numbers) {
        AddScoreAdapter.numbers = numbers;
    }
}
