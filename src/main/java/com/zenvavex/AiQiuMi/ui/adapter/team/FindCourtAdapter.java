/*
 * Binds CourtBean items to rows with a name, region text, logo and star rating, and opens each
 * court's url in NoTitleWebViewActivity when its row is tapped. Rows are reused through a
 * ViewHolder kept in the view tag. clear() empties the list the caller passed in, then refreshes.
 */
package com.zenvavex.AiQiuMi.ui.adapter.team;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.HttpClient.bean.CourtBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.activity.web.NoTitleWebViewActivity;
import com.zenvavex.AiQiuMi.ui.adapter.MyBaseAdapter;
import com.zenvavex.AiQiuMi.utils.BitmapCache;

import java.util.List;

public class FindCourtAdapter extends MyBaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<CourtBean> list;

    public FindCourtAdapter(Context context, List<CourtBean> list) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    /**
     * Empties the caller's own list, so getCount becomes 0 after the refresh.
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
    public Object getItem(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        super.getView(position, convertView, parent);
        ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(
                    R.layout.listitem_for_find_court, null, false);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.content = (TextView) convertView.findViewById(R.id.content);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
            viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.rating);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final CourtBean bean = list.get(position);
        viewHolder.title.setText(bean.getName());
        viewHolder.content.setText(bean.getRegion_text());

        // The rating is stored at ten times the star value: a rate of 45 becomes 4.5, which the
        // RatingBar then shows according to its own step size and star count.
        float rate = (bean.getRate() / 10.0f);
        viewHolder.ratingBar.setRating(rate);
        BitmapCache.display(bean.getLogo(), viewHolder.image, R.mipmap.default_back);
        // A new listener is set on every bind, so a tapped row always opens the url of the bean it
        // currently shows, not the one it was created for.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, NoTitleWebViewActivity.class);
                // Passes the court's url unchanged under the "url" extra.
                intent.putExtra("url", bean.getUrl());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        private TextView title;
        private TextView content;
        private ImageView image;
        private RatingBar ratingBar;
    }
}
