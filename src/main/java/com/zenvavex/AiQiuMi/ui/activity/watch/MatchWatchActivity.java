/*
 * Hosts three tab fragments in fl_content (recommended live, all matches and data center) and
 * switches between them through a RadioGroup. select adds a tab's fragment the first time the tab
 * is chosen and afterwards only hides and shows it, so each tab fragment keeps its state. The
 * static fragmentone and fragmentsecond record the visible tab fragment and a child page. The
 * refresh button reads them to either send a broadcast or call lazyLoad on the matching child.
 * onCreate rebinds restored fragments after recreation, then builds the view, binds the listeners
 * and selects the first tab.
 */
package com.zenvavex.AiQiuMi.ui.activity.watch;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.List;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.zenvavex.AiQiuMi.FootballApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.fragment.BaseFragmentActivity;
import com.zenvavex.AiQiuMi.ui.fragment.watch.AllLiveWatchFragment;
import com.zenvavex.AiQiuMi.ui.fragment.watch.AllWatchFragment;
import com.zenvavex.AiQiuMi.ui.fragment.watch.DataCenterFragment;
import com.zenvavex.AiQiuMi.ui.fragment.watch.RecommendLiveWatchFragment;
import com.zenvavex.AiQiuMi.ui.fragment.watch.WatchAssistsFragment;
import com.zenvavex.AiQiuMi.ui.fragment.watch.WatchPointsFragment;
import com.zenvavex.AiQiuMi.ui.fragment.watch.WatchScheduleFragment;
import com.zenvavex.AiQiuMi.ui.fragment.watch.WatchScoreFragment;
import com.zenvavex.AiQiuMi.utils.BroadUtil;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

public class MatchWatchActivity extends BaseFragmentActivity implements XListView.IXListViewListener {

    private static final String TAG = "MatchWatchActivity";

    @ViewInject(R.id.left_res)
    private ImageView backButton;

    @ViewInject(R.id.rb_gamecenter)
    private RadioButton rb_gamecenter;

    @ViewInject(R.id.right_res)
    private ImageView right_res;

    @ViewInject(R.id.right_txt)
    private TextView rightTxt;

    /**
     * Tab fragments stay null until their tab is first selected or they are restored in onCreate.
     * hideFragment hides every one that is non-null.
     */
    private RecommendLiveWatchFragment recommendLiveWatchFragment;
    private AllWatchFragment allWatchFragment;
    private DataCenterFragment dataCenterFragment;

    private FragmentManager mFragmentManager;

    private RadioGroup radioGroup;
    private RadioButton rb_giftcenter, rb_tradecenter;

    private XListView listView;

    /**
     * These public static fields outlive the activity instance. select sets fragmentone to the
     * visible tab fragment, and the refresh button reads fragmentsecond when fragmentone is the
     * data center tab. onDestroy clears them.
     */
    public  static  Fragment fragmentone;
    public  static  Fragment fragmentsecond;


    /**
     * Same values as NewsCenterActivity's refresh (1000) and loadmore (1001) constants. onRefresh
     * and onLoadMore update these together with page.
     */
    private int action = 1000;
    private int page = 1;

    protected void initData() {
    }

