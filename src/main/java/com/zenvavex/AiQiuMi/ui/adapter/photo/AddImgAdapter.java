/*
 * Shows a grid of ClientImage items with one ImageView per cell, and an item with no local path
 * and id -1 is drawn as the add icon. Tapping a cell with no local path opens the
 * ChoosePicUtilDialog passed to the constructor. Tapping a cell that has a path collects every
 * non-empty local path in list order and hands them to the listener from setStartClassListener,
 * together with the tapped item's index among them. Every tap also reports an analytics event
 * through MobclickAgent.
 */
package com.zenvavex.AiQiuMi.ui.adapter.photo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.zenvavex.AiQiuMi.HttpClient.bean.ClientImage;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.dialog.ChoosePicUtilDialog;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class AddImgAdapter extends BaseAdapter {
	private Context context;
	private List<ClientImage> data;// 用户所拍摄的图片list
	private OnStartClassClickListener listener;// 按钮的监听事件
	private ChoosePicUtilDialog dialog;

	public AddImgAdapter(List<ClientImage> data, Context context,
			ChoosePicUtilDialog dialog) {
		super();
		this.data = data;
		this.context = context;
		this.dialog = dialog;
	}

	/**
	 * Only the list reference is replaced; the cells change when the adapter is next refreshed.
	 */
	public void setData(List<ClientImage> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		View view = null;
		final ClientImage bean = data.get(position);
		LogUtil.d("devlog", "data "+data.size());
		if (convertView == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.addimg_gridview_img_item, null);
			viewHolder.pic = (ImageView) view.findViewById(R.id.pic);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}
		// Both conditions are needed for the add icon, so an item with an empty path and any other
		// id loads its url instead.
		if (StringUtil.isEmpty(bean.getSd_path()) && bean.getId() == -1) {
			BitmapCache.display(R.mipmap.add_icon, viewHolder.pic);
		} else {
			BitmapCache.display(bean.getUrl(), viewHolder.pic);
		}

		viewHolder.pic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the path is tested here, so any cell without a local path opens the dialog,
				// whether or not it is the placeholder.
				if (StringUtil.isEmpty(bean.getSd_path())) {
					dialog.show();
				} else {
					ArrayList<String> urls = new ArrayList<String>();
					// index counts the items with a path that come before the tapped one. For
					// paths [a, empty, b, c] with b tapped, urls holds only a when b matches,
					// giving index 1 and urls [a, b, c]. If several items share the tapped path,
					// the last match sets index.
					int index = 0;
					for (int i = 0; i < data.size(); i++) {
						if (!StringUtil.isEmpty(data.get(i).getSd_path())) {
							if (bean.getSd_path().equals(
									data.get(i).getSd_path())) {
								index = urls.size();
							}
							urls.add(data.get(i).getSd_path());
						}
					}
					
					// setStartClassListener must have been called before any tap on a cell that
					// has a path.
					listener.onStartClass(urls, index);
				}
				MobclickAgent.onEvent(context, "462039");
			}
		});
		return view;
	}

	public interface OnStartClassClickListener {
		// 跳转照片详情
		public void onStartClass(ArrayList<String> url, int position);
	}

	public void setStartClassListener(OnStartClassClickListener listener) {
		this.listener = listener;
	}

	class ViewHolder {
		ImageView pic;
	}
}
