/*
 * Shows exchangeable goods from a JSON response in a list: JsonAdapter is built from the raw JSON
 * string, parseJson2Datas pulls the item list out of it and also refreshes the logged-in user's
 * score, and addData2View fills each row. Each row's exchange button opens
 * IntegralGoodsInforActivity with the goods and the current user, but only when a network is
 * available.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvarex.adapter.JsonAdapter;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.Goods;
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.ui.Integral.IntegralGoodsInforActivity;

import java.util.ArrayList;
import java.util.List;

public class IntegralGoodsAdapter extends JsonAdapter<Goods> {

	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.gray_rect)
			.showImageForEmptyUri(R.drawable.gray_rect)
			.showImageOnFail(R.drawable.gray_rect).cacheInMemory(true)
			.cacheOnDisk(true).build();

	public IntegralGoodsAdapter(Context context, String netJsonString) {
		super(context, netJsonString);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.integral_goods_list_item_layout;
	}

	@Override
	protected int[] getViewsId() {
		return new int[] { R.id.open_exchange_view, R.id.goods_img_view,
				R.id.goods_score_view, R.id.goods_name_view,
				R.id.goods_detail_view };
	}

	@Override
	protected void addData2View(SparseArray<View> viewMap,
			final Goods goods, int position) {
		if (goods == null) {
			return;
		}
		ImageView goodsImgView = (ImageView) viewMap
				.get(R.id.goods_img_view);
		// Only the first icon is shown. With a null or empty list the view shows the empty-uri
		// image.
		if (goods.shop_ico != null && goods.shop_ico.size() != 0) {
			ImageLoader.getInstance().displayImage(goods.shop_ico.get(0),
					goodsImgView, options);
		} else {
			ImageLoader.getInstance().displayImage(null, goodsImgView, options);
		}

		TextView goodsScoreView = (TextView) viewMap
				.get(R.id.goods_score_view);
		// credit is formatted into the score_count_label string resource, so that resource's
		// format argument must match credit's type.
		goodsScoreView.setText(context.getString(
				R.string.score_count_label, goods.credit));

		TextView goodsNameView = (TextView) viewMap
				.get(R.id.goods_name_view);
		goodsNameView.setText(goods.shop_name);

		TextView goodsDetailView = (TextView) viewMap
				.get(R.id.goods_detail_view);
		goodsDetailView.setText(goods.use_cont);

		Button openExchangeVview = (Button) viewMap
				.get(R.id.open_exchange_view);
		openExchangeVview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The cast requires the adapter's context to be an Activity, and with no network
				// the click does nothing.
				if (CommonMethod.hasNetWork((Activity) context)) {
					
					Intent it = new Intent(context,
							IntegralGoodsInforActivity.class);

					it.putExtra("goods", goods);
					
					// The user is read from the application at click time, so it reflects the
					// latest login and can be null, as the check in parseJson2Datas allows.
					AiQiuMiApplication aiQiuMiApplication=(AiQiuMiApplication) context.getApplicationContext();
					User user=aiQiuMiApplication.getLoginUser();
			
					it.putExtra("user", user);
					context.startActivity(it);
				}
			}
		});
	}

	@Override
	protected List<Goods> parseJson2Datas(ZdfJson zdfJson) {
		// A null zdfJson leaves datas as it was, and the check below swaps a null list for an
		// empty one, so callers never get null back.
		if (zdfJson != null) {
			// This assigns the adapter's own datas field, not only the returned value.
			datas = zdfJson.getList("list", Goods.class);
			AiQiuMiApplication aiQiuMiApplication = (AiQiuMiApplication) context.getApplicationContext();
			User user = aiQiuMiApplication.getLoginUser();
			if (user != null) {
				// uscore defaults to 0 when absent, so a response without it sets the cached
				// user's score to 0.
				user.score = zdfJson.getInt("uscore", 0);
			}
		}
		if (datas == null) {
			datas = new ArrayList<Goods>();
		}
		return datas;
	}

}
