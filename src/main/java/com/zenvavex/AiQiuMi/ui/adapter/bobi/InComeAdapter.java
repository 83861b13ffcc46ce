/*
 * Shows one row per coin-income record in a list: the description, the time and the signed coin
 * amount. The row's layout views are looked up once and kept in a holder that rides on the
 * recycled row view. The amount is coloured by its sign. The caller owns the backing list and
 * mutates it, then asks the adapter to redraw.
 */
package com.zenvavex.AiQiuMi.ui.adapter.bobi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.HttpClient.bean.CoinIncomeBean;
import com.zenvavex.AiQiuMi.R;

import java.util.List;

public class InComeAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept by reference rather than copied, so getCount and getView always read the caller's
     * current contents; the caller must call notifyDataSetChanged after changing it.
     */
    private List<CoinIncomeBean> list;

    public InComeAdapter(Context context, List<CoinIncomeBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means the list has no row to recycle, so a row is inflated and its
        // three TextViews are looked up once and stored in the tag; recycled rows reuse the tag
        // and skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.activity_bobi_income_expenditure, null);
            viewHolder.tvDesc = (TextView) convertView
                    .findViewById(R.id.tv_desc);
            viewHolder.tvBobiDay = (TextView) convertView
                    .findViewById(R.id.tv_bobi_time);
            viewHolder.tvBobiNum = (TextView) convertView
                    .findViewById(R.id.tv_bobi_num);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CoinIncomeBean bean = list.get(position);
        viewHolder.tvDesc.setText(bean.getDesc());
        viewHolder.tvBobiDay.setText(bean.getTime());
        viewHolder.tvBobiNum.setText(bean.getCoin());
        // The colour is chosen by whether the amount text contains a plus sign: "+50" gets the
        // blue colour, while "-20" or "50" get the green one. Both branches set a colour, so a
        // recycled row never keeps the previous row's colour.
        if (bean.getCoin().contains("+")) {
            viewHolder.tvBobiNum.setTextColor(context.getResources().getColor(R.color.blue_front_color));
        } else {
            viewHolder.tvBobiNum.setTextColor(context.getResources().getColor(R.color.green_front_color));
        }
        return convertView;
    }

    class ViewHolder {
        private TextView tvDesc;
        private TextView tvBobiDay;
        private TextView tvBobiNum;
    }
}
