/*
 * Lists nearby people, showing each person's avatar, name with a sex icon, distance, and age and
 * location, and supports filtering by name. Three lists are involved: datas is what the list
 * shows, allDatas is the full set, and searchDatas is the latest match. search starts an AsyncTask
 * that scans allDatas off the UI thread and, when it finishes, points datas at the matches, or
 * back at allDatas for an empty key. refresh, more and clear keep allDatas in step with the pages
 * loaded.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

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
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class NearByPeopleAdapter extends CommonAdapter<NearbyPeople> {
	private static final int MAX_MDEAL_SHOW_COUNT = 3;
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheOnDisk(true)
			.cacheInMemory(true)
			.showImageOnLoading(R.drawable.head_default_middle)
			.showImageForEmptyUri(R.drawable.head_default_middle)
			.showImageOnFail(R.drawable.head_default_middle)
			.build();
	private List<NearbyPeople> searchDatas = new ArrayList<NearbyPeople>();
	private List<NearbyPeople> allDatas = new ArrayList<NearbyPeople>();
	private SearchPeopleTask searchPeopleTask;

	public NearByPeopleAdapter(List<NearbyPeople> datas, BaseActivity activity) {
		super(datas, activity.getApplicationContext());
		// Until a search runs, datas and allDatas are the same list object. more relies on this
		// when it compares their references.
		allDatas = datas;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.nearby_people_list_item_layout;
	}

	@Override
	protected int[] getViewsId() {
		return new int[]{R.id.people_head_view, R.id.people_name_view, R.id.people_infor_view, R.id.distance_view, R.id.people_single_view};
	}

	@Override
	protected void addData2View(SparseArray<View> viewMap, NearbyPeople nearbyPeople, int position) {
		if (nearbyPeople != null) {
			ImageView peopleHeadView = (ImageView) viewMap.get(R.id.people_head_view);
			// headImg must be non-null, because its original field is read directly.
			ImageLoader.getInstance().displayImage(nearbyPeople.headImg.original, peopleHeadView, options);

			TextView peopleNameView = (TextView) viewMap.get(R.id.people_name_view);
			peopleNameView.setText(nearbyPeople.uname.trim());
			// A sex of 1 gets the men's icon. Any other value, including 0, gets the women's icon.
			if (nearbyPeople.sex == 1) {
				peopleNameView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.men_sex_icon, 0);
			}else{
				peopleNameView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.women_sex_icon, 0);
			}
			TextView distanceView = (TextView) viewMap.get(R.id.distance_view);
			DecimalFormat df2= new DecimalFormat("0.0");
			// The distance is raised to at least 0.1 and then formatted to one decimal place, so
			// 0.03 shows as "0.1km" and 2.46 as "2.5km".
			String distance = df2.format(Math.max(nearbyPeople.distance, 0.1));
			distanceView.setText(distance+"km");
			TextView peopleInforView = (TextView) viewMap.get(R.id.people_infor_view);
			peopleInforView.setText(context.getString(R.string.nearby_people_item_infor, nearbyPeople.age, nearbyPeople.location));
		}
	}

	@Override
	public void refresh(List<NearbyPeople> datas) {
		super.refresh(datas);
		// allDatas becomes the refreshed list, so later searches scan the new data.
		allDatas = datas;
	}

	@Override
	public void more(List<NearbyPeople> datas) {
		super.more(datas);
		// When datas is a search result rather than allDatas, the new page is also added to
		// allDatas so later searches include it. The check compares references, not contents.
		if (this.datas != allDatas) {
			allDatas.addAll(datas);
		}
	}

	@Override
	public void clear() {
		super.clear();
		// allDatas may be the list object passed to the constructor or to refresh, so clearing it
		// also empties the caller's list.
		datas.clear();
		allDatas.clear();
		searchDatas.clear();
	}

	public void search(String key) {
		// Cancelling with true means a finished older task gets onCancelled instead of
		// onPostExecute, so a slow earlier search cannot replace the results of a newer one.
		if (searchPeopleTask!=null) {
			searchPeopleTask.cancel(true);
		}
		searchPeopleTask = new SearchPeopleTask();
		searchPeopleTask.execute(key);
	}

	private class SearchPeopleTask extends AsyncTask<String, Void, Void>{
		private List<NearbyPeople> result;

		@Override
		protected Void doInBackground(String... params) {
			List<NearbyPeople> found = new ArrayList<NearbyPeople>();
			// An empty or null key sets result to null, which restores the full list. Otherwise
			// the match is a case-sensitive substring test, so "an" matches any name that contains
			// "an".
			if (!TextUtils.isEmpty(params[0])) {
				for (NearbyPeople nearbyPeople : allDatas) {
					if (nearbyPeople.uname.contains(params[0])) {
						found.add(nearbyPeople);
					}
				}
				result = found;
			}else{
				result = null;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			if (result != null) {
				// searchDatas and datas become the same list of matches, and notifyDataSetChanged
				// then redraws from it.
				searchDatas = result;
				datas = searchDatas;
			}else{
				datas = allDatas;
			}
			notifyDataSetChanged();
		}

	}
	
}
