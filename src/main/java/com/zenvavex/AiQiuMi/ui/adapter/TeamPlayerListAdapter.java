/*
 * Binds each Player to a roster row showing an avatar, name, shirt number and the opts text. The
 * avatar loads through the shared ImageLoader, with a default head image for loading, failure and
 * empty URLs.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.ralvarex.adapter.CommonAdapter;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.Player;

import java.util.List;

public class TeamPlayerListAdapter extends CommonAdapter<Player> {
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
												.showImageOnLoading(R.drawable.head_default_middle)
												.showImageOnFail(R.drawable.head_default_middle)
												.cacheInMemory(true)
												.cacheOnDisk(true)
												.showImageForEmptyUri(R.drawable.head_default_middle)
										  .build();

	public TeamPlayerListAdapter(List<Player> datas, Context context) {
		super(datas, context);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.team_player_item;
	}

	@Override
	protected int[] getViewsId() {
		// Names the views that addData2View reads back from viewMap by the same ids.
		return new int[]{R.id.play_head_view, R.id.player_name, R.id.player_NO, R.id.player_opts};
	}
	

	@Override
	protected void addData2View(SparseArray<View> viewMap, Player player, int position) {
		TextView name = (TextView) viewMap.get(R.id.player_name);
		name.setText(player.name);
		ImageView logo = (ImageView) viewMap.get(R.id.play_head_view);
		// ImageViewAware hands the loader the view, which it sizes the image against and updates
		// when the download ends.
		ImageLoader.getInstance().displayImage(player.photo, new ImageViewAware(logo), options );   
		TextView no = (TextView) viewMap.get(R.id.player_NO);
		// The number is followed by 号, so a no of 10 shows as 10号. The concatenation also makes
		// the text a string rather than a resource id.
		no.setText(player.no + "号");
		TextView opts = (TextView) viewMap.get(R.id.player_opts);
		opts.setText(player.opts);
	}

}
