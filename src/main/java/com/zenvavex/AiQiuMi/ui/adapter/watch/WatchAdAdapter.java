/*
 * ViewPager adapter for an ad banner. With more than one ad it reports Integer.MAX_VALUE pages and
 * maps each position back to an ad with a modulo, so swiping never ends. With one ad it reports
 * one page, and with a null or empty list none. Each page is inflated fresh, its image loads
 * through BitmapCache, and a tap opens the ad's URL in the way its show_type selects.
 */
package com.zenvavex.AiQiuMi.ui.adapter.watch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.zenvavex.AiQiuMi.HttpClient.bean.AdBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.activity.web.MyWebViewActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.NoTitleWebViewActivity;
import com.zenvavex.AiQiuMi.utils.BitmapCache;

import java.util.List;

public class WatchAdAdapter extends PagerAdapter {
	
	private Context mContext;
	private RelativeLayout adLayout;
	/**
	 * Holds the list size at construction and stays 1 for a null or empty list, so the modulo in
	 * instantiateItem never divides by zero. Items added to the list later do not change it.
	 */
	private int count = 1;
	private ImageView imageAd;
	private List<AdBean> ivList;
	private String adUrl;
	
	public WatchAdAdapter(Context context, List<AdBean> ivList) {
		mContext = context;
		this.ivList = ivList;
		if(ivList != null && ivList.size()>0) {
			count = ivList.size();
		}
	}
	
	@Override
	public int getCount() {
		if(ivList == null || ivList.size() == 0) {
			return 0;
		}
		// With 3 ads this returns Integer.MAX_VALUE; instantiateItem then folds each position back
		// into 0..2.
		return count!=1 ? Integer.MAX_VALUE : 1;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0==arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// For example, position 7 with 3 ads gives 7 % 3 = 1, the second ad.
		position = position % count;
		
		View localView = View.inflate(mContext, R.layout.ft_watch_ad_layout, null);
		imageAd = (ImageView)localView.findViewById(R.id.ad_image);
		adLayout=(RelativeLayout)localView.findViewById(R.id.ad_layout);
		
		final AdBean bean = ivList.get(position);
		adUrl = bean.getPic();
		BitmapCache.display(adUrl, imageAd, R.mipmap.default_back);
		
		adLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Show type "1" opens MyWebViewActivity, "2" opens NoTitleWebViewActivity, and "3"
				// hands the URL to the system ACTION_VIEW handler; any other value ignores the
				// tap. Every handled branch logs the same analytics event.
				if("1".equals(bean.getShow_type())){
					Intent intent = new Intent(mContext,MyWebViewActivity.class);
					intent.putExtra("url",bean.getUrl());
					mContext.startActivity(intent);
					MobclickAgent.onEvent(mContext, "461011");
				}else if("2".equals(bean.getShow_type())){
					Intent intent = new Intent(mContext,NoTitleWebViewActivity.class);
					intent.putExtra("url",bean.getUrl());
					mContext.startActivity(intent);
					MobclickAgent.onEvent(mContext, "461011");
				}else if("3".equals(bean.getShow_type())) {
					Intent intent = new Intent();     
					intent.setAction("android.intent.action.VIEW");    
					Uri content_url = Uri.parse(bean.getUrl());   
					intent.setData(content_url);  
					mContext.startActivity(intent); 
					MobclickAgent.onEvent(mContext, "461011");
				}
			
		}});
		
		container.removeView(localView);
		container.addView(localView);
		// The page view itself is the key object, which matches the identity check in
		// isViewFromObject and the cast in destroyItem.
		return localView;
	}

}
