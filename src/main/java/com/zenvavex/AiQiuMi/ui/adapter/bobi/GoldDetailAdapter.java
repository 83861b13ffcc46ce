/*
 * Binds a list of CoinIncomeBean records to rows showing description, time and coin amount, and
 * reuses row views through a ViewHolder kept in each view's tag.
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

public class GoldDetailAdapter extends BaseAdapter{
    private Context context;
    /**
     * Held by reference, not copied: the owning fragment adds to or clears this list and then
     * calls notifyDataSetChanged.
     */
    private List<CoinIncomeBean> list ;
    public GoldDetailAdapter(Context context,List<CoinIncomeBean> list){
        this.context =context;
        this.list=list;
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A row is inflated and its three TextViews looked up only when no recycled view is passed
        // in; otherwise the holder stored in the tag is reused.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.activity_bobi_income_expenditure, null);
            holder.tvDesc= (TextView) view.findViewById(R.id.tv_desc);
            holder.tvBobiDay= (TextView) view.findViewById(R.id.tv_bobi_time);
            holder.tvBobiNum= (TextView) view.findViewById(R.id.tv_bobi_num);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        CoinIncomeBean coinIncomeBean=list.get(i);
        holder.tvDesc.setText(coinIncomeBean.getDesc());
        holder.tvBobiDay.setText(coinIncomeBean.getTime());
        // The coin value gets the suffix 金币, so a coin of 50 shows as 50金币.
        holder.tvBobiNum.setText(coinIncomeBean.getCoin()+"金币");
        return view;
    }
    class ViewHolder{
        private TextView tvDesc;
        private TextView tvBobiDay;
        private TextView tvBobiNum;
    }
}