    protected void initView() {
        setContentView(R.layout.activity_match_watch);



        ViewUtils.inject(this);
        radioGroup = (RadioGroup) findViewById(R.id.rg_tab);
        rb_gamecenter = (RadioButton) findViewById(R.id.rb_gamecenter);

        rb_giftcenter = (RadioButton) findViewById(R.id.rb_giftcenter);
        rb_tradecenter = (RadioButton) findViewById(R.id.rb_tradecenter);

        // Each tab check calls select with the tab's index (0, 1 or 2) and logs a click event with
        // that tab's own event id.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_gamecenter:

                        select(0);

                        // umeng 点击统计
                        MobclickAgent.onEvent(FootballApplication.getInstance() , "462006");
                        break;
                    case R.id.rb_giftcenter:

                        select(1);

                        // umeng 点击统计
                        MobclickAgent.onEvent(FootballApplication.getInstance() , "462007");
                        break;
                    case R.id.rb_tradecenter:

                        select(2);

                        // umeng 点击统计
                        MobclickAgent.onEvent(FootballApplication.getInstance() , "462008");
                        break;
                }
            }
        });

        // This is set after the listener is attached. If the button was not already checked, it
        // runs select(0) and logs its click event, and the select(0) at the end of onCreate then
        // only shows the fragment created here.
        rb_gamecenter.setChecked(true);
    }

    protected void bindListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        rightTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // No extras are put on the intent, so DataCenterActivity reads null for both
                // "name" and "id".
                intent.setClass(context, DataCenterActivity.class);
                startActivity(intent);
            }
        });

        // 刷新按钮的点击事件

        try{
        right_res.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(context,"462009");
                // Which refresh runs depends on the visible tab. The live and all-match tabs get
                // the same data-less broadcast. The data center tab reloads whichever of the four
                // child page types fragmentsecond holds. Any other child, or null, does nothing.
                if (fragmentone instanceof RecommendLiveWatchFragment){
                    BroadUtil.sendBroadReceiverWithNoData(context, "com.zenvavex.AiQiuMi.ui.activity.watch");
                }else if(fragmentone instanceof AllLiveWatchFragment ||
                        fragmentone instanceof AllWatchFragment){
                    BroadUtil.sendBroadReceiverWithNoData(context,"com.zenvavex.AiQiuMi.ui.activity.watch");

                }else if(fragmentone instanceof DataCenterFragment){
                    if(fragmentsecond instanceof WatchPointsFragment){
                        ((WatchPointsFragment)fragmentsecond).lazyLoad();
                    }else if(fragmentsecond instanceof WatchScoreFragment){
                        ((WatchScoreFragment)fragmentsecond).lazyLoad();
                    }else  if(fragmentsecond instanceof WatchAssistsFragment){
                        ((WatchAssistsFragment)fragmentsecond).lazyLoad();
                    }else  if(fragmentsecond instanceof WatchScheduleFragment){
                        ((WatchScheduleFragment)fragmentsecond).lazyLoad();
                    }

                }
            }

        });
        }catch (Exception e){}
    }

    private void select(int position) {
        mFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        // Every existing tab fragment is hidden first, so after the switch only the selected one
        // is visible.
        hideFragment(fragmentTransaction);
        switch (position) {
            case 0:
                // The field is assigned as soon as the add is queued, so a later select of this
                // tab shows this same instance rather than adding another.
                if (recommendLiveWatchFragment == null) {
                    recommendLiveWatchFragment = new RecommendLiveWatchFragment();
                    fragmentTransaction.add(R.id.fl_content,recommendLiveWatchFragment);
                }else{
                    fragmentTransaction.show(recommendLiveWatchFragment);
                }
                fragmentone = recommendLiveWatchFragment;
                break;
            case 1:
                if (allWatchFragment == null) {
                    allWatchFragment = new AllWatchFragment();
                    fragmentTransaction.add(R.id.fl_content, allWatchFragment);
                }else{
                    fragmentTransaction.show(allWatchFragment);
                }
                fragmentone = allWatchFragment;
               
                break;
            case 2:
                if (dataCenterFragment == null) {
                    dataCenterFragment = new DataCenterFragment();
                    fragmentTransaction.add(R.id.fl_content, dataCenterFragment);
                }else{
                    fragmentTransaction.show(dataCenterFragment);
                }
                fragmentone = dataCenterFragment;
                break;
        }
        // Allows the commit after the state was saved, accepting that this switch may be lost if
        // the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Only clears a static reference whose fragment belongs to this instance, so a reference
        // set by another live MatchWatchActivity is kept, and the destroyed activity is not held
        // through the fragment.
        if (fragmentone != null && fragmentone.getActivity() == this) { fragmentone = null; }
        if (fragmentsecond != null && fragmentsecond.getActivity() == this) { fragmentsecond = null; }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        action = 1000;
        page = 1;
    }

    @Override
    public void onLoadMore() {
        action = 1001;
        // Advances one page per load-more, e.g. 1 → 2, and onRefresh resets it to 1.
        page += 1;
    }

    private void hideFragment(FragmentTransaction ft) {
        if(recommendLiveWatchFragment != null){ ft.hide(recommendLiveWatchFragment); }
        if(allWatchFragment != null){ ft.hide(allWatchFragment); }
        if(dataCenterFragment != null){ ft.hide(dataCenterFragment); }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the FragmentManager already holds the old tab fragments. Binding them
        // back to the fields stops select from adding duplicates on top of them.
        if (savedInstanceState != null) {
            List<Fragment> restored = getSupportFragmentManager().getFragments();
            if (restored != null) {
                for (Fragment f : restored) {
                    if (f instanceof RecommendLiveWatchFragment) { recommendLiveWatchFragment = (RecommendLiveWatchFragment) f; }
                    else if (f instanceof AllWatchFragment) { allWatchFragment = (AllWatchFragment) f; }
                    else if (f instanceof DataCenterFragment) { dataCenterFragment = (DataCenterFragment) f; }
                }
            }
        }
        // 初始化页面
        this.initView();
        // 初始化页面数据
        this.initData();

        // 绑定控件事件
        this.bindListener();

        select(0);
    }
}
