/*
 * Binds a list of UserHonorBean records to listitem_for_honor rows, each with a time, a
 * description and an optional logo. getView inflates a row only when the list view offers no
 * convertView, caching the three child views in a ViewHolder stored as the row's tag, and
 * otherwise reuses the recycled row and its holder. The honor list is held by reference, so the
 * caller's later edits appear after notifyDataSetChanged.
 */
package com.zenvavex.AiQiuMi.ui.adapter.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.HttpClient.bean.UserHonorBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.adapter.MyBaseAdapter;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import java.util.List;

public class UserHonorAdapter extends MyBaseAdapter {

    private List<UserHonorBean> honorList;
    private LayoutInflater inflater;
    private Context context;

    public UserHonorAdapter(Context context, List<UserHonorBean> honorList) {
        this.context = context;
        this.honorList = honorList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return honorList.size();
    }

    @Override
    public Object getItem(int i) {
        return honorList.get(i);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public View getView(int i, View convertView, ViewGroup parent) {
        super.getView(i, convertView, parent);
        ViewHolder viewHolder;
        View view;

        // On a row's first use the child views are looked up once and kept in the tag; recycled
        // rows skip these lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.listitem_for_honor, null, false);
            viewHolder.tv_honor_time = (TextView) view.findViewById(R.id.tv_honor_time);
            viewHolder.iv_honor_logo = (ImageView) view.findViewById(R.id.iv_honor_logo);
            viewHolder.tv_honor_desc = (TextView) view.findViewById(R.id.tv_honor_desc);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        UserHonorBean info = honorList.get(i);
        viewHolder.tv_honor_time.setText(info.getTime());
        // Visibility is set in both branches because a recycled row may still carry the GONE state
        // left by an earlier honor that had no logo.
        if  (TextUtil.isEmpty(info.getLogo())){
            viewHolder.iv_honor_logo.setVisibility(View.GONE);
        }else {
            viewHolder.iv_honor_logo.setVisibility(View.VISIBLE);
            // The logo loads through BitmapCache, with default_team shown as the fallback.
            BitmapCache.display(info.getLogo(), viewHolder.iv_honor_logo, R.mipmap.default_team);
        }
        viewHolder.tv_honor_desc.setText(info.getDesc());

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        private TextView tv_honor_time, tv_honor_desc;
        private ImageView iv_honor_logo;
    }
}
