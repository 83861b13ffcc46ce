/*
 * Pages a list of ads in a ViewPager, each page showing the ad image and title and opening the
 * ad's url when tapped. With more than one ad the page count is made huge and each position is
 * folded back onto the list by modulo, so swiping seems endless. One ad gives a single page and no
 * ads give none. Each page is a freshly inflated view that is itself the page key, added in
 * instantiateItem and removed in destroyItem.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.HttpClient.bean.AdBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.utils.Util;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import java.util.List;

public class HeaderAdAdapter extends PagerAdapter {

    private Context mContext;
    private ImageView imageAd;
    private RelativeLayout adLayout;
    private TextView title;
    private List<AdBean> ivList;
    private View v_back;
    /**
     * Divisor for the modulo in instantiateItem; it stays 1 when the list is null or empty, so the
     * division is never by zero.
     */
    private int count = 1;

    public HeaderAdAdapter(Context mContext, List<AdBean> ivList) {
        this.mContext = mContext;
        this.ivList = ivList;
        if (ivList != null && ivList.size()>0){
            count = ivList.size();
        }
    }

    @Override
    public int getCount() {
        if (ivList == null || ivList.isEmpty()) return 0;
        if (count == 1)return 1;
        // Any list longer than one becomes Integer.MAX_VALUE pages, so the pager has no reachable
        // end in practice.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    private String adUrl;

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so
        // changed ads are redrawn.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Folds the virtual position onto the list: with 3 ads, position 7 gives 7 % 3 = 1, the
        // second ad.
        int realPosition = position % count;

        View kickView = View.inflate(mContext, R.layout.ft_kick_ad_layout,null);
        // These fields are overwritten by each call and so only point at the most recently built
        // page; the click handler uses the captured bean, not these fields.
        imageAd = (ImageView) kickView.findViewById(R.id.ad_image);
        title = (TextView) kickView.findViewById(R.id.ad_title);
        adLayout = (RelativeLayout) kickView.findViewById(R.id.ad_layout);
        v_back = kickView.findViewById(R.id.v_back);

        final AdBean bean = ivList.get(realPosition);
        adUrl = bean.getPic();

        BitmapCache.display(adUrl,imageAd,R.mipmap.default_back);
        title.setText(bean.getTitle());
        // The backing view is hidden only when the title equals the empty string; a null title
        // leaves it visible.
        if ("".equals(bean.getTitle())){
            v_back.setVisibility(View.GONE);
        }else {
            v_back.setVisibility(View.VISIBLE);
        }
        /**
         * 广告点击跳转界面
         */
        adLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on an ad whose url is empty does nothing; otherwise the show type and url
                // go to Util.customJump.
                if(!TextUtil.isEmpty(bean.getUrl()))
                Util.customJump(mContext, bean.getShow_type(), bean.getUrl());
            }
        });
        container.removeView(kickView);
        container.addView(kickView);
        return kickView;
    }
}
