/*
 * Friend list rows that reuse NearByPeopleAdapter's binding for the person views and add a delete
 * button. The button is shown only when swipeEnable was passed as true to the three-argument
 * constructor. remove deletes a row by index and redraws the list.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.Button;

import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.NearbyPeople;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;

import java.util.List;

public class UserCenterFriendAdapter extends NearByPeopleAdapter {

    private boolean swipeEnable = false;
	public UserCenterFriendAdapter(List<NearbyPeople> datas, BaseActivity activity) {
		super(datas, activity);
	}
	public UserCenterFriendAdapter(List<NearbyPeople> datas, BaseActivity activity, boolean swipeEnable) {
		super(datas, activity);
        this.swipeEnable = swipeEnable;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.user_center_friend_list_item_layout;
	}
	@Override
	protected int[] getViewsId() {
		// delete_button is appended to the person-view ids so addData2View can fetch it alongside
		// the views the parent binds.
		return new int[] { R.id.people_head_view, R.id.people_name_view,
				R.id.people_infor_view, R.id.distance_view,
				R.id.people_single_view ,R.id.delete_button};
	}
    @Override
    protected void addData2View(SparseArray<View> viewMap, final NearbyPeople nearbyPeople, int position) {
        // The parent fills the person views first; only the delete button's visibility is handled
        // here.
        super.addData2View(viewMap,nearbyPeople,position);
		Button deleteButton = (Button) viewMap.get(R.id.delete_button);
		if(!swipeEnable){
			deleteButton.setVisibility(View.GONE);
		}else{
			deleteButton.setVisibility(View.VISIBLE);
		}
    }

	/**
	 * Removes by index, so position must be in 0..size-1 or List.remove throws
	 * IndexOutOfBoundsException.
	 */
	public void remove(int position){
		datas.remove(position);
		notifyDataSetChanged();
	}

}
