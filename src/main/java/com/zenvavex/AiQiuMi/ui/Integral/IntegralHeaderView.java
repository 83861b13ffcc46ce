/*
 * Builds the header shown above the points-store list: a paged carousel of hot items with an
 * indicator and a caption, the user's score, and three entry buttons. The constructor inflates the
 * layout, injects the annotated views and click handlers before any method uses them, and starts
 * the score at 0. loadHostGoods takes the store's response JSON, reads its "hotlist" array into
 * the pager, and keeps the caption in step with the selected page. Each entry button opens its
 * screen only when CommonMethod.hasNetWork reports a connection, and it logs an event first.
 */
package com.zenvavex.AiQiuMi.ui.Integral;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralvarex.string.json.ZdfJson;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.Goods;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.common.EventUtils;
import com.zenvavex.AiQiuMi.ui.adapter.IntegralHotGoodsAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.setting.AboutActivity;
import com.zenvavex.AiQiuMi.ui.team.HowEarnScoreActivity;
import com.zenvavex.AiQiuMi.ui.views.viewpager.CirclePageIndicator;

import java.util.List;

public  class IntegralHeaderView {

    @ViewInject(R.id.pic_viewpager)
    private ViewPager picViewPager;
    @ViewInject(R.id.pic_viewpager_indicator)
    private CirclePageIndicator indicator;
    @ViewInject(R.id.wheel_item_text_view)
    private TextView wheelItemTextView;
    @ViewInject(R.id.my_score_view)
    private TextView myScoreView;
    private BaseActivity activity;
    private IntegralHotGoodsAdapter integralHotGoodsAdapter;
    /**
     * Inflated without a parent; the caller attaches it wherever the header belongs, such as a
     * list header.
     */
    private final View rootView;
    /**
     * Backs both the pager adapter and the caption lookup, so page positions index straight into
     * it.
     */
    private List<Goods> hotGoods;

    public IntegralHeaderView(BaseActivity activity) {
        this.activity = activity;
        rootView = LayoutInflater.from(activity).inflate(R.layout.integral_list_head_layout, null);
        // Fills the @ViewInject fields and binds the @OnClick methods against rootView, which must
        // happen before refreshUserScore touches myScoreView.
        ViewUtils.inject(this, rootView);
        refreshUserScore(0);
    }

    public View getView() {
        return rootView;
    }

    public void loadHostGoods(String json) {
        // Null or empty json changes nothing. If "hotlist" is missing or empty, the listener is
        // still installed, but the pager gets no adapter and the caption is left as it was.
        if (!TextUtils.isEmpty(json)) {
            indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (hotGoods != null) {
                        // The position indexes the same list given to the adapter, so selecting
                        // page 2 shows the third item's shop_name.
                        Goods goods = hotGoods.get(position);
                        if (goods != null) {
                            wheelItemTextView.setText(goods.shop_name);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            ZdfJson<Goods> zdfJson = new ZdfJson<Goods>(activity, json);
            hotGoods = zdfJson.getList("hotlist", Goods.class);
            if (hotGoods != null && !hotGoods.isEmpty()) {
                integralHotGoodsAdapter = new IntegralHotGoodsAdapter(activity, hotGoods);
                picViewPager.setAdapter(integralHotGoodsAdapter);
                indicator.setViewPager(picViewPager);
                // The page-change listener only fires on later selections, so the first item's
                // name is set here directly.
                wheelItemTextView.setText(hotGoods.get(0).shop_name);
            }
        }
    }

    @OnClick(R.id.lucky_ticket_view)
    private void luck_ticket(View view) {
        if(CommonMethod.hasNetWork(activity)){
            EventUtils.setEvent("Shop","luckButtonTap");
            // Opens AboutActivity with the page address, the logged-in uid and a type of 2 as
            // extras; luck_draw does the same with its own address and a type of 1.
            Intent intent = new Intent(activity, AboutActivity.class);
            String url = "http://api.ballapp.example/index.php?app=w3g&mod=JingCai&act=tiger_list";
            String uid = CommonMethod.getLoginUid(activity);
            intent.putExtra("uid", uid);
            intent.putExtra("url", url);
            intent.putExtra("type", 2);
            activity.startActivity(intent);

        }
    }

    @OnClick(R.id.lucky_draw_view)
    private void luck_draw(View view) {
        if(CommonMethod.hasNetWork(activity)){
            EventUtils.setEvent("Shop", "guessButtonTap");
            Intent intent = new Intent(activity, AboutActivity.class);
            String url = "http://api.ballapp.example/index.php?app=w3g&mod=JingCai&act=index&type=1";
            String uid = CommonMethod.getLoginUid(activity);
            intent.putExtra("uid", uid);
            intent.putExtra("type",1);
            intent.putExtra("url", url);
            activity.startActivity(intent);

        }
    }

    @OnClick(R.id.how_get_view)
    public void openHowEarnPage(View view) {
        if (CommonMethod.hasNetWork(activity)) {
            EventUtils.setEvent("Shop","howButtonTap");
            Intent it = new Intent(activity, HowEarnScoreActivity.class);
            activity.startActivity(it);
        }
    }

    public void refreshUserScore(int count) {
        // The count is formatted into the user_score_count_label string resource, so 0 is shown
        // until a real score arrives.
        myScoreView.setText(activity.getString(R.string.user_score_count_label, count));
    }

}
