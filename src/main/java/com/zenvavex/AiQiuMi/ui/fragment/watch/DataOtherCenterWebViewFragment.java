/*
 * Shows the same two-layout data-center screen as a tab host. The id argument picks the FIFA
 * layout for "-1000" or the other layout, and radio-group changes call select with 0–3 or 4–6 to
 * swap children in fl_content2. onCreateView reads the id, inflates the layout, then runs initView
 * to wire the buttons and initData, whose lazyLoad opens tab 4 or 0 directly instead of reading
 * the checked button. select re-finds children by the tags "tab0" to "tab6", hides them all, then
 * shows or adds the chosen one; only indexes 4–6 write WatchFragment.fragmentsecond, and only FIFA
 * taps send analytics events.
 */
package com.zenvavex.AiQiuMi.ui.fragment.watch;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.umeng.analytics.MobclickAgent;
import com.zenvavex.AiQiuMi.FootballApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.fragment.BaseWebFragment;
import com.zenvavex.AiQiuMi.ui.fragment.home.WatchFragment;

public class DataOtherCenterWebViewFragment extends BaseWebFragment {
    private static final String TAG = "DataCenterFragment";

    private RadioGroup rg_content;
    private RadioButton rb_jifenbang;
    private RadioButton rb_sheshoubang;
    private RadioButton rb_zhugongbang;
    private RadioButton rb_saicheng;
    private String id;
    /**
     * Stores id in the arguments Bundle, so onCreateView can read it and the value is kept when
     * the framework recreates the fragment.
     */
    public static DataOtherCenterWebViewFragment newInstance(String id){
        DataOtherCenterWebViewFragment fragment = new DataOtherCenterWebViewFragment();
        Bundle args = new Bundle();
        args.putString("id",id);
        fragment.setArguments(args);
        return fragment;
    }
    private RadioButton rb_guojiadui;
    private RadioButton rb_julebu;
    private RadioButton rb_qiuyuan;
    private RadioGroup rg_fifa;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        Bundle bundle = getArguments();
        // Without the key, id stays null; because equals is called on the literal, that is
        // null-safe and the non-FIFA branch is taken everywhere.
        if(bundle.containsKey("id")){
            id = bundle.getString("id");
        }
        if("-1000".equals(id)){
            localView = inflater.inflate(R.layout.fragment_fifawebview ,null );
        }else {
            localView = inflater.inflate(R.layout.fragment_datacenterwebview ,null );
        }
        // initView runs first so the group and its default button exist before lazyLoad adds the
        // first child; the default checked button and lazyLoad's fixed index both point to the
        // first tab of the layout.
        initView();
        initData();
        return localView;
    }

    @Override
    protected void bindListener() {

    }


    /**
     * Assigned from getChildFragmentManager at the start of every select call, before
     * restoreFragments reads it.
     */
    private FragmentManager mFragmentManager;

    /**
     * One cached child per tab; a null field means the tab has not been added yet, or its restored
     * instance has not been re-found by tag.
     */
    private WatchPointsFragment watchPointsFragment;
    private WatchScoreFragment watchScoreFragment;
    private WatchAssistsFragment watchAssistsFragment;
    private WatchScheduleFragment watchScheduleFragment;
    //获取FIFA的数据
    private WatchNationalFragment watchNationalFragment;
    private WatchClubFragment watchClubFragment;
    private WatchPlayerFragment watchPlayerFragment;


    /**
     * Builds one transaction that hides all known children, then shows or adds the chosen one.
     * Example: on first load with id "-1000", every field is still null after the lookup, so
     * nothing is hidden and a WatchNationalFragment is added as "tab4"; tapping rb_julebu then
     * hides tab4 and adds "tab5".
     */
    private void select(int index){
        mFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // Runs after beginTransaction but before hideFragment, so children restored by the
        // framework are hidden in this same transaction rather than staying visible beneath the
        // new tab or being added a second time.
        restoreFragments();
        hideFragment(transaction);
        switch (index){
            // Indexes 0–3 only show or add their child and, unlike 4–6, leave
            // WatchFragment.fragmentsecond unchanged.
            case 0:
                    if(watchPointsFragment == null){
                        watchPointsFragment = WatchPointsFragment.newInstance(id);
                        transaction.add(R.id.fl_content2, watchPointsFragment, "tab0");
                    }else{
                        transaction.show(watchPointsFragment);
                    }
                break;
            case 1:
                    if(watchScoreFragment == null){
                        watchScoreFragment = WatchScoreFragment.newInstance(id);
                        transaction.add(R.id.fl_content2, watchScoreFragment, "tab1");
                    }else{
                        transaction.show(watchScoreFragment);
                    }
                break;
            case 2:
                    if(watchAssistsFragment == null){
                        watchAssistsFragment = WatchAssistsFragment.newInstance(id);
                        transaction.add(R.id.fl_content2, watchAssistsFragment, "tab2");
                    }else{
                        transaction.show(watchAssistsFragment);
                    }
                break;
            case 3:
                    if(watchScheduleFragment == null){
                        watchScheduleFragment = WatchScheduleFragment.newInstance(id);
                        transaction.add(R.id.fl_content2,        watchScheduleFragment, "tab3");
                    }else{
                        transaction.show(watchScheduleFragment);
                    }
                break;
            //获取FIFA的数据
            case 4:
                if(watchNationalFragment == null){
                    watchNationalFragment = WatchNationalFragment.newInstance(id);
                    transaction.add(R.id.fl_content2, watchNationalFragment, "tab4");
                }else{
                    transaction.show(watchNationalFragment);
                }
                // Writes the visible FIFA child to a static field of WatchFragment.
                WatchFragment.fragmentsecond = watchNationalFragment;
                break;
            case 5:
                if(watchClubFragment == null){
                    watchClubFragment = WatchClubFragment.newInstance(id);
                    transaction.add(R.id.fl_content2, watchClubFragment, "tab5");
                }else{
                    transaction.show(watchClubFragment);
                }
                WatchFragment.fragmentsecond = watchClubFragment;
                break;
            case 6:
                if(watchPlayerFragment == null){
                    watchPlayerFragment = WatchPlayerFragment.newInstance(id);
                    transaction.add(R.id.fl_content2, watchPlayerFragment, "tab6");
                }else{
                    transaction.show(watchPlayerFragment);
                }
                WatchFragment.fragmentsecond = watchPlayerFragment;
                break;
            default:
                break;
        }
        // commitAllowingStateLoss does not throw when called after the host has saved its state,
        // but in that case the switch may be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Fills only null fields, so a cached instance is kept; a tag that was never added yields null
     * and leaves its field null. Each cast assumes its tag was added only with that class in
     * select.
     */
    private void restoreFragments(){
        if(watchPointsFragment == null) watchPointsFragment = (WatchPointsFragment) mFragmentManager.findFragmentByTag("tab0");
        if(watchScoreFragment == null) watchScoreFragment = (WatchScoreFragment) mFragmentManager.findFragmentByTag("tab1");
        if(watchAssistsFragment == null) watchAssistsFragment = (WatchAssistsFragment) mFragmentManager.findFragmentByTag("tab2");
        if(watchScheduleFragment == null) watchScheduleFragment = (WatchScheduleFragment) mFragmentManager.findFragmentByTag("tab3");
        if(watchNationalFragment == null) watchNationalFragment = (WatchNationalFragment) mFragmentManager.findFragmentByTag("tab4");
        if(watchClubFragment == null) watchClubFragment = (WatchClubFragment) mFragmentManager.findFragmentByTag("tab5");
        if(watchPlayerFragment == null) watchPlayerFragment = (WatchPlayerFragment) mFragmentManager.findFragmentByTag("tab6");
    }

    /**
     * 隐藏所有的fragment
     *
     * */
    private void hideFragment(FragmentTransaction transaction){
        // The null checks skip tabs never opened; hiding keeps each child alive with its state for
        // a later show.
        if(watchPointsFragment != null){
            transaction.hide(watchPointsFragment);
        }
        if(watchScoreFragment != null){
            transaction.hide(watchScoreFragment);
        }
        if(watchAssistsFragment != null){
            transaction.hide(watchAssistsFragment);
        }
        if(watchScheduleFragment != null){
            transaction.hide(watchScheduleFragment);
        }
        //获取FIFA的数据 4 5 6
        if(watchNationalFragment != null){
            transaction.hide(watchNationalFragment);
        }
        if(watchClubFragment != null){
            transaction.hide(watchClubFragment);
        }
        if(watchPlayerFragment != null){
            transaction.hide(watchPlayerFragment);
        }
    }
    @Override
    protected void initView() {
        // The default button is checked before the listener is registered, so no select runs here;
        // lazyLoad adds the first child instead.
        if("-1000".equals(id)){
            rg_fifa = (RadioGroup) localView.findViewById(R.id.rg_fifa);
            rb_guojiadui = (RadioButton) localView.findViewById(R.id.rb_guojiadui);
            rb_guojiadui.setChecked(true);
            rb_julebu = (RadioButton) localView.findViewById(R.id.rb_julebu);
            rb_qiuyuan = (RadioButton) localView.findViewById(R.id.rb_qiuyuan);
            rg_fifa.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Maps the FIFA buttons to indexes 4–6 and sends one MobclickAgent event per
                    // switch after select returns.
                    switch (checkedId){
                        case R.id.rb_guojiadui:
                            select(4);
                            MobclickAgent.onEvent(FootballApplication.getInstance(), "462014");
                            break;
                        case R.id.rb_julebu:
                            select(5);
                            MobclickAgent.onEvent(FootballApplication.getInstance(), "462015");
                            break;
                        case R.id.rb_qiuyuan:
                            select(6);
                            MobclickAgent.onEvent(FootballApplication.getInstance(), "462016");
                            break;
                        default:
                            break;
                    }
            }
        });
    }else {
            rg_content = (RadioGroup) localView.findViewById(R.id.rg_content);
            rb_jifenbang = (RadioButton) localView.findViewById(R.id.rb_jifenbang);
            rb_jifenbang.setChecked(true);
            rb_sheshoubang = (RadioButton) localView.findViewById(R.id.rb_sheshoubang);
            rb_zhugongbang = (RadioButton) localView.findViewById(R.id.rb_zhugongbang);
            rb_saicheng = (RadioButton) localView.findViewById(R.id.rb_saicheng);
            rg_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Maps the other buttons to indexes 0–3; no analytics events are sent for
                    // these taps.
                    switch (checkedId){
                        case R.id.rb_jifenbang:
                            select(0);
                            break;
                        case R.id.rb_sheshoubang:
                            select(1);
                            break;
                        case R.id.rb_zhugongbang:
                            select(2);
                            break;
                        case R.id.rb_saicheng:
                            select(3);
                            break;
                        default:
                            break;
                    }
                }
            });
        }

    }


    /**
     * Always selects the first tab of the layout, index 4 or 0, whatever button is checked; this
     * matches the screen only while initView checks rb_guojiadui or rb_jifenbang.
     */
    protected void lazyLoad() {
        // 默认显示第一个标签页
        if("-1000".equals(id)) {
            select(4);
        }else{
            select(0);
        }
    }

    @Override
    protected void initData() {
        // Runs on every onCreateView, so each new view reselects the first tab; a child already
        // cached or re-found by tag is shown again instead of being added twice.
        lazyLoad();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
