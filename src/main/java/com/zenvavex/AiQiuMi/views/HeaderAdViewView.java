/*
 * Fills the given LinearLayout with an inflated ad layout holding a ViewPager over the ads and a
 * row of indicator dots, one per ad. A page listener enables only the dot for the page shown. With
 * more than one ad, a Runnable on a main-thread Handler moves the pager one page forward every
 * INTERVAL ms. That Runnable starts when the inflated view attaches and is removed when it
 * detaches.
 */
package com.zenvavex.AiQiuMi.views;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvavex.AiQiuMi.HttpClient.bean.AdBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.adapter.HeaderAdAdapter;
import com.zenvavex.AiQiuMi.utils.Util;

import java.util.List;

/**
 * Banner of ads laid into a screen's ad row: a pager of the ads with one dot per ad, turning to
 * the next ad every 5 seconds while there are two or more and the banner is on screen.
 */
public class HeaderAdViewView extends HeaderViewInterface<AdBean> {

    private static final long INTERVAL = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ViewPager vpAd;
    private LinearLayout llIndexContainer;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            vpAd.setCurrentItem(vpAd.getCurrentItem() + 1);
            handler.postDelayed(this, INTERVAL);
        }
    };

    public HeaderAdViewView(Activity context) {
        super(context);
    }

    @Override
    protected void getView(List<AdBean> entity, LinearLayout linearLayout) {
        View childView = mInflate.inflate(R.layout.schedule_ad_layout, null);
        vpAd = (ViewPager) childView.findViewById(R.id.ad_viewPager);
        llIndexContainer = (LinearLayout) childView.findViewById(R.id.ll_index_container);
        final int size = entity.size();
        vpAd.setAdapter(new HeaderAdAdapter(mContext, entity));
        llIndexContainer.removeAllViews();
        for (int i = 0; i < size; i++) {
            ImageView dot = new ImageView(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.dip2px(mContext, 15), Util.dip2px(mContext, 3));
            // Puts a 7dp gap before every dot but the first, so the row has no leading margin.
            if (i != 0) {
                lp.leftMargin = Util.dip2px(mContext, 7);
            }
            dot.setLayoutParams(lp);
            dot.setBackgroundResource(R.drawable.round_sel_schedule);
            // Only the first dot starts enabled, marking the first page.
            dot.setEnabled(i == 0);
            llIndexContainer.addView(dot);
        }
        vpAd.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < size; i++) {
                    // Uses the position modulo the ad count: with 3 ads, page 4 lights dot 1.
                    llIndexContainer.getChildAt(i).setEnabled(i == position % size);
                }
            }
        });
        // With zero or one ad, no timer is set up and the banner stays still.
        if (size > 1) {
            childView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Cleared first so repeated attaches leave a single pending turn; the first
                    // turn comes INTERVAL ms after attach.
                    handler.removeCallbacks(next);
                    handler.postDelayed(next, INTERVAL);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    handler.removeCallbacks(next);
                }
            });
        }
        // Replaces whatever the row held before.
        linearLayout.removeAllViews();
        linearLayout.addView(childView);
    }
}
