/*
 * Hosts the circle section: a lazy view pager with three titled pages, driven by a tab indicator.
 * The pager adapter builds the pages from the title array using the child fragment manager. The
 * publish button and the title area first check login, then open the post composer or the
 * followed-circles screen for the current user. When the view is destroyed, the circle picker
 * window is dismissed and the gallery window is released.
 */
package com.zenvavex.AiQiuMi.ui.home.cirlce;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.common.EventUtils;
import com.zenvavex.AiQiuMi.ui.WindowStateHelper;
import com.zenvavex.AiQiuMi.ui.adapter.CirclePagerAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.home.message.ReleaseMessageActivity;
import com.zenvavex.AiQiuMi.ui.home.user.AttentCirclrActivity;
import com.zenvavex.AiQiuMi.ui.views.LazyViewPager;
import com.zenvavex.AiQiuMi.ui.views.lazypagerindicator.TabPageIndicator;

/**
 * 围脖
 */
public class CircleTabFragment extends BaseFragment  implements LazyViewPager.OnPageChangeListener {


   @ViewInject(R.id.indicator)
    private TabPageIndicator indicator;
    @ViewInject(R.id.vp_circle)
    private LazyViewPager vp_circle;
    @ViewInject(R.id.circle_title_arrow_view)
    private ImageView rotateRarrowImageView;

    /**
     * attch_view and layoutView are both bound to the same view id, which is also the click target
     * of titleEvent.
     */
    @ViewInject(R.id.my_team_View)
    private LinearLayout attch_view;

    private CirclePagerAdapter adapter;

    private AttentionCircleWindow selectAttentionCircleDialog;
    @ViewInject(R.id.my_team_View)
    private LinearLayout layoutView;
    /**
     * The adapter receives these titles, and they label the indicator tabs in this order.
     */
    private String[] title = {"全部圈子", "关注圈子", "关注的人"};

    @Override
    protected int getRootViewLayout() {
        return R.layout.circle_main;
    }

    @Override
    protected void onCreatedData(Bundle savedInstanceState) {
        AiQiuMiApplication application = (AiQiuMiApplication) getActivity().getApplication();
        // The window is only created and dismissed here; titleEvent opens an activity instead of
        // showing it.
        selectAttentionCircleDialog = new AttentionCircleWindow(CircleTabFragment.this);
        adapter = new CirclePagerAdapter(mActivity, getChildFragmentManager(), title);
        vp_circle.setAdapter(adapter);
        // Passes 0 to the lazy pager's offscreen limit; how LazyViewPager interprets that value is
        // defined inside that class.
        vp_circle.setOffscreenPageLimit(0);
        // The indicator is bound to the pager first, then registers this fragment as the
        // page-change listener, so it forwards page events here.
        indicator.setViewPager(vp_circle, (BaseActivity) getActivity());
        indicator.setOnPageChangeListener(this);
        indicator.setCurrentItem(0);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (selectAttentionCircleDialog != null) {
            selectAttentionCircleDialog.dismiss();
        }
        WindowStateHelper.getInstance().releaseGalleryWindow();
    }

    @OnClick(R.id.messagePublishButton)
    public void releaseEvent(View view) {
        if (!CommonMethod.isLogin(getActivity())) {
            return;
        }
        EventUtils.setEvent("Weiba", "postButtonTap");
        Intent it = new Intent();
        EventUtils.setEvent("MyTeamDetail", "postButtonTap");
        it.setClass(getActivity(), ReleaseMessageActivity.class);
        getActivity().startActivity(it);
    }

    @OnClick(R.id.my_team_View)
    public void titleEvent(View view) {
        if (!CommonMethod.isLogin(getActivity())) {
            return;
        }
        EventUtils.setEvent("Weiba", "allButtonTap");
        Intent it = new Intent(getActivity(), AttentCirclrActivity.class);
        // Passes the logged-in user's id so the opened screen lists that user's followed circles.
        it.putExtra("uid", CommonMethod.getLoginUid(getActivity()));
        getActivity().startActivity(it);

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The indicator is moved to the selected page only when the user is logged in; otherwise
        // it is left as it was.
        if (CommonMethod.isLogin(getActivity())) {
            indicator.setCurrentItem(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
