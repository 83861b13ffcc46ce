/*
 * Reuses CircleFragment's list, adapter and response handling to show only the current user's
 * circle posts in a user-centre tab. Creation swaps in the user-centre list layout, builds an
 * empty adapter and triggers the first load. Refresh requests from time 0, and load-more pages
 * back from the adapter's last ctime.
 */
package com.zenvavex.AiQiuMi.ui.home.user;

import android.os.Bundle;

import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.CircleItemData;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.ui.adapter.CircleListAdpater;
import com.zenvavex.AiQiuMi.ui.home.cirlce.CircleFragment;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class UserCenterCircleListFragment extends CircleFragment {

    private UserCenterTabView tabHost;

    @Override
    protected void onCreatedData(Bundle savedInstanceState) {
        // The layout must be set and shown before getView().findViewById runs, otherwise the list
        // view lookup would not find R.id.list_view.
        setContentView(R.layout.user_center_list_layout);
        showContentView();
        circleListAdpater = new CircleListAdpater(new ArrayList<CircleItemData>(), this);
        mListView = (XListView)getView().findViewById(R.id.list_view);
        mListView.setAdapter(circleListAdpater);
        mListView.setXListViewListener(this);
        // Requires the parent fragment to be a UserCenterFragment, or the cast throws
        // ClassCastException.
        UserCenterFragment fragment = (UserCenterFragment)getParentFragment();
        tabHost = fragment.getTabHost();
        onRefresh();
    }

    @Override
    public void preparUISendRequest() {

    }

    @Override
    public void connnectFinish(String url, int code, List<CircleItemData> circleItemDatas, String msg) {
        super.connnectFinish(url, code, circleItemDatas, msg);
    }

    @Override
    public void onRefresh() {
        // A time of 0 is sent as the refresh marker, while load-more sends a positive ctime.
        AppRequest.StartGetSelfCircleMsgsRequest(getActivity(), null, this, 0);
    }

    @Override
    public void onLoadMore() {
        long ctime = circleListAdpater.getLastCtime();
        // A ctime of 0 or below sends no request, so load-more does nothing until the adapter
        // reports a positive last time.
        if(ctime > 0L) AppRequest.StartGetSelfCircleMsgsRequest(getActivity(), null, this, ctime);
    }

}
