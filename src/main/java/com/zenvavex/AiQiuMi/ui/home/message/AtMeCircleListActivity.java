/*
 * Lists posts that mention the logged-in user. It reuses CircleFragment's fields, list handling
 * and callbacks, and supplies its own layout, request and empty text. Opening the activity zeroes
 * the stored at-me post count and broadcasts the alert intent. Pages come from
 * StartGetAtmeCircleRequest, starting at time 0 and continuing from the adapter's last creation
 * time. Tapping a post opens its reply screen, and a deletion reported back removes that post from
 * the list.
 */
package com.zenvavex.AiQiuMi.ui.home.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;

import com.ralvarex.file.SharedPreferencesUtils;
import com.ralvarex.view.annotation.event.OnClick;
import com.ralvarex.view.annotation.event.OnItemClick;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.CircleItemData;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.common.PreferencesKeyMenu;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.reciver.AiQiuMiMessageReciver;
import com.zenvavex.AiQiuMi.ui.adapter.CircleListAdpater;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;
import com.zenvavex.AiQiuMi.ui.comment.EmptyView;
import com.zenvavex.AiQiuMi.ui.comment.ReplyListActivity;
import com.zenvavex.AiQiuMi.ui.home.cirlce.CircleFragment;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;

/**
 * @我的帖子
 */
public class AtMeCircleListActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferencesUtils<String> sharedPreferencesUtils = SharedPreferencesUtils.getInstance(this, "app_system");
        // Zeroes the at-me post counter before broadcasting the alert intent.
        sharedPreferencesUtils.putInt(PreferencesKeyMenu.atmepost.name(), 0);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(AiQiuMiMessageReciver.getAlertNewIntent());
        // Only on first creation, so a restored fragment is not duplicated.
        if (savedInstanceState == null) {
            AtMePostCircleFragment atMePostCircleFragment = new AtMePostCircleFragment();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, atMePostCircleFragment).commit();
        }
    }

    public static class AtMePostCircleFragment extends CircleFragment {

        private EmptyView emptyView;

        @Override
        protected void onCreatedData(Bundle savedInstanceState) {
            // Sets and shows the layout first, because the findViewById call below needs the view
            // to exist.
            setContentView(R.layout.at_me_circle_layout);
            showContentView();
            emptyView = new EmptyView(getActivity());
            circleListAdpater = new CircleListAdpater(new ArrayList<CircleItemData>(), this);
            circleListAdpater.setPhotoFrameHeight(132);
            circleListAdpater.setPhotoFrameItemWidth(130);
            // mListView and circleListAdpater are fields inherited from CircleFragment. They are
            // reassigned here to this screen's list view and a fresh adapter.
            mListView = (XListView) getView().findViewById(R.id.at_me_post_list_view);
            mListView.setAdapter(circleListAdpater);
            mListView.setXListViewListener(this);
            mListView.pullRefreshing();
        }

        /**
         * Base-class hook that supplies this screen's empty text and empty view.
         */
        @Override
        protected void dealEmpeyList() {
            CommonMethod.dealEmptyList(getActivity(), circleListAdpater, mListView,getString(R.string.empty_atme_text), 0, emptyView);
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            AppRequest.cancelRecentlyRequest("http://server.sportsclub.example/index.php?app=api&mod=Club&act=atmepost");
            // Cancels the pending at-me request, then empties the adapter.
            circleListAdpater.clear();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Needs RESULT_OK, request code 8985 and a non-null intent. The post in the "delete"
            // extra is removed by equality.
            if(resultCode == Activity.RESULT_OK && requestCode == 8985 && data != null) {
                circleListAdpater.getDatas().remove(data.getParcelableExtra("delete"));
                circleListAdpater.notifyDataSetChanged();
            }
        }

        @Override
        public void onRefresh() {
            AppRequest.StartGetAtmeCircleRequest(getActivity(), null, this,0);
        }

        @Override
        public void onLoadMore() {
            long lastCtime = circleListAdpater.getLastCtime();
            // If the adapter reports no positive last time, no request is sent.
            if(lastCtime > 0) {
                AppRequest.StartGetAtmeCircleRequest(getActivity(), null, this, lastCtime);
            }
        }

        /**
         * The click is bound through the annotation, since onCreatedData sets no item listener on
         * mListView.
         */
        @OnItemClick(R.id.at_me_post_list_view)
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            CircleItemData circleItemData = circleListAdpater.getItem(position);
            if(circleItemData!=null) {
                Intent it = new Intent(getActivity(), ReplyListActivity.class);
                it.putExtra("circleData", circleItemData);
                startActivityForResult(it, 8985);
            }
        }
        @OnClick(R.id.back_icon_image_view)
        public void back(View view){
           getActivity().onBackPressed();
        }
    }
}
