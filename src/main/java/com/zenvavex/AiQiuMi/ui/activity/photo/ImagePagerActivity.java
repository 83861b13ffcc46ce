/*
 * Shows a swipeable full-screen pager of images whose URLs and starting index arrive in the
 * intent. The "flag" extra picks the right-button mode. With 0, it opens a save dialog whose
 * camera callback saves the current image after a storage permission check through the dispatcher.
 * With 1, it opens a one-item delete dialog. A deletion broadcasts the DELETE action with the
 * current index to receivers of that action, then removes the URL locally and refreshes the
 * adapter, or finishes if it was the last image. The current index is tracked by the page
 * listener, and the URL list and position are saved across recreation.
 */
package com.zenvavex.AiQiuMi.ui.activity.photo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.dialog.ChooseAnyLinearDialog;
import com.zenvavex.AiQiuMi.ui.dialog.SaveAndDeleteDialog;
import com.zenvavex.AiQiuMi.ui.views.HackyViewPager;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.utils.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class ImagePagerActivity extends FragmentActivity implements SaveAndDeleteDialog.OnChosePicUtilClickListener {

	private static final String STATE_POSITION = "STATE_POSITION";
	public static final String EXTRA_IMAGE_INDEX = "image_index";
	public static final String EXTRA_IMAGE_URLS = "image_urls";
	/**
	 * Broadcast action sent on deletion; the "current" extra carries the index of the removed
	 * image.
	 */
	public static final String DELETE = "image_del";

	private HackyViewPager mPager;
	@ViewInject(R.id.left_res)
	private ImageView backButton;
	private int pagerPosition;
	private TextView indicator;
	private String[] urls;
	private SaveAndDeleteDialog dialog;
	private ChooseAnyLinearDialog delDialog;
	@ViewInject(R.id.right_res)
	private ImageView rightButton;
	private Context context ;
	// 0: right button opens the save dialog, 1: right button opens the delete dialog
	private int flag = 0;
	
	/**
	 * Passed unchanged to SaveAndDeleteDialog and stays 0 here.
	 */
	private int share_type = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);
		context = this ;
		pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		urls = getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);
		if (savedInstanceState != null) {
			// The saved list overrides the intent's, so after a deletion and a recreation the
			// shortened list is shown.
			urls = savedInstanceState.getStringArray(EXTRA_IMAGE_URLS);
		}
		flag = getIntent().getIntExtra("flag", 0);
		mPager = (HackyViewPager) findViewById(R.id.pager);
		mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);
		mPager.setAdapter(mAdapter);
		indicator = (TextView) findViewById(R.id.center_txt);
		final String string = getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
		indicator.setText(string);
		// The listener is registered before setCurrentItem, so jumping to index 3 fires
		// onPageSelected, setting current to 3 and the label to "4" of N. For index 0 nothing
		// fires, and current keeps its default of 0.
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				String text = getString(R.string.viewpager_indicator, position + 1, mPager
						.getAdapter().getCount());
				indicator.setText(text);
				// current is the index used by both saving and deleting.
				current = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

		});
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}
		mPager.setCurrentItem(pagerPosition);
		initView();
		bindListener();
	}
	
	protected void initView() {
		// Fills backButton and rightButton. flag was already read in onCreate, so the right mode
		// is chosen here.
		ViewUtils.inject(this);
		if(flag==0){
			rightButton.setImageResource(R.mipmap.football_arrange);
			dialog = new SaveAndDeleteDialog(context, false,share_type,R.style.Dialog_Fullscreen,false);
			dialog.setListener(this);
		}
		else if(flag==1){
			rightButton.setImageResource(R.mipmap.pic_delete_white);
			String[] title = new String[] {"删除"};
			// The single title sits at position 0, and onSelected reads the clicked view's tag as
			// that position, so only tag 0 deletes.
			delDialog = new ChooseAnyLinearDialog(context, R.style.Dialog_Fullscreen, title, -1);
			delDialog.setListener(new ChooseAnyLinearDialog.OnChoseAnyLineayClickListener(){
				@Override
				public void onSelected(View v) {
					int position = (Integer)v.getTag();
					if(position==0){
						deletePic();
					}
				}
			});
		}
	
	}
	
	private int current;
	private void deletePic() {
		ToastUtil.showShortToast(context, "删除成功");
		// For the last remaining image, the code broadcasts and finishes without touching the
		// adapter.
		if(mPager.getAdapter().getCount()==1){
			Intent intent = new Intent();
			intent.setAction(DELETE);
			intent.putExtra("current", current);
			sendBroadcast(intent);
			this.finish();
		}
		else{
			Intent intent = new Intent();
			intent.setAction(DELETE);
			intent.putExtra("current", current);
			sendBroadcast(intent);
			// Arrays.asList gives a fixed-size list, so it is copied into an ArrayList before
			// removing. Example: urls [a,b,c] with current 1 broadcasts 1 and leaves [a,c].
			List<String> wordList=Arrays.asList(urls); 
			List<String> list = new ArrayList<String>(wordList); 
			list.remove(current);
			urls = Util.toStringArray(list);
			mAdapter.setData(urls);
			// Because getItemPosition returns POSITION_NONE, this rebuilds every page fragment
			// instead of keeping the old ones at shifted positions.
			mAdapter.notifyDataSetChanged();
			// The label reuses current+1 against the new count, for example "2" of 2 after
			// deleting index 1 from three images.
			String text = getString(R.string.viewpager_indicator, current + 1, mPager
					.getAdapter().getCount());
			indicator.setText(text);	
		}
	}


	protected void bindListener() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ImagePagerActivity.this.finish();
			}
		});
		
		rightButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With any flag other than 0 or 1, neither dialog is created and the button does
				// nothing.
				if(flag==0){
					dialog.show();					
				}
				if(flag==1){
					delDialog.show();
				}
			}
		});

	}

	@Override
	@SuppressLint("MissingSuperCall")
	public void onSaveInstanceState(Bundle outState) {
		// The current page index and the URL list survive recreation, so deletions made here
		// are kept.
		outState.putInt(STATE_POSITION, mPager.getCurrentItem());
		outState.putStringArray(EXTRA_IMAGE_URLS, urls);
	}

	private ImagePagerAdapter mAdapter;

	/**
	 * Holds its own reference to the URL array; setData swaps that reference, and getCount and
	 * getItem read it.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {
		public String[] fileList;

	
		public ImagePagerAdapter(FragmentManager fm, String[] fileList) {
			super(fm);
			this.fileList = fileList;
		}
		
		public void setData(String[] fileList){
			this.fileList = fileList;
		}

		@Override
		public int getCount() {
			// A null URL array yields zero pages instead of an exception.
			return fileList == null ? 0 : fileList.length;
		}

		@Override
		public Fragment getItem(int position) {
			String url = fileList[position];
			return ImageDetailFragment.newInstance(url,context);
		}
		@Override  
		public int getItemPosition(Object object) {  
			   return POSITION_NONE;  
			}
	}
	
	/**
	 * Reached only through the dispatcher once the permission is held. Offline nothing happens and
	 * no toast appears; online it downloads urls[current] through Util and then shows the success
	 * toast.
	 */
	@NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
	void savePic() {		
		if(Util.isNetworkConnected(context)){		
			Util.downImage(context, urls[current]);
			ToastUtil.showShortToast(context, "保存成功");
		}
	}
	
	
	@Override
	public void onPicCamera() {
		// The save dialog's camera callback is used as the save trigger; onPicLocal and onShare do
		// nothing.
		ImagePagerActivityPermissionsDispatcher.savePicWithPermissionCheck(this);

	}
	

	@Override
	public void onPicLocal() {
		
	}
	
	@Override
	public void onShare(){
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwards the permission result so the dispatcher can run savePic once access is granted.
		ImagePagerActivityPermissionsDispatcher.onRequestPermissionsResult(this,requestCode,grantResults);
	}
}
