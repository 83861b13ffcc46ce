/*
 * Binds system messages to one of three row styles chosen by sub_type: icon with title and text,
 * large image, or a single text block. Each bind shows one style container and hides the other
 * two, fills the time views, and attaches two click handlers. The "look more" area opens the
 * message url in a title-less web view. The row itself opens the url through the H5 helper, using
 * the url's blog_id query parameter as the id. Views are cached per row in a ViewHolder stored in
 * the view tag.
 */
package com.zenvavex.AiQiuMi.ui.adapter.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.sqlmanager.model.LastMessageInfo;
import com.zenvavex.AiQiuMi.ui.activity.web.NoTitleWebViewActivity;
import com.zenvavex.AiQiuMi.ui.adapter.MyBaseAdapter;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.utils.Util;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import java.util.List;

public class SystemTypeAdapter extends MyBaseAdapter {
    private Context context;
    private List<LastMessageInfo> list;

    public SystemTypeAdapter(Context context, List<LastMessageInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must be non-null, because its size is read directly.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the message, the same as getItemId.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final LastMessageInfo info = list.get(position);

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.listitem_for_system, null);

            viewHolder.rl_first = (RelativeLayout) convertView.findViewById(R.id.rl_first);
            viewHolder.rl_second = (RelativeLayout) convertView.findViewById(R.id.rl_second);
            viewHolder.l_third = (LinearLayout) convertView.findViewById(R.id.l_third);
            viewHolder.rl_look_more = (RelativeLayout) convertView.findViewById(R.id.rl_look_more);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
            viewHolder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.tv_content1 = (TextView) convertView.findViewById(R.id.tv_content1);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Each branch sets the visibility of all three containers, because a recycled row may have
        // last shown a different style.
        if (info.getSub_type() == 3) { // 图标加文字样式
            viewHolder.l_third.setVisibility(View.VISIBLE);
            viewHolder.rl_first.setVisibility(View.GONE);
            viewHolder.rl_second.setVisibility(View.GONE);

            // Loads the message image into the logo view, with default_team shown as the
            // placeholder.
            BitmapCache.display(info.getImage(), viewHolder.iv_logo, R.mipmap.default_team);
            viewHolder.tv_title.setText(info.getTitle());
            viewHolder.tv_content1.setText(info.getContent());
        } else if (info.getSub_type() == 2) { // 大图片样式
            viewHolder.l_third.setVisibility(View.GONE);
            viewHolder.rl_first.setVisibility(View.GONE);
            viewHolder.rl_second.setVisibility(View.VISIBLE);

            // The large-image style uses a separate image view with its own default_photo
            // placeholder.
            BitmapCache.display(info.getImage(), viewHolder.iv_image, R.mipmap.default_photo);
        } else { // 一段样式字
            viewHolder.l_third.setVisibility(View.GONE);
            viewHolder.rl_first.setVisibility(View.VISIBLE);
            viewHolder.rl_second.setVisibility(View.GONE);

            // The single-text style shows the message title, not its content, in tv_content.
            viewHolder.tv_content.setText(info.getTitle());
        }

        // Setting "" when the time is empty stops a recycled row from keeping the previous
        // message's time. Both time views receive the same string.
        if (!TextUtil.isEmpty(info.getTime())) {
            viewHolder.tv_time.setText(info.getTime());
            viewHolder.tv_date.setText(info.getTime());
        } else {
            viewHolder.tv_time.setText("");
            viewHolder.tv_date.setText("");
        }

        // This listener is on the "look more" sub-view and opens the raw url in a web activity. An
        // empty url makes the tap do nothing.
        viewHolder.rl_look_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtil.isEmpty(info.getUrl())) {
                    Intent intent = new Intent(context, NoTitleWebViewActivity.class);
                    intent.putExtra("url", info.getUrl());
                    context.startActivity(intent);
                }
            }
        });

        // A tap on the row outside the "look more" area comes here and goes to the H5 helper
        // instead.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtil.isEmpty(info.getUrl())) {
                    Uri uri = Uri.parse(info.getUrl());
                    String blogId = uri.getQueryParameter("blog_id");

                    Util.jumpH5NativeActivity(context, info.getUrl(), blogId);
                }
            }
        });

        return convertView;
    }

    /**
     * Caches all style containers and their child views, so every bind can switch styles without
     * searching the layout again.
     */
    public static class ViewHolder{
        private RelativeLayout rl_first;
        private RelativeLayout rl_second;
        private LinearLayout l_third;
        private RelativeLayout rl_look_more;

        private TextView tv_time;
        private TextView tv_date;
        private ImageView iv_logo;
        private ImageView iv_image;
        private TextView tv_title;
        private TextView tv_content;
        private TextView tv_content1;
    }
}
