/*
 * Binds Fans rows into a list of people, each showing an avatar, a name, and a line that combines
 * sex, age and location. AddFriendClickListener sends an add-friend request using a fan's qrcode
 * and marks the fan as a friend when the request finishes. getLastUid reports the uid of the last
 * row.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvarex.adapter.CommonAdapter;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.Fans;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.net.SimpleProcesserCallBack;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;

import java.util.List;

public class FansAdapter extends CommonAdapter<Fans> {
	
	/**
	 * Avatars are cached in memory and on disk, and the default head image is shown while loading,
	 * on failure and for an empty URL.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
														.cacheOnDisc(true)
														.cacheInMemory(true)
														.showImageForEmptyUri(R.drawable.head_default_middle)
														.showImageOnFail(R.drawable.head_default_middle)
														.showImageOnLoading(R.drawable.head_default_middle)
														.build();
	private final BaseActivity baseActivity;

	public FansAdapter(List<Fans> datas, BaseActivity baseActivity) {
		// The base adapter gets the application context for views and strings, and the activity is
		// kept separately because requests and callbacks need a BaseActivity.
		super(datas, baseActivity.getApplicationContext());
		this.baseActivity = baseActivity;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.nearby_people_list_item_layout;
	}

	@Override
	protected int[] getViewsId() {
		return new int[]{R.id.people_head_view, R.id.people_name_view, R.id.people_infor_view};
	}
	
	@Override
	protected void addData2View(SparseArray<View> viewMap, final Fans fans, int position) {

		if(fans != null){
			ImageView peopleHeadView = (ImageView) viewMap.get(R.id.people_head_view);
			ImageLoader.getInstance().displayImage(fans.headimg.small, peopleHeadView, options);
			TextView peopleNameView = (TextView) viewMap.get(R.id.people_name_view);
			peopleNameView.setText(fans.uname);
			// Any sex value other than 1 is shown with the women label.
			String s = fans.sex == 1 ? context.getString(R.string.men_sex_label) : context.getString(R.string.women_sex_label);
			int age = fans.age;
			String location = fans.location;
			TextView peopleInforView = (TextView) viewMap.get(R.id.people_infor_view);
			// The format string receives sex label, age and location as its three arguments, in
			// that order.
			peopleInforView.setText(context.getString(R.string.nearby_people_item_infor1, s, age, location));
		}
	}

	public String getLastUid() {
		String uid = "";
		// Returns the last row's uid, or an empty string when getItem returns null.
		Fans fans = getItem(getCount() -1 );
		if(fans != null){
			uid = fans.uid;
		}
		return uid;
	}
	
	private class AddFriendClickListener implements View.OnClickListener {

		private Fans fans;

        private AddFriendClickListener(Fans fans) {
			this.fans = fans;
		}

        @Override
		public void onClick(View v) {
            // Once the base callback has handled the response, the fan is marked as a friend and
            // the list is redrawn so the row reflects that flag.
            AppRequest.StartAddFriendRequest(baseActivity, null, new SimpleProcesserCallBack<String>(baseActivity) {
                @Override
                public void connnectFinish(String url, int errorCode, String status, String info) {
                    super.connnectFinish(url, errorCode, status, info);
                    fans.isfriend = 1;
                    notifyDataSetChanged();
                }
            }, fans.qrcode, true);
		}
	}


}
