/*
 * Shows a list of schedule ad items in a ViewPager with a row of indicator dots, and advances the
 * pager automatically. getView inflates the layout and passes the list to dealWithTheView, which
 * copies the items into ivList, sets the adapter, builds one dot per item and adds a page listener
 * that moves the highlighted dot. When there is more than one item, a background thread posts a
 * message every 5 seconds and the handler advances the pager by one page. stopADRotate ends that
 * loop and drops any queued messages.
 */
package com.zenvavex.AiQiuMi.views;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvavex.AiQiuMi.HttpClient.bean.TeamScheduleBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.adapter.team.ScheduleAdAdapter;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class ScheduleAdView extends ScheduleViewInterface<List<String>>{

    private ViewPager vpAd;

    private LinearLayout llIndexContainer;

    private boolean isStopThread = false;

    private Thread mThread;

    private static final int TYPE_CHANGE_AD = 0;

    /**
     * Local copy that both the adapter and the page listener read; it is refilled on each
     * dealWithTheView call.
     */
    private List<TeamScheduleBean.InfoBean> ivList = new ArrayList<TeamScheduleBean.InfoBean>();

    public ScheduleAdView(Activity context){
        super(context);
    }

    /**
     * 发消息改变广告
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TYPE_CHANGE_AD) {
                // Runs on the thread whose Looper the handler was created with, so the pager is
                // changed there and not from the rotation thread; each message moves the pager one
                // page forward.
                vpAd.setCurrentItem(vpAd.getCurrentItem() + 1);
            }
        }

    };

    @Override
    protected void getView(final List<TeamScheduleBean.InfoBean> strings, LinearLayout relativeLayout) {
        View childView = mInflate.inflate(R.layout.schedule_ad_layout, null);
        vpAd = (ViewPager) childView
                .findViewById(R.id.ad_viewPager);
        llIndexContainer = (LinearLayout) childView
                .findViewById(R.id.ll_index_container);
        LogUtil.d("schedule_dbg","strings:"+strings.size());
        // vpAd and llIndexContainer must be assigned before this call, because dealWithTheView and
        // the helpers it calls use both.
        dealWithTheView(strings);
        relativeLayout.addView(childView);
    }

    private void dealWithTheView(List<TeamScheduleBean.InfoBean> list){
        // Clearing first keeps a repeated fill from appending to the previous items.
        ivList.clear();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ivList.add(list.get(i));
        }
        LogUtil.d("schedule_dbg","ivList3333:"+ivList.size());
        ScheduleAdAdapter scheduleAdAdapter = new ScheduleAdAdapter(mContext, ivList);
        vpAd.setAdapter(scheduleAdAdapter);

        // 添加红点
        addIndicatorImageViews(size);

        // 监听图片的改变来动态更改红点的显示
        setViewPagerChangeListener(size);

        startADRotate();
    }

    /**
     * 根据图片的显示并添加显示位置的指示点
     */
    private void addIndicatorImageViews(int size) {
        // 一：清除以前所有红点
        llIndexContainer.removeAllViews();
        // 二：循环添加新的imageView
        for (int i = 0; i < size; i++) {
            // Each dot is 15dp by 3dp, and only dot 0 starts enabled so that it matches the first
            // page shown.
            ImageView iv = new ImageView(mContext);

            // 三：指定图片的尺寸
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    Util.dip2px(mContext, 15), Util.dip2px(mContext, 3));

            if (i != 0) {// 只有是第二个之后的点才设置左边距
                lp.leftMargin = Util.dip2px(mContext, 7);
            }

            iv.setLayoutParams(lp);
            // 四：设置背景颜色-shape
            iv.setBackgroundResource(R.drawable.round_sel_schedule);

            // 五：默认是没状态的
            iv.setEnabled(false);
            if (ivList.size() == 1) {
            }
            // 六：因为默认入场是第0个位置
            if (i == 0) {
                iv.setEnabled(true);
            }

            llIndexContainer.addView(iv);
        }
    }

    /**
     * 图片改变监听
     */
    private void setViewPagerChangeListener(final int size) {
        vpAd.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // 动态改变红点
                if (ivList == null || ivList.size() <= 0)
                    return;
                // 选择去模后的余数为当前选中位置
                int newPosition = position % size;
                // The pager position is reduced modulo size, e.g. with 3 items position 4 lights
                // dot 1; every dot is disabled and only the matching one is enabled again.
                for (int i = 0; i < size; i++) {
                    llIndexContainer.getChildAt(i).setEnabled(false);

                    if (i == newPosition) {
                        llIndexContainer.getChildAt(i).setEnabled(true);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * 广告轮播
     */
    private void startADRotate() {
        // Rotation starts only for two or more items and only while no thread has been created, so
        // repeated calls do not start extra threads.
        if (ivList != null && ivList.size() > 1 && mThread == null) {
            mThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (!isStopThread) {

                        // Each loop waits 5000 ms and then posts the change message; the stop flag
                        // is checked only after the wait, so a stop takes effect at the next
                        // check.
                        SystemClock.sleep(5000);
                        // 发消息改变广告
                        mHandler.sendEmptyMessage(TYPE_CHANGE_AD);

                    }
                }
            });
            mThread.start();
        }
    }

    /**
     * 停止广告轮播
     */
    public void stopADRotate() {
        // Setting the flag ends the thread's loop at its next check; removing pending messages
        // cancels a page change that is already queued.
        isStopThread = true;
        if(mHandler!=null&&mHandler.hasMessages(TYPE_CHANGE_AD)){
            mHandler.removeMessages(TYPE_CHANGE_AD);

        }
    }

}
