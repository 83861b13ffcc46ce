/*
 * List adapter for coin-earning tasks: each row shows the task icon, name and reward, plus a
 * button whose label, style and enabled state follow the task's status and jump type. Status 0
 * with a jump type means the task is still to be done, and the button opens the matching screen.
 * Status 1 means the reward can be claimed, which calls getTaskCoin on the hosting MyBobiActivity.
 * Other statuses show as already claimed. The context must be a MyBobiActivity for claims and an
 * Activity for jump type "3", because it is cast in those branches.
 */
package com.zenvavex.AiQiuMi.ui.adapter.bobi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenvavex.AiQiuMi.HttpClient.bean.BobiTaskBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.event.MainMessage;
import com.zenvavex.AiQiuMi.ui.activity.info.WonderfulInfoActivity;
import com.zenvavex.AiQiuMi.ui.activity.my.MyBobiActivity;
import com.zenvavex.AiQiuMi.ui.activity.service.MatchLiveActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.AddTeamActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.ChatFootballActivity;
import com.zenvavex.AiQiuMi.ui.adapter.MyBaseAdapter;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BobiTaskAdapter extends MyBaseAdapter {

    private static final String TAG = "BobiTaskAdapter";
    private List<BobiTaskBean> list;
    private Context context;

    public BobiTaskAdapter(Context context, List<BobiTaskBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The bean is final so both click listeners below act on this row's task.
        final BobiTaskBean bean = list.get(position);
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.ft_listitem_for_bobi_task, null);
            holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_bobi = (TextView) convertView.findViewById(R.id.tv_bobi);
            holder.tv_get_coin = (TextView) convertView.findViewById(R.id.tv_get_coin);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BitmapCache.display(bean.getIcon(), holder.iv_logo);
        holder.tv_name.setText(bean.getName());
        holder.tv_bobi.setText("+" + bean.getCoin());
        // Four cases: status 0 with no jump type gives a disabled grey "claim" button; status 0
        // with a jump type gives an enabled blue "go complete" button; status 1 gives an enabled
        // "claim" button; any other status, such as 2, gives a disabled "claimed" button.
        if (bean.getStatus() == 0 && TextUtil.isEmpty(bean.getJump_type())) {
            holder.tv_get_coin.setText("领取");
            holder.tv_get_coin.setBackgroundResource(R.drawable.corner_stroke_gray_1);
            holder.tv_get_coin.setTextColor(Color.WHITE);
            holder.tv_get_coin.setEnabled(false);
        } else if (bean.getStatus() == 0) {
            holder.tv_get_coin.setText("去完成");
            holder.tv_get_coin.setBackgroundResource(R.drawable.corner_stroke_price_blue);
            holder.tv_get_coin.setTextColor(context.getResources().getColor(R.color.blue_front_color));
            holder.tv_get_coin.setEnabled(true);
        } else if (bean.getStatus() == 1) {
            holder.tv_get_coin.setText("领取");
            holder.tv_get_coin.setBackgroundResource(R.drawable.corner_stroke_blue_1);
            holder.tv_get_coin.setTextColor(Color.WHITE);
            holder.tv_get_coin.setEnabled(true);
        } else {
            holder.tv_get_coin.setText("已领取");
            holder.tv_get_coin.setBackgroundResource(R.drawable.corner_stroke_gray_1);
            holder.tv_get_coin.setTextColor(Color.WHITE);
            holder.tv_get_coin.setEnabled(false);
        }
        // The handler re-checks the bean instead of relying on the button state. Disabled buttons
        // receive no taps, so in practice only status 0 with a jump type, or status 1, reaches it.
        holder.tv_get_coin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getStatus() == 0 && !TextUtil.isEmpty(bean.getJump_type())) {

                    // Each jump type opens its own screen and logs an analytics event via
                    // MobclickAgent. Any non-empty type other than "1", "2", "3" or "5", for
                    // example "4", falls to the last branch.
                    if ("1".equals(bean.getJump_type())) { //要闻
                        Intent intent1 = new Intent(context, WonderfulInfoActivity.class);
                        context.startActivity(intent1);
                        MobclickAgent.onEvent(context, "466040");
                    } else if ("2".equals(bean.getJump_type())) { //看直播
                        Intent intent1 = new Intent(context, MatchLiveActivity.class);
                        context.startActivity(intent1);
                        MobclickAgent.onEvent(context, "466043");
                    } else if ("3".equals(bean.getJump_type())) { //回到首页并刷新
                        // This branch needs the context to be an Activity. It finishes it and
                        // posts a MainMessage with refresh set to true on EventBus, which any
                        // subscriber to that event can act on.
                        Activity activity = (Activity) context;
                        activity.finish();
                        MainMessage mainMessage = new MainMessage();
                        mainMessage.setRefresh(true);
                        EventBus.getDefault().post(mainMessage);

                        MobclickAgent.onEvent(context, "462000");
                    } else if ("5".equals(bean.getJump_type())) { //加群
                        Intent intent1 = new Intent(context, ChatFootballActivity.class);
                        // The extra type is set to 0 here and in the last branch; the target
                        // screens read it.
                        intent1.putExtra("type", 0);
                        context.startActivity(intent1);
                        MobclickAgent.onEvent(context, "461003");
                    } else { //关注球队
                        Intent intent1 = new Intent(context, AddTeamActivity.class);
                        intent1.putExtra("type", 0);
                        context.startActivity(intent1);
                        MobclickAgent.onEvent(context, "461007");
                    }
                } else if (bean.getStatus() == 1) {
                    ((MyBobiActivity) context).getTaskCoin(bean.getTask_id());
                }
            }
        });
        // A row tap outside the button goes to userOnClickListener with this row's bean and
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                userOnClickListener(bean, position);
            }
        });
        return convertView;
    }

    private void userOnClickListener(BobiTaskBean bean, int position) {

    }

    class ViewHolder {
        private ImageView iv_logo;
        private TextView tv_name;
        private TextView tv_bobi;
        private TextView tv_get_coin;
    }
}
