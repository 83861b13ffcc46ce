/*
 * Shows users in rows with head image, trimmed name, sex icon, age and location, and filters them
 * by name. search() starts a background task that collects users whose uname contains the key.
 * When the task finishes, on the UI thread, datas is pointed at that result, or back at the full
 * list for an empty key, and the list is redrawn. Starting a new search cancels the one still
 * running.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvarex.adapter.CommonAdapter;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.NearbyPeople;

import java.util.ArrayList;
import java.util.List;

public class SearchUserAdapter extends CommonAdapter<NearbyPeople> {
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
															.cacheOnDisk(true)
															.cacheInMemory(true)
															.showImageOnLoading(R.drawable.head_default_middle)
															.showImageForEmptyUri(R.drawable.head_default_middle)
															.showImageOnFail(R.drawable.head_default_middle)
															.build();

	/**
	 * The most recent search task, kept so the next search can cancel it.
	 */
	private SearchPeopleTask searchPeopleTask;
	
	private List<NearbyPeople> searchDatas = new ArrayList<NearbyPeople>();
	/**
	 * The overwrite in the constructor replaces this empty list, so it always ends up as the list
	 * given at construction; every search filters against it.
	 */
	private List<NearbyPeople> allDatas  = new ArrayList<NearbyPeople>();
	public SearchUserAdapter(List<NearbyPeople> datas, Context context) {
		super(datas, context);
		allDatas = datas;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.search_user_item;
	}

	@Override
	protected int[] getViewsId() {
		return new int[] {R.id.people_head_view, R.id.search_name_view, R.id.search_age_view, R.id.search_address_view};
	}

	@Override
	protected void addData2View(SparseArray<View> viewMap, NearbyPeople data, int position) {
		if(data != null) {
			ImageView peopleHeadView = (ImageView) viewMap.get(R.id.people_head_view);
			ImageLoader.getInstance().displayImage(data.headImg.original, peopleHeadView, options);
			
			TextView peopleNameView = (TextView) viewMap.get(R.id.search_name_view);
			peopleNameView.setText(data.uname.trim());
			// Sex 1 gets the men icon; any other value, including unset, gets the women icon.
			if(data.sex == 1) {
				peopleNameView.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0 , R.drawable.men_sex_icon, 0);
			} else {
				peopleNameView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.women_sex_icon, 0);
			}
			
			TextView peopleInforView = (TextView) viewMap.get(R.id.search_age_view);
			peopleInforView.setText(data.age + "岁");
			TextView peopleSingleView = (TextView) viewMap.get(R.id.search_address_view);
			// An empty location hides the view. Nothing here makes it visible again for a later
			// item that has a location.
			if(!TextUtils.isEmpty(data.location)) {
				peopleSingleView.setText(data.location);
			}else {
				peopleSingleView.setVisibility(View.GONE);
			}
		}
	}
	
	
	@Override
	protected int getPageMaxCount() {
		return 15;
	}
	/**
	 * A cancelled AsyncTask runs onCancelled instead of onPostExecute, so a stale search never
	 * replaces the results of a newer one.
	 */
	public void search(String key) {
		if(searchPeopleTask != null) {
			searchPeopleTask.cancel(true);
		}
		searchPeopleTask = new SearchPeopleTask();
		searchPeopleTask.execute(key);
	}
	
	private class SearchPeopleTask extends AsyncTask<String , Void, Void> {
		private List<NearbyPeople> found;
		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread once the background filter is done: datas now points at the
			// filtered list, or back at allDatas for an empty key, and is redrawn.
			if(found != null) {
				searchDatas = found;
				datas = searchDatas;
			} else {
				datas = allDatas;
			}
			notifyDataSetChanged();
		}
		@Override
		protected Void doInBackground(String... params) {
			// For a null or empty key, found stays null, and onPostExecute then restores the full
			// list.
			if(!TextUtils.isEmpty(params[0])) {
				// Each search fills a list of its own, so the list the UI shows is not touched here.
				found = new ArrayList<NearbyPeople>();
				for (NearbyPeople nearbyPeople : allDatas) {
					// The match is a case-sensitive substring test on uname. For example, key "li"
					// matches "Alice" but not "LI". A null uname throws here.
					if(nearbyPeople.uname.contains(params[0])) {
						found.add(nearbyPeople);
					}
				}
			}
			return null;
		}
	}

}
