/*
 * Lists a team's notices by title; a tap opens MyWebViewActivity with the notice's url in the
 * "url" extra. Rows are reused without a holder: the title view is looked up and set on each bind,
 * and the click listener is replaced, so a recycled row opens the notice it now shows.
 */
package com.zenvavex.AiQiuMi.ui.adapter.team;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.HttpClient.bean.TipsBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.activity.web.MyWebViewActivity;

import java.util.List;

/**
 * A team's notices: a tap opens the notice's page.
 */
public class TeamTipsAdapter extends BaseAdapter {

    private Context context;
    private List<TipsBean> tips;

    public TeamTipsAdapter(Context context, List<TipsBean> tips) {
        this.context = context;
        this.tips = tips;
    }

    @Override
    public int getCount() {
        return tips.size();
    }

    @Override
    public Object getItem(int position) {
        return tips.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_team_tips, null);
        }
        // Final so the listener below captures this row's notice and not one from an earlier bind.
        final TipsBean tip = tips.get(position);
        ((TextView) convertView.findViewById(R.id.tv_team_tips_title)).setText(tip.getTitle());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyWebViewActivity.class);
                intent.putExtra("url", tip.getUrl());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
