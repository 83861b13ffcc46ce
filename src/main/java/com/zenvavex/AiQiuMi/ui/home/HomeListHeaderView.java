/*
 * Builds the banner carousel shown above the home list. The constructor inflates the layout and
 * injects the pager, indicator and caption view. refreshViews binds a HomeData's banners to an
 * adapter, keeps the caption in step with the selected page, opens a detail screen when a page is
 * tapped, and starts auto-scrolling. startAutoThread and closeAutoThread let the owner stop and
 * resume scrolling, and a start has effect only after data is bound.
 */
package com.zenvavex.AiQiuMi.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.HomeData;
import com.zenvavex.AiQiuMi.bean.WheelPicItem;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.common.EventUtils;
import com.zenvavex.AiQiuMi.common.Log;
import com.zenvavex.AiQiuMi.ui.adapter.FirstPageNewsAdapter;
import com.zenvavex.AiQiuMi.ui.team.TeamNewsInforActivity;
import com.zenvavex.AiQiuMi.ui.views.AutoScrollViewPager;
import com.zenvavex.AiQiuMi.ui.views.viewpager.CirclePageIndicator;

public class HomeListHeaderView {

    protected static final String tag = "HomeListHeaderView";
    private HomeData mHomeData;
    private Activity mActivity;
    @ViewInject(R.id.news_pager)
    private AutoScrollViewPager mViewPager;
    @ViewInject(R.id.news_pager_indicator)
    private CirclePageIndicator mIndicator;
    @ViewInject(R.id.wheel_item_text_view)
    private TextView wheelItemTextView;

    private View rootView;
    private final AiQiuMiApplication aiQiuMiApplication;
    private FirstPageNewsAdapter adapter;


    /**
     * The activity must be non-null; it is used to inflate the layout, start detail screens and
     * reach the application object.
     */
    public HomeListHeaderView(Activity activity) {
        if (activity == null || !(activity instanceof Activity)) {
            throw new IllegalArgumentException("contex must be is Activity subclass");
        }
        mActivity = activity;
        rootView = LayoutInflater.from(activity).inflate(R.layout.first_page_viewpager_news_layout, null);
        ViewUtils.inject(this,rootView);
        aiQiuMiApplication = (AiQiuMiApplication) mActivity.getApplicationContext();
    }

    public View getView(){
        return rootView;
    }

    public void refreshViews(final HomeData homeData){
        showContentLoadData(homeData);
    }

    /**
     * Nothing is rebound when banners is null, so the pager keeps any earlier adapter; homeData
     * itself must not be null.
     */
    private void showContentLoadData(final HomeData homeData) {
        mHomeData = homeData;
        if(homeData.banners != null) {
            mViewPager.setScrollFactgor(7);
            mViewPager.setOnPageClickListener(new AutoScrollViewPager.OnPageClickListener() {
                @Override
                public void onPageClick(AutoScrollViewPager viewPager,  int currentItem) {
                    // Taps do nothing without a network connection. The banner's type picks the
                    // target: 1 opens a news page, 2 an activity page, and any other type starts
                    // nothing. The logged-in user is added to either intent.
                    if(CommonMethod.hasNetWork(mActivity)) {
                        EventUtils.setEvent("Home", "scrollBar");
                        WheelPicItem wheelPicItem = adapter.getItem(currentItem);
                        if (wheelPicItem != null) {
                            Intent it = null;
                            if (wheelPicItem.type == 1 ) {
                                it = new Intent(mActivity, TeamNewsInforActivity.class);
                                // The news id is cut out of the banner url by parseNewsId.
                                it.putExtra("newsId", parseNewsId(wheelPicItem.url));
                                it.putExtra("newsContent", mActivity.getString(R.string.news_dafault_title_str));
                                it.putExtra("newsTitle", wheelPicItem.title);
                                it.putExtra("imageUri", wheelPicItem.picpath);
                                it.putExtra("url", wheelPicItem.url);
                                it.putExtra("commentCount", wheelPicItem.commentCount);
                            } else if (wheelPicItem.type == 2) {
                                it = new Intent(mActivity, ActDetailActivity.class);
                                it.putExtra("actId", wheelPicItem.cid);
                                it.putExtra("url", wheelPicItem.url);
                                it.putExtra("title", wheelPicItem.title);
                                it.putExtra("content", wheelPicItem.title);
                                it.putExtra("imageUri", wheelPicItem.picpath);
                            }
                            AiQiuMiApplication aiQiuMiApplication = (AiQiuMiApplication) mActivity.getApplicationContext();
                            if (it != null) {
                                it.putExtra("user", aiQiuMiApplication.getLoginUser());
                                mActivity.startActivity(it);
                            }
                        }
                    }
                }
            });

            mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int i) {
                    // An error such as a page index outside the banner list is logged and not
                    // thrown out of the pager callback.
                    try {
                        if(homeData.banners != null) {
                            WheelPicItem wheelPicItem = homeData.banners.get(i);
                            if(wheelPicItem != null) {
                                wheelItemTextView.setText(wheelPicItem.title);
                            }
                        }
                    } catch (Exception e) {
                        Log.e(tag, e.getMessage(), e);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
            adapter = new FirstPageNewsAdapter(mActivity, homeData.banners);
            mViewPager.setAdapter(adapter);
            // The indicator is bound after the adapter is set, so it sees the full page count. The
            // page-change listener above is registered on this indicator.
            mIndicator.setViewPager(mViewPager);
            // This sets the caption for the first banner. An empty list leaves the caption
            // unchanged.
            if (!homeData.banners.isEmpty()) {
                wheelItemTextView.setText(homeData.banners.get(0).title);
            }
            this.startAutoThread();
        }
    }

    /**
     * Returns everything after the first "cid=" in the url. It returns an empty string when the
     * url is null, lacks "cid=", or starts with it, because pos must be above 0. Example:
     * "news?cid=42" gives "42", and "news?cid=42&p=1" gives "42&p=1".
     */
    public String parseNewsId(String url){
        String s = "";
        if(url != null) {
            int pos = url.indexOf("cid=");
            if(pos >  0){
                s = url.substring(pos + "cid=".length());
            }
        }
        return s;
    }

    /**
     * Passes 3000 to the pager's auto-scroll only once refreshViews has stored data. Calling it
     * earlier does nothing.
     */
    public void startAutoThread() {
        if(mHomeData != null && mViewPager != null) {
            mViewPager.startAutoScroll(3000);
        }
    }

    /**
     * Stops auto-scrolling; startAutoThread resumes it.
     */
    public void closeAutoThread() {
        if(mViewPager != null){
            mViewPager.stopAutoScroll();
        }
    }
}
