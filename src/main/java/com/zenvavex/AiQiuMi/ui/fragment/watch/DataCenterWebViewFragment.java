/*
 * Shows a data-center screen whose radio-button tabs swap child fragments inside the container
 * fl_content2, with the layout chosen from the id argument. newInstance stores the id in the
 * arguments, and onCreateView reads it back. It inflates the FIFA layout when the id is "-1000"
 * and the other layout otherwise, then runs initView before initData. initView wires the matching
 * RadioGroup so that each checked change calls select with an index (0–3 for rg_content, 4–6 for
 * rg_fifa) and sends an analytics event, while lazyLoad opens the tab whose button is already
 * checked. select reuses, creates or re-finds the children by the tags "tab0" to "tab6" and writes
 * the visible one to WatchFragment.fragmentsecond.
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
import com.zenvavex.AiQiuMi.utils.LogUtil;

public class DataCenterWebViewFragment extends BaseWebFragment {
    private static final String TAG = "DataCenterWebViewFragment";

    private RadioGroup rg_content;
    private RadioButton rb_jifenbang;
    private RadioButton rb_sheshoubang;
    private RadioButton rb_zhugongbang;
    private RadioButton rb_saicheng;
    private String id;
    /**
     * Passes id through the arguments Bundle, so onCreateView can read it back and the value is
     * kept when the framework recreates the fragment through its no-argument constructor.
     */
    public static DataCenterWebViewFragment newInstance(String id){
        DataCenterWebViewFragment fragment = new DataCenterWebViewFragment();
        Bundle args = new Bundle();
        args.putString("id",id);
        fragment.setArguments(args);
        return fragment;
    }
    // FIFA数据（id为-1000时）
    private RadioButton rb_guojiadui;//国家队
    private RadioButton rb_julebu;//俱乐部
    private RadioButton rb_qiuyuan;//球员
    private RadioGroup rg_fifa;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        // id stays null if the key is absent; every "-1000" test is then false, so the non-FIFA
        // layout and tabs are used.
        Bundle bundle = getArguments();
        if(bundle.containsKey("id")){
            id = bundle.getString("id");
        }

        // Comparing from the literal side is null-safe, and initView and lazyLoad repeat this same
        // test, so they look up rg_fifa only when this branch inflated the FIFA layout and
        // rg_content otherwise.
        if("-1000".equals(id)){
            localView = inflater.inflate(R.layout.fragment_fifawebview ,null );
        }else {
            localView = inflater.inflate(R.layout.fragment_datacenterwebview ,null );
        }
        // initView must run first because it assigns rg_fifa or rg_content and checks the default
        // button, and lazyLoad inside initData reads that group; in the other order lazyLoad would
        // dereference a null group.
        initView();
        initData();
        return localView;
    }

    @Override
    protected void bindListener() {

    }


    /**
     * Reassigned from getChildFragmentManager at the start of every select call, before the tag
     * lookup uses it.
     */
    private FragmentManager mFragmentManager;

    /**
     * One cached child per tab; a null field means that tab has not been added yet, or its
     * restored instance has not yet been re-found by tag.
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
     * Switches the visible tab in a single transaction: it hides every known child, then shows the
     * chosen one or adds it under its tag if none exists. Example: with tab0 already added,
     * select(1) hides tab0, adds a new WatchScoreFragment as "tab1" and commits; a later select(0)
     * hides both and shows tab0 again without recreating it. An index outside 0–6 only hides
     * everything.
     */
    private void select(int index){
        mFragmentManager = getChildFragmentManager();
        // After the framework recreates this fragment, the fields start null while the restored
        // children are still held by the manager; looking them up by tag first stops select from
        // adding a second copy of a tab into fl_content2.
        findRestoredChildren();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // Hiding comes before the switch, so a hide and a later show of the same child in one
        // transaction leave it visible. A child added in this call is never hidden, because its
        // field was still null when hideFragment ran.
        hideFragment(transaction);
        switch (index){
            case 0:
                if(watchPointsFragment == null){
                    watchPointsFragment = WatchPointsFragment.newInstance(id);
                    transaction.add(R.id.fl_content2, watchPointsFragment, "tab0");
                }else{
                    transaction.show(watchPointsFragment);
                }
                // Every case writes the child now on screen to this static field of WatchFragment,
                // so the field tracks the last tab selected.
                WatchFragment.fragmentsecond = watchPointsFragment;
                break;
            case 1:
                if(watchScoreFragment == null){
                    watchScoreFragment = WatchScoreFragment.newInstance(id);
                    transaction.add(R.id.fl_content2, watchScoreFragment, "tab1");
                }else{
                    transaction.show(watchScoreFragment);
                }
                WatchFragment.fragmentsecond = watchScoreFragment;
                break;
            case 2:
                if(watchAssistsFragment == null){
                    watchAssistsFragment = WatchAssistsFragment.newInstance(id);
                    transaction.add(R.id.fl_content2, watchAssistsFragment, "tab2");
                }else{
                    transaction.show(watchAssistsFragment);
                }
                WatchFragment.fragmentsecond = watchAssistsFragment;
                break;
            case 3:
                if(watchScheduleFragment == null){
                    watchScheduleFragment = WatchScheduleFragment.newInstance(id);
                    transaction.add(R.id.fl_content2, watchScheduleFragment, "tab3");
                }else{
                    transaction.show(watchScheduleFragment);
                }
                WatchFragment.fragmentsecond = watchScheduleFragment;
                break;
            case 4:
                if(watchNationalFragment == null){
                    watchNationalFragment = WatchNationalFragment.newInstance(id);
                    transaction.add(R.id.fl_content2, watchNationalFragment, "tab4");
                }else{
                    transaction.show(watchNationalFragment);
                }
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
        // but in that case the tab change can be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Fills only null fields, so an instance already cached is never replaced; findFragmentByTag
     * returns null for a tag that was never added, which leaves that field null. Each cast relies
     * on its tag having been added only with the matching class in select.
     */
    private void findRestoredChildren(){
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
        // The null checks skip tabs never opened; hiding instead of removing keeps each child and
        // its state for the next show.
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
        LogUtil.d("dbgtag","gogogo111111");
         // The default button is checked before the listener is registered, so this check does not
         // call select; the first tab is opened by lazyLoad instead.
         if("-1000".equals(id)) {
             rg_fifa = (RadioGroup) localView.findViewById(R.id.rg_fifa);
             rb_guojiadui = (RadioButton) localView.findViewById(R.id.rb_guojiadui);
             rb_guojiadui.setChecked(true);
             rb_julebu = (RadioButton) localView.findViewById(R.id.rb_julebu);
             rb_qiuyuan = (RadioButton) localView.findViewById(R.id.rb_qiuyuan);
             rg_fifa.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                 @Override
                 public void onCheckedChanged(RadioGroup group, int checkedId) {
                     // Maps the FIFA buttons to indexes 4–6 and, after select returns, sends one
                     // MobclickAgent event per switch.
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
                    // Same pattern for indexes 0–3. User taps send their own event ids, while
                    // selections made by lazyLoad send none.
                    switch (checkedId) {
                        case R.id.rb_jifenbang:
                            select(0);
                            MobclickAgent.onEvent(FootballApplication.getInstance(), "462010");
                            break;
                        case R.id.rb_sheshoubang:
                            select(1);
                            MobclickAgent.onEvent(FootballApplication.getInstance(), "462011");
                            break;
                        case R.id.rb_zhugongbang:
                            select(2);
                            MobclickAgent.onEvent(FootballApplication.getInstance(), "462012");
                            break;
                        case R.id.rb_saicheng:
                            select(3);
                            MobclickAgent.onEvent(FootballApplication.getInstance(), "462013");
                            break;
                        default:
                            break;
                    }
                }
            });
        }

    }


    /**
     * Opens the tab whose button is currently checked; after initView that is rb_guojiadui or
     * rb_jifenbang, giving index 4 or 0. If no button in the group is checked,
     * getCheckedRadioButtonId returns -1, the default branch runs and nothing is selected.
     */
    protected void lazyLoad() {
        if ("-1000".equals(id)) {
            switch (rg_fifa.getCheckedRadioButtonId()) {
                case R.id.rb_guojiadui:
                    select(4);
                    break;
                case R.id.rb_julebu:
                    select(5);
                    break;
                case R.id.rb_qiuyuan:
                    select(6);
                    break;
                default:
                    break;
            }
        } else {
            switch (rg_content.getCheckedRadioButtonId()) {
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
    }

    @Override
    protected void initData() {
        isPrepared = true;
        // Called from onCreateView, so each newly created view triggers a select of the checked
        // tab.
        lazyLoad();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private boolean mHasLoadedOnce = false;
    private boolean isPrepared;
}
