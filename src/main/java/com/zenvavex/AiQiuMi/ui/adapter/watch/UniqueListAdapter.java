/*
 * Binds UniqueBean tournaments to listitem_for_match_vertical cells with a logo and a name, and
 * opens DataCenterActivity for the tapped tournament. getView reuses recycled cells through a
 * ViewHolder in the view tag, sizes each name label to a fifth of the screen width, and captures
 * the bean in a click listener set on every bind. clear empties the list given to the constructor
 * and refreshes the view.
 */
package com.zenvavex.AiQiuMi.ui.adapter.watch;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.HttpClient.bean.UniqueBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.activity.watch.DataCenterActivity;
import com.zenvavex.AiQiuMi.ui.adapter.MyBaseAdapter;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.utils.UIUtils;

import java.util.List;

public class UniqueListAdapter extends MyBaseAdapter {
    private List<UniqueBean> list;
    private LayoutInflater inflater;
    private Context context;

    public UniqueListAdapter(Context context, List<UniqueBean> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    /**
     * Clears the caller's own list object, then notifies the list view.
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
            view = inflater.inflate(R.layout.listitem_for_match_vertical, null, false);
            holder.image = (ImageView) view.findViewById(R.id.photo);
            holder.name = (TextView) view.findViewById(R.id.realname);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // Applied on every bind, recycled cells included, so each label is one fifth of the width
        // UIUtils.getScreenWidth reports: 1080 gives 216, and integer division drops the rest, so
        // 1082 also gives 216.
        ViewGroup.LayoutParams layoutParams = holder.name.getLayoutParams();
        layoutParams.width = UIUtils.getScreenWidth()/5;
        holder.name.setLayoutParams(layoutParams);
        final UniqueBean bean = list.get(position);
        holder.name.setText(bean.getUnique_tournament_name());
        // The logo loads through BitmapCache, with default_back as the fallback.
        BitmapCache.display(bean.getUnique_tournament_logo(), holder.image, R.mipmap.default_back);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DataCenterActivity receives the tournament name under "name" and its id under
                // "id", read from the bean captured for this cell.
                Intent intent = new Intent();
                intent.setClass(context, DataCenterActivity.class);
                intent.putExtra("name", bean.getUnique_tournament_name());
                intent.putExtra("id", bean.getUnique_tournament_id());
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
        private TextView name;
        private ImageView image;
    }
}
