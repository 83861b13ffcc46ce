/*
 * Hosts a swipe-back screen that shows circle categories in a ViewPager with a tab indicator.
 * onCreate adds CirclePartFragment only when there is no saved state and passes the intent extras
 * on as its arguments. The fragment builds CircleFoundAdapter from three fixed titles, links the
 * indicator to the pager and selects the first tab.
 */
package com.zenvavex.AiQiuMi.ui.home.cirlce;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.ui.adapter.CircleFoundAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;
import com.zenvavex.AiQiuMi.ui.views.pagerindicator.TabPageIndicator;

public class CirclePartActivity extends SwipeBackActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the earlier fragment, so adding another here
        // would stack a second copy over it.
        if (savedInstanceState == null) {
            CirclePartFragment cirFragment = new CirclePartFragment();
            cirFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, cirFragment).commit();
        }
    }

    @SuppressLint("ValidFragment")

    public static class CirclePartFragment extends BaseFragment{
        /**
         * Tab titles passed to CircleFoundAdapter.
         */
        private String[] title = {"职业俱乐部", "球迷组织","热门圈子"};
        private CircleFoundAdapter adapter;
        private User loginUser;

        @ViewInject(R.id.indicator)
        private TabPageIndicator indicator;
        @ViewInject(R.id.vp_peraonal_team)
        private ViewPager viewPager;

        @Override
        protected int getRootViewLayout() {
            return R.layout.circlepart_view;
        }

        @Override
        protected void onCreatedData(Bundle savedInstanceState) {
            AiQiuMiApplication aiQiuMiApplication = (AiQiuMiApplication) getActivity().getApplication();
            loginUser = aiQiuMiApplication.getLoginUser();
            adapter = new CircleFoundAdapter(getActivity(),getChildFragmentManager(),title);
            viewPager.setAdapter(adapter);
            indicator.setViewPager(viewPager);
            indicator.setCurrentItem(0);
        }

        @OnClick(R.id.title_back_button)
        public void back(View view){
            getActivity().onBackPressed();
        }

        @Override
        public void onResume() {
            super.onResume();
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
        }

    }

}
