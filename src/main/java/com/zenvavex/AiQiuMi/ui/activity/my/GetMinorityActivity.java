/*
 * Lets the user pick a nation value from two tabbed fragment pages and save it to the server. Each
 * fragment reports its current text through the setChinaValue and setNoChinaValue callbacks, and
 * the tab strip records which page is showing. The top-right button picks one of the two stored
 * values and passes it to updateNation. A successful response updates the first locally stored
 * user record and the in-memory application user, then finishes with RESULT_OK. Failures only show
 * a toast and leave the screen open.
 */
package com.zenvavex.AiQiuMi.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.FootballApplication;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.UserInfoDBManage;
import com.zenvavex.AiQiuMi.sqlmanager.model.UserInfo;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.adapter.my.MinorityFragmentPagerAdapter;
import com.zenvavex.AiQiuMi.ui.fragment.BaseFragmentActivity;
import com.zenvavex.AiQiuMi.ui.fragment.my.ChinaFragment;
import com.zenvavex.AiQiuMi.ui.fragment.my.NoChinaFragment;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.utils.Util;
import com.zenvavex.AiQiuMi.views.PagerSlidingTabStrip;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMinorityActivity extends BaseFragmentActivity implements
		ChinaFragment.OnSetValueListener, NoChinaFragment.OnSetValueListener {
	private static final String TAG = "GetMinorityActivity";
	@ViewInject(R.id.left_res)
	private ImageView left_res;
	@ViewInject(R.id.right_txt)
    private TextView right_txt;
	private MinorityFragmentPagerAdapter minorityFragmentPagerAdapter;
	private ViewPager viewPager;
	private PagerSlidingTabStrip pagerSlidingTabStrip;
	/**
	 * Latest texts reported by the two fragments. Both start null and keep their value after their
	 * page is left, so the save button can fall back from one to the other.
	 */
	private String china_value,no_china_value;
	/**
	 * Index of the page now shown, set by onPageSelected; it starts at 0, the first page.
	 */
	private int select_flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		bindListener();
	}

	protected void bindListener() {
		left_res.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		right_txt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Choice rule: when both values are empty, the nation is cleared by sending an
				// empty string. Otherwise the first-page value wins when page 0 is showing and
				// that value is set, or when page 1 is showing but only the first-page value is
				// set. Every other case sends the second-page value. Example: on page 0 with the
				// first value empty and the second "Y", "Y" is sent.
				if((TextUtils.isEmpty(china_value))&&(TextUtils.isEmpty(no_china_value))){
					updateNation("");
				}
				else if(((select_flag == 0)&&(!TextUtils.isEmpty(china_value)))
						|| ((select_flag == 1)&&(!TextUtil.isEmpty(china_value))&&(TextUtil.isEmpty(no_china_value)))){
					updateNation(china_value);
				}
				else{
					updateNation(no_china_value);
				}
			}
		});
		pagerSlidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				select_flag = position;
			   // Closes the soft keyboard on every page switch.
			   Util.hideKeyBoard(GetMinorityActivity.this);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}

	protected void initData() {
		
	}

	protected void initView() {
		setContentView(R.layout.activity_get_mionrity);
		// Injection runs after setContentView so the annotated views can be found in the inflated
		// layout.
		ViewUtils.inject(this);
		viewPager = (ViewPager) findViewById(R.id.pager);
		minorityFragmentPagerAdapter = new MinorityFragmentPagerAdapter(
				getSupportFragmentManager());
		viewPager.setAdapter(minorityFragmentPagerAdapter);
		// Keeps neighbouring pages and their fragments alive instead of destroying them when they
		// are swiped away.
		viewPager.setOffscreenPageLimit(3);
		pagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		pagerSlidingTabStrip.setShouldExpand(true);
		pagerSlidingTabStrip.setTabBackground(0);
		pagerSlidingTabStrip.setDividerColor(0);
		pagerSlidingTabStrip.setViewPager(viewPager);
		pagerSlidingTabStrip.setBackgroundColor(-1);
	}
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void setChinaValue(String value) {
       this.china_value = value;
	}

	@Override
	public void setNoChinaValue(String value) {
       this.no_china_value = value;
	}

	private void updateNation(final String nation) {
		mHttp.modifyPersonalData("nation", nation, new FLHttpListener() {
			
			@Override
			public void onHttpDone(JSONObject json) throws JSONException {
				try {
					// The payload is DES-encrypted in the data field, so it is decrypted and
					// parsed before the code can be read.
					String datastring = json.getString("data");
					
					String result_real_string = DES.decryptDES(datastring);
					LogUtil.d(TAG, "data:" + result_real_string);
					JSONObject result_object = new JSONObject(result_real_string);
					// The first local user record is loaded before the code is checked. An empty
					// table throws here and lands in the generic catch, which shows the error
					// toast.
					List<UserInfo> userInfo = UserInfoDBManage.shareManage(context).find();
					UserInfo temp_UserInfo = userInfo.get(0);
					String code = result_object.getString("code");
					if (code.equals("200")) {
						JSONObject info_object = result_object.getJSONObject("info");
						// Local storage and the application-wide user are updated only when the
						// server returns a non-null nation. The screen still finishes with
						// RESULT_OK either way.
						if(!info_object.isNull("nation")){
                          temp_UserInfo.setNation(info_object.getString("nation"));
                          UserInfoDBManage.shareManage().update(temp_UserInfo);
						  FootballApplication.userInfo.setNation(info_object.getString("nation"));
						}
                        
						Intent intent = new Intent();
						setResult(RESULT_OK, intent);
						finish();
					} else {
						String error = result_object.getString("message");
						ToastUtil.showLongToast(context, error);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showLongToast(context, "网络错误");
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showLongToast(context, "网络错误");
				}
			}

			@Override
			public void onHttpErr(String result) {
				// On transport errors the screen stays open.
				closeProgressDialog();
				ToastUtil.showLongToast(context, "网络错误");
			}
		});
	}

}
