/*
 * Lets the user pick a place for a message from a list of nearby places, with a fixed first row
 * meaning no location. onCreatedData registers the fragment with the application as the receiver
 * of place results and asks a started location client for them. reciverOpi then passes the result
 * string to PoiAdapter. A row tap writes the choice into the User returned by getLoginUser and
 * tells the parent, if it is one of three known fragment types, to close this picker.
 * onDestroyView clears the registration so results stop arriving once the views are gone.
 */
package com.zenvavex.AiQiuMi.ui.home.message;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.ralvarex.util.LogUtils;
import com.ralvarex.util.PixelUtil;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnItemClick;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.PoiInfo;
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.common.LocationPoiArraysCallBack;
import com.zenvavex.AiQiuMi.ui.adapter.PoiAdapter;
import com.zenvavex.AiQiuMi.ui.base.ProgressFragment;
import com.zenvavex.AiQiuMi.ui.comment.RepeatActivity;

public class LocationFragment extends ProgressFragment implements LocationPoiArraysCallBack{

    @ViewInject(R.id.poi_list_view)
    private ListView poiListView;

    private PoiAdapter poiAdapter;

    private User loginUser;

    @Override
    protected int getRootViewLayout() {
        return R.layout.location_infor_layout;
    }

    @Override
    protected void onCreatedData(Bundle state) {
        setContentView(R.layout.location_infor_layout);
        // The header is added before setAdapter, which older Android versions require. It takes
        // list position 0, so the places start at position 1, and onItemClick relies on that.
        poiListView.addHeaderView(createHeaderView());
        poiListView.setHeaderDividersEnabled(true);
        poiAdapter = new PoiAdapter(getActivity(), "");
        poiListView.setAdapter(poiAdapter);
        poiListView.setSelection(0);
        AiQiuMiApplication applicationContext = (AiQiuMiApplication) getActivity().getApplicationContext();
        // The callback is registered before requestPoi, so it is in place when the result comes
        // back.
        applicationContext.setLoactionPoiArraysCallBack(this);

        loginUser = applicationContext.getLoginUser();
        LocationClient locationClient = applicationContext.getLocationClient();
        // If the client is missing or not started, no request is made and the list shows only the
        // header row.
        if(locationClient != null && locationClient.isStarted()){
            locationClient.requestPoi();
        }
    }


    /**
     * The application's callback is cleared before the view is torn down, so a late result does
     * not reach the adapter of a destroyed view.
     */
    @Override
    public void onDestroyView() {
        ((AiQiuMiApplication) getActivity().getApplicationContext()).setLoactionPoiArraysCallBack(null);
        super.onDestroyView();
    }

    @OnItemClick(R.id.poi_list_view)
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Position 0 is the header row. It stores the no-location text as the address and leaves
        // c_x and c_y as they were.
        if(position == 0){
            if(loginUser != null){
                loginUser.address = getString(R.string.dont_show_location_infor);
            }
        }else{
            // The item is read through parent.getAdapter() rather than poiAdapter, because
            // ListView wraps the adapter when a header exists. The wrapper maps positions past the
            // header, so list position 3 gives poiAdapter's item 2.
            PoiInfo poiInfo = (PoiInfo) parent.getAdapter().getItem(position);
            if ( poiInfo != null && loginUser != null) {
                loginUser.c_x = poiInfo.x;
                loginUser.c_y = poiInfo.y;
                loginUser.address = poiInfo.name;
            }
        }

        // After any choice, even one that changed nothing because loginUser was null, the parent
        // is told to close the picker. Any other parent type leaves it open.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof ReleaseMessageActivity.ReleaseMessageFragment) {
            ReleaseMessageActivity.ReleaseMessageFragment releaseMessageFragment = (ReleaseMessageActivity.ReleaseMessageFragment) parentFragment;
            releaseMessageFragment.closeLoactionSelectFragment();
        }else if(parentFragment instanceof RepeatActivity.RepeatFragment){
            RepeatActivity.RepeatFragment repeatFragment = (RepeatActivity.RepeatFragment) parentFragment;
            repeatFragment.closeLoactionSelectFragment();
        }else if(parentFragment instanceof ReleasePrivateMessageActivity.ReleaseMessageFragment){
            ReleasePrivateMessageActivity.ReleaseMessageFragment releaseMessageFragment = (ReleasePrivateMessageActivity.ReleaseMessageFragment) parentFragment;
            releaseMessageFragment.closeLoactionSelectFragment();
        }
    }



    @Override
    public void reciverOpi(String address) {
        LogUtils.d("location  address " + address);
        showContentView();
        // An empty or null address leaves the old rows in place, although showContentView has
        // already run in either case.
        if(!TextUtils.isEmpty(address)){
            poiAdapter.refreshData(address);
        }

    }
    /**
     * Builds the no-location row: black 16sp text with 5dp left padding, full width and 50dp high.
     */
    private  View createHeaderView(){
        TextView textView = new TextView(getActivity());
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(16);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setPadding(PixelUtil.dp2px(getActivity().getApplicationContext(), 5), textView.getPaddingTop(), textView.getPaddingRight(), textView.getPaddingBottom());
        textView.setText(getActivity().getString(R.string.dont_show_location_infor));
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT);
        layoutParams.height = PixelUtil.dp2px(getActivity().getApplicationContext(), 50);
        textView.setLayoutParams(layoutParams);
        return textView;
    }
}
