/*
 * Shows news as one page per category, with a horizontal category strip kept in step with a
 * ViewPager. initView sets up both with empty lists, and initData then requests the categories.
 * Only when the reply arrives does initPagerViewer2 add one TestFragment per category and refresh
 * the pager. Tapping a category moves the pager, and swiping the pager highlights and scrolls to
 * the matching category, so strip positions and page positions must stay in the same order.
 */
package com.zenvavex.AiQiuMi.ui.activity.watch;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.NewsCategoryBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.adapter.NewsHorizontalListViewAdapter;
import com.zenvavex.AiQiuMi.ui.fragment.BaseFragmentActivity;
import com.zenvavex.AiQiuMi.ui.fragment.watch.TestFragment;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.views.HorizontalListView;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsCenterActivity extends BaseFragmentActivity implements XListView.IXListViewListener {

    private static final String TAG = "NewsCenterActivity";
    /**
     * Values stored in action: loadmore after onLoadMore, and refresh after onRefresh. refresh is
     * also the starting value.
     */
    private final int loadmore = 1001;
    private final int refresh = 1000;
    private int page = 1;
    private HorizontalListView hsv;

    @ViewInject(R.id.left_res)
    private ImageView backButton;

    private int action = refresh;

    private ViewPager mPager = null; // 定义一个ViewPager 对象
    /**
     * Shared by reference with MyFragmentPagerAdapter, so fragments appended here change its page
     * count once notifyDataSetChanged is called.
     */
    private ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();
    private NewsHorizontalListViewAdapter newsHorizontalListViewAdapter;

    private List<NewsCategoryBean> newsCategoryBeanList = new ArrayList<>();


    /**
     * Posts the delayed strip scroll after a category tap. onDestroy removes its pending
     * callbacks.
     */
    private Handler mHandler = new Handler();


    protected void initData() {
        getNewsCategory();
    }

    protected void initView() {
        setContentView(R.layout.activity_news_center);
        ViewUtils.inject(this);
        hsv = (HorizontalListView) findViewById(R.id.hsv);

        newsHorizontalListViewAdapter = new NewsHorizontalListViewAdapter(context, newsCategoryBeanList);
        hsv.setAdapter(newsHorizontalListViewAdapter);
        hsv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                newsHorizontalListViewAdapter.setSelectedPosition(position);
                newsHorizontalListViewAdapter.notifyDataSetChanged();
                // When the page differs, this also fires onPageSelected, which repeats the
                // highlight and schedules its own strip scroll.
                mPager.setCurrentItem(position);
                // Scrolls the strip to the tapped category 350 ms later, through mHandler so that
                // onDestroy can cancel it.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hsv.setSelection(position);
                    }
                }, 350);
            }
        });

        initPagerViewer();
    }

    private void initPagerViewer() {
        // The list starts empty, and pages appear only after initPagerViewer2 fills it.
        mFragmentList.clear();
        mPager = (ViewPager) findViewById(R.id.viewpage);
        mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList));
        mPager.setCurrentItem(0);
        // Keeps up to five pages on each side of the current one alive instead of destroying them.
        mPager.setOffscreenPageLimit(5);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    public void initPagerViewer2(List<NewsCategoryBean> beans) {
        LogUtil.d("tagalpha", "beans" + beans.size());

        if (beans != null && beans.size() > 0) {
            // Page i is built from category i's id, matching the strip's order so that both use
            // the same position.
            for (int i = 0; i < beans.size(); i++) {
                TestFragment newsTestFragement = TestFragment.newInstance(beans.get(i).getId());
                mFragmentList.add(newsTestFragement);

                LogUtil.d("tagalpha", "mFragmentList" + mFragmentList.size());
            }

            newsHorizontalListViewAdapter.setSelectedPosition(0);
            newsHorizontalListViewAdapter.notifyDataSetChanged();
        }
        // Runs even when the category list is empty, leaving the pager with no pages.
        mPager.getAdapter().notifyDataSetChanged();
    }

    protected void bindListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void getNewsCategory() {
        mHttp.getNewsCategory(new FLHttpListener() {

            @Override
            public void onHttpDone(JSONObject json) throws JSONException {
                LogUtil.d("tagbeta", "getNewsCategory");
                try {
                    // The reply's "data" field is a string decrypted with DES.decryptDES and then
                    // parsed as a JSON object holding code, info and message.
                    String dataString = DES.decryptDES(json.getString("data"));

                    LogUtil.d("tagbeta", "data:" + dataString);

                    JSONObject jsonws = new JSONObject(dataString);

                    // Any code other than "200" is dropped with no message. With "200" and a
                    // non-null info array, each entry is parsed and appended in order before the
                    // pager is built. A null info shows the server's message instead.
                    if (jsonws.getString("code").equals("200")) {
                        if (!jsonws.isNull("info")) {
                            JSONArray newsCategoryBeanJson = jsonws.getJSONArray("info");
                            for (int i = 0; i < newsCategoryBeanJson.length(); i++) {
                                NewsCategoryBean newsCategoryBean = Parser.parseNewsCategoryBean(newsCategoryBeanJson.getJSONObject(i));

                                newsCategoryBeanList.add(newsCategoryBean);
                            }
                            initPagerViewer2(newsCategoryBeanList);
                        } else {
                            String message = jsonws.getString("message");
                            ToastUtil.showLongToast(context, message);
                        }
                    }
                } catch (JSONException e) {
                    // Parse or decryption failures show the same network-error toast as onHttpErr.
                    e.printStackTrace();
                    ToastUtil.showLongToast(context, "网络错误");
                }catch (Exception e){
                    e.printStackTrace();
                    ToastUtil.showLongToast(context, "网络错误");
                }

            }


            @Override
            public void onHttpErr(String msg) {
                ToastUtil.showLongToast(context, "网络错误");
            }

        });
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
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onLoadMore() {
        action = loadmore;
        // Advances one page per load-more, e.g. 1 → 2 → 3, and onRefresh resets it to 1.
        page += 1;
    }

    @Override
    public void onRefresh() {
        action = refresh;
        page = 1;
    }

    class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        /**
         * This is the same list object the activity fills, not a copy, so getItem and getCount
         * follow it.
         */
        private ArrayList<Fragment> list;

        public MyFragmentPagerAdapter(FragmentManager supportFragmentManager, ArrayList<Fragment> list) {
            super(supportFragmentManager);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * Highlights the page's category and scrolls the strip to it 350 ms later. This uses a new
         * Handler on each call, not mHandler.
         */
        @Override
        public void onPageSelected(final int position) {
            newsHorizontalListViewAdapter.setSelectedPosition(position);
            newsHorizontalListViewAdapter.notifyDataSetChanged();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hsv.setSelection(position);
                }
            }, 350);
        }

    }


    @Override
    public void onDestroy() {
        // Drops every pending callback and message on mHandler, so a queued strip scroll from a
        // category tap cannot run after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();

    }

}
