/*
 * Binds GossipBean news items to listitem_for_topline rows with a title, subtitle and image, and
 * opens the item's detail page in NoTitleWebViewActivity when a row is tapped. getView reuses
 * recycled rows through a ViewHolder kept in the view tag and inflates only when no convertView is
 * supplied. The list is held by reference, and clear empties it and refreshes the view.
 */
package com.zenvavex.AiQiuMi.ui.adapter.watch;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.HttpClient.bean.GossipBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.activity.web.NoTitleWebViewActivity;
import com.zenvavex.AiQiuMi.ui.adapter.MyBaseAdapter;
import com.zenvavex.AiQiuMi.utils.BitmapCache;

import java.util.List;

public class MyGossipAdapter extends MyBaseAdapter {
    private List<GossipBean> list;
    private LayoutInflater inflater;
    private Context context;

    public MyGossipAdapter(Context context, List<GossipBean> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    /**
     * Clears the list object passed to the constructor, so its owner sees it empty as well, then
     * notifies the list view.
     */
    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        super.getView(position, convertView, parent);
        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.listitem_for_topline, null, false);
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.content = (TextView) view.findViewById(R.id.content);
            holder.image = (ImageView) view.findViewById(R.id.image);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // Final so the click listener below can capture this row's bean; setting a new listener on
        // every bind keeps a recycled row pointing at its current item.
        final GossipBean node = list.get(position);
        holder.title.setText(node.getTitle());
        holder.content.setText(node.getSub_title());
        // The image loads through BitmapCache, with default_back as the fallback.
        BitmapCache.display(node.getImage(), holder.image, R.mipmap.default_back);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, NoTitleWebViewActivity.class);
                // The detail URL ends with the item id, e.g. id 88 gives
                // "...news_new_detail.html?device=android&id=88".
                intent.putExtra("url", "https://server.example/webapps/watch_ball/news_new_detail.html?device=android&id="+node.getId());
                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when the context passed in is
                // not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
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
        private TextView content, title;
        private ImageView image;
    }
}
