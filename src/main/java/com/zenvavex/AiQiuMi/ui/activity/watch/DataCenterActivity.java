/*
 * Shows a titled screen whose content area holds a single DataOtherCenterWebViewFragment built
 * from the "id" intent extra. onCreate runs initView, initData, bindListener and then
 * showDataFragment, in that order. The layout must exist before the title is set and the listeners
 * are bound. The id must be read before the fragment is created. The list refresh and load-more
 * callbacks only update the action and page counters.
 */
package com.zenvavex.AiQiuMi.ui.activity.watch;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.fragment.BaseFragmentActivity;
import com.zenvavex.AiQiuMi.ui.fragment.watch.DataOtherCenterWebViewFragment;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

public class DataCenterActivity extends BaseFragmentActivity implements XListView.IXListViewListener {

    private static final String TAG = "DataCenterActivity";

    @ViewInject(R.id.left_res)
    private ImageView backButton;

    @ViewInject(R.id.center_txt)
    private TextView title;


    private FragmentManager mFragmentManager;

    private DataOtherCenterWebViewFragment dataOtherCenterWebViewFragment;


    /**
     * Mode flag: 1000 after a refresh and 1001 after a load-more. page starts at 1 and onRefresh
     * sets it back to 1.
     */
    private int action = 1000;
    private int page = 1;

    private String name;
    private String id;

    protected void initData() {
        name = getIntent().getStringExtra("name");
        id = getIntent().getStringExtra("id");
        // A missing or empty "name" extra falls back to a fixed title.
        if (TextUtil.isEmpty(name)) {
            title.setText("数据");
        } else {
            title.setText(name);
        }
    }

    protected void initView() {
        setContentView(R.layout.activity_match_list);
        ViewUtils.inject(this);
    }

    protected void bindListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              finish();
            }
        });
    }

    private void showDataFragment() {
        mFragmentManager = getSupportFragmentManager();
        // Reuses a fragment the FragmentManager already holds in fl_content, as after the activity
        // is recreated, so a second copy is not added on top of it.
        if (dataOtherCenterWebViewFragment == null) {
            dataOtherCenterWebViewFragment = (DataOtherCenterWebViewFragment) mFragmentManager.findFragmentById(R.id.fl_content);
        }
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        hideFragment(fragmentTransaction);
        if (dataOtherCenterWebViewFragment == null) {
            dataOtherCenterWebViewFragment = DataOtherCenterWebViewFragment.newInstance(id);
            fragmentTransaction.add(R.id.fl_content,dataOtherCenterWebViewFragment);
        }else{
            fragmentTransaction.show(dataOtherCenterWebViewFragment);
        }
        // Commits even if the activity state was already saved, in which case this change is not
        // kept in the saved state.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void hideFragment(FragmentTransaction ft) {
        if(dataOtherCenterWebViewFragment != null){  ft.hide(dataOtherCenterWebViewFragment); }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化页面
        this.initView();
        // 初始化页面数据
        this.initData();
        // 绑定控件事件
        this.bindListener();
        showDataFragment();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        action = 1000;
        page = 1;
    }

    @Override
    public void onLoadMore() {
        action = 1001;
        // Each load-more advances one page, e.g. 1 → 2 → 3, until onRefresh sets it back to 1.
        page += 1;
    }
}
