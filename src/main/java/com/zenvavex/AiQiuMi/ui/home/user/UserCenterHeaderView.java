/*
 * Builds the profile header that the user center adds above its list. init inflates the layout,
 * looks the views up by id and makes this object the click listener for the two header buttons.
 * loadData2Views fills in the avatar, the name with a sex icon and a shortened location, and keeps
 * the UserInfor for the click handlers. Those handlers open attention lists, nearby people or
 * profile editing, and except for nearby people they act only once data has been loaded.
 */
package com.zenvavex.AiQiuMi.ui.home.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.bean.UserInfor;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.common.Value;
import com.zenvavex.AiQiuMi.ui.WindowStateHelper;
import com.zenvavex.AiQiuMi.ui.home.ActivityAttention;
import com.zenvavex.AiQiuMi.ui.home.NearByPeopleListActivity;

import java.io.File;

@SuppressLint("NewApi") 
public class UserCenterHeaderView implements View.OnClickListener{
	protected Activity mActivity;
	@ViewInject(R.id.user_header_view)
	protected ImageView userHeaderView;
	@ViewInject(R.id.user_name_view)
	protected TextView userNameView;
	@ViewInject(R.id.user_location_view)
	protected TextView userLocationView;
	
	@ViewInject(R.id.user_age_view)
	protected TextView appAgeView;

	@ViewInject(R.id.button_edit_infor)
	protected ImageView buttonEditInfor;
	
	@ViewInject(R.id.button_nearby_people)
	protected ImageView buttonNearbyPeople;
	
	protected UserInfor userInfor;
	protected View rootView;
	protected String loginUid;
	private Intent it;
	protected LinearLayout ll_other_view;
	
	private User user;
	
	// DisplayImageOptions对象，用于配置加载图片的属性
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			// 设置下载的图片是否缓存在内存中
			.showImageForEmptyUri(R.drawable.head_default_big).showImageOnFail(R.drawable.head_default_big).showImageOnLoading(R.drawable.head_default_big)
			// 在ImageView加载过程中显示图片
			.build();
	// 加载背景图片
	private DisplayImageOptions backgroundOptions = new DisplayImageOptions.Builder()
			// 设置下载的图片是否缓存在SD卡中
			.cacheOnDisk(true)
			// 设置下载的图片是否缓存在内存中
			.cacheInMemory(true)
			.build();
	public UserCenterHeaderView(Activity activity){
		init(activity);
	}
	
	public View getView(){
		return rootView;
	}
	
	protected void init(Activity activity){
		mActivity = activity;
		loginUid = CommonMethod.getLoginUid(activity);
		// Inflated without a parent; the caller attaches it through getView as a list header.
		rootView = LayoutInflater.from(activity).inflate(R.layout.user_center_header_layout, null, false);
		userHeaderView = (ImageView) rootView.findViewById(R.id.user_header_view);
		userNameView = (TextView) rootView.findViewById(R.id.user_name_view);
		userLocationView = (TextView) rootView.findViewById(R.id.user_location_view);
		appAgeView = (TextView) rootView.findViewById(R.id.user_age_view);
		// onClick routes by view id, so each button's action follows the id of the view clicked,
		// not the field it is stored in.
		buttonEditInfor = (ImageView) rootView.findViewById(R.id.button_nearby_people);
		ll_other_view = (LinearLayout) rootView.findViewById(R.id.ll_other_view);
		buttonEditInfor.setOnClickListener(this);
		buttonNearbyPeople = (ImageView) rootView.findViewById(R.id.button_edit_infor);
		buttonNearbyPeople.setOnClickListener(this);
	}
	
	public void loadData2Views(UserInfor userInfor){
		// A null argument is ignored, so the previously shown data and stored userInfor stay in
		// place.
		if(userInfor != null){
			this.userInfor = userInfor;
			final UserInfor infor = userInfor;
			File headerPicCache = new File(mActivity.getCacheDir()+Value.HEAD_PIC_CACHE_FILE);
			// A locally cached avatar file wins over the remote avatar_original URL.
			if(headerPicCache.exists()){
				ImageLoader.getInstance().displayImage(headerPicCache.getAbsolutePath(), userHeaderView, options);
			}else{
				ImageLoader.getInstance().displayImage(userInfor.userHeadImg.avatar_original, userHeaderView, options);
			}
			// Tapping the avatar opens a one-image gallery of the remote original avatar, even
			// when the cached file is what is shown.
			userHeaderView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					WindowStateHelper.getInstance().showGalleryWindow(mActivity, new String[]{infor.userHeadImg.avatar_original}, 0);
				}
			});
			userNameView.setText(userInfor.uname);
			// Sex 1 gets the male icon and any other value the female icon, drawn at the end of
			// the name.
			if(userInfor.sex == 1){
				userNameView.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0, R.drawable.men_sex_icon, 0);
			}else{
				userNameView.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0, R.drawable.women_sex_icon, 0);
			}
			
			String address =  userInfor.location;
			if(TextUtils.isEmpty(address)){
				userLocationView.setText(R.string.user_center_no_location);
			}else{
				// Shortens the location. "广东省深圳市" gives "广东省", kept because it contains 省.
				// "内蒙古自治区" gives "内蒙古", which is kept whole. "西藏自治区" gives "西藏自", which has
				// neither 省 nor 市, so it is cut to "西藏". A two-character "北京" passes through
				// unchanged.
				String NewAddress = address.substring(0, Math.min(3, address.length()));
				if(NewAddress.contains("省") == true || NewAddress.contains("市") == true){
					userLocationView.setText(NewAddress);
				}else if(NewAddress.equals("内蒙古")){
					userLocationView.setText("内蒙古");
				}else if(NewAddress.equals("黑龙江")){
					userLocationView.setText("黑龙江");
				}else{
					String otherAddress = NewAddress.substring(0, Math.min(2, NewAddress.length()));
					userLocationView.setText(otherAddress);
				}
			}
		}
	}

	/**
	 * Sent as the "type" extra to ActivityAttention: 0 for the follow-count view, 1 for the
	 * fans-count view.
	 */
	private static final int I_ATTENT = 0;
	private static final int ATTENT_I = 1;
	
	@Override
	public void onClick(View v) {
		// Every branch except nearby people needs a loaded userInfor, because the opened screen
		// receives it as an extra.
		switch (v.getId()) {
		case R.id.follow_count_view:
			if(userInfor!=null){
				it = new Intent(mActivity, ActivityAttention.class);
				it.putExtra("type", I_ATTENT);
				it.putExtra("userInfor", userInfor);
				mActivity.startActivity(it);
			}
			break;
		case R.id.fans_count_view:
			if(userInfor!=null){
				it = new Intent(mActivity, ActivityAttention.class);
				it.putExtra("type", ATTENT_I);
				it.putExtra("userInfor", userInfor);
				it.putExtra("uid", userInfor.uid);
				mActivity.startActivity(it);
			}
			break;
		case R.id.button_nearby_people:
			it = new Intent(mActivity, NearByPeopleListActivity.class);
			mActivity.startActivity(it);
			break;
		case R.id.button_edit_infor:
			if(userInfor!=null){
				it = new Intent(mActivity, UserInforActivity.class);
				it.putExtra("userInfor", userInfor);
				mActivity.startActivity(it);
			}
			break;
		}
	}
}
