/*
 * List adapter that shows coin price packages from a list of CoinPriceBean and opens
 * BobiPayActivity when a row is tapped. Each row shows the price after a yuan sign, a message
 * badge hidden when the message is empty, the coin description, and a divider hidden on the first
 * row. The click passes the coin count, price and package id under the extra names BobiPayActivity
 * reads in initData.
 */
package com.zenvavex.AiQiuMi.ui.adapter.bobi;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.HttpClient.bean.CoinPriceBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import java.util.List;

public class BobiPriceAdapter extends BaseAdapter{
		private Context context;
		private List<CoinPriceBean> list;
		public BobiPriceAdapter(Context context, List<CoinPriceBean> list) {
			this.context = context;
			this.list = list;
		}
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated only when there is no view to recycle; a recycled view brings its
			// ViewHolder in the tag, which saves repeated findViewById calls.
			if (view == null) {
				holder = new ViewHolder();
				view = View.inflate(context, R.layout.activity_bobi_price, null);
				holder.tvBobiPrice = (TextView) view.findViewById(R.id.tv_bobi_price);
				holder.tvBobiDouble = (TextView) view.findViewById(R.id.tv_bobi_is_first);
				holder.tvBobiNum = (TextView) view.findViewById(R.id.tv_bobi_num);
				holder.v_bobi_price_divider = view.findViewById(R.id.v_bobi_price_divider);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			  final CoinPriceBean bean = list.get(position);
			holder.tvBobiPrice.setText("￥" + bean.getMoney());
			// Visibility is set in both branches because a recycled row may still carry the state
			// of the bean it showed before.
			if (TextUtil.isEmpty(bean.getMessage())) {
				holder.tvBobiDouble.setVisibility(View.GONE);
			}else {
				holder.tvBobiDouble.setVisibility(View.VISIBLE);
				holder.tvBobiDouble.setText(bean.getMessage());
			}
			// Only the top row hides its divider, so dividers appear between rows and not above
			// the first one.
			if (position == 0) {
				holder.v_bobi_price_divider.setVisibility(View.GONE);
			} else {
				holder.v_bobi_price_divider.setVisibility(View.VISIBLE);
			}
			holder.tvBobiNum.setText(bean.getCoin_message());
			// The listener is set again on every bind, so a recycled row opens the payment screen
			// for its current bean.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("tv_recharge_pay_bobi", bean.getCoin());
					intent.putExtra("tv_recharge_pay_money", bean.getMoney());
					intent.putExtra("u_coinmenu_id", bean.getId());
					intent.setClass(context, BobiPayActivity.class);
					context.startActivity(intent);
				}
			});
			return view;
		}

		class ViewHolder {
			private TextView tvBobiDouble;
			private TextView tvBobiNum;
			private TextView tvBobiPrice;
			private View v_bobi_price_divider;
		}

}
