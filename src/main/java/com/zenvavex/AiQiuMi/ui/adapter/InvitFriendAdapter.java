/*
 * Lists nearby people with an invite button and filters them by name. addData2View picks the
 * button's look and action from each person's invi_status, and a finished invite request moves
 * that person to status 1 and redraws the list. search takes a snapshot of the full list on its
 * first call, then runs a background SearchPeopleTask whose result swaps datas between the matches
 * and that snapshot. clear empties all three lists, and the context passed in must be a
 * BaseActivity.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvarex.adapter.CommonAdapter;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.NearbyPeople;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.net.SimpleProcesserCallBack;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class InvitFriendAdapter extends CommonAdapter<NearbyPeople> {

	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnFail(R.drawable.gray_rect)
			.showImageForEmptyUri(R.drawable.gray_rect)
			.showImageOnLoading(R.drawable.gray_rect).cacheInMemory(true)
			.cacheOnDisk(true).build();
	
	/**
	 * The search in progress, if any, kept so that the next search can cancel it.
	 */
	private SearchPeopleTask searchPeopleTask;

	private ArrayList<NearbyPeople> searchDatas = new ArrayList<NearbyPeople>();

	private List<NearbyPeople> allDatas = new ArrayList<NearbyPeople>();

	/**
	 * Holds 1 until the first search, which lets search take the snapshot of the full list only
	 * once.
	 */
	private int index = 1;

	private BaseActivity activity;

	public InvitFriendAdapter(List<NearbyPeople> datas,Context context) {
		super(datas, context);
		activity = (BaseActivity)context;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.invit_friend_item_layout;
	}

	@Override
	protected int[] getViewsId() {
		return new int[] { R.id.people_header_view, R.id.people_name_view, R.id.invitation_button };
	}

	@Override
	protected void addData2View(SparseArray<View> viewMap,
			final NearbyPeople nearbyPeople, int position) {
		if (nearbyPeople != null) {
			ImageView headPicView = (ImageView) viewMap
					.get(R.id.people_header_view);
			// A missing headImg loads a null URI, so a recycled row drops the previous person's
			// picture.
			if (nearbyPeople.headImg != null) {
				ImageLoader.getInstance().displayImage(
						nearbyPeople.headImg.small, headPicView);
			} else {
				ImageLoader.getInstance().displayImage(null, headPicView);
			}

			TextView peopleNameView = (TextView) viewMap
					.get(R.id.people_name_view);
			peopleNameView.setText(nearbyPeople.uname);

			Button invitationButton = (Button) viewMap
					.get(R.id.invitation_button);
			// Status 0 and 3 both show the active invite button, while 1 shows the waiting label
			// and 2 the joined label, and those two clear the click listener so a recycled row
			// stops sending invites.
			if (nearbyPeople.invi_status == 0
					|| nearbyPeople.invi_status == 3) {// 邀请按钮
				invitationButton.setText(R.string.invitation_label);
				invitationButton.setTextColor(Color.WHITE);
				invitationButton.setBackgroundResource(R.drawable.green_rect);
				invitationButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The person's uid is sent as the last argument, and once the request
						// completes the person is set to 1 and notifyDataSetChanged rebinds the
						// row into the waiting style.
						AppRequest.StartinvitFriendsJoinTeamRequest(activity, null, new SimpleProcesserCallBack<String>(activity) {
							@Override
							public void connnectFinish(String url, int err, String jsonText, String rawText) {
								super.connnectFinish(url, err, jsonText, rawText);
								nearbyPeople.invi_status = 1;
								notifyDataSetChanged();
							}
						}, nearbyPeople.uid);
					}
				});
			} else if (nearbyPeople.invi_status == 1) {
				invitationButton.setText(R.string.await_agreement_label1);
				invitationButton.setTextColor(context.getResources().getColor(R.color.competition_list_item_time_color));
				invitationButton.setBackgroundResource(R.drawable.transparent_rect);
				invitationButton.setOnClickListener(null);
			} else if (nearbyPeople.invi_status == 2) {
				invitationButton.setText(R.string.join_label);
				invitationButton.setTextColor(context.getResources().getColor(R.color.competition_list_item_time_color));
				invitationButton.setBackgroundResource(R.drawable.transparent_rect);
				invitationButton.setOnClickListener(null);
			}
		}
	}

	@Override
	public void clear() {
		super.clear();
		// After the first search, datas and allDatas can be the same list object, in which case
		// clearing it once empties both.
		datas.clear();
		allDatas.clear();
		searchDatas.clear();
	}

	public void search(String keyword) {

		if (index == 1) {
			// allDatas takes the same list object as datas, not a copy, so later changes to that
			// list also show in the snapshot.
			allDatas = datas;
			index++;
		}

	    if (this.searchPeopleTask != null) {
	    	// A cancelled AsyncTask does not run onPostExecute, so only the newest keyword's
	    	// result is applied.
	    	searchPeopleTask.cancel(true);
	    }
	    searchPeopleTask = new SearchPeopleTask();
	    this.searchPeopleTask.execute(new String[] { keyword });
	}

	private class SearchPeopleTask extends AsyncTask<String, Void, Void> {
		private ArrayList<NearbyPeople> result;

		@Override
		protected void onPostExecute(Void aVoid) {
			// result stays null for an empty keyword, which restores the full list, while a
			// keyword with no matches gives an empty list, so no rows are shown.
			if (result != null) {
				searchDatas = result;
				datas = searchDatas;
			} else {
				datas = allDatas;
			}
			notifyDataSetChanged();
		}

		@Override
		protected Void doInBackground(String... strings) {
			ArrayList<NearbyPeople> found = new ArrayList<NearbyPeople>();
			if (!TextUtils.isEmpty(strings[0])) {
				// Matching is a case-sensitive substring test on uname over the snapshot, so the
				// keyword "ab" matches "xaby" but not "AB".
				for (NearbyPeople people : allDatas) {
					if (people.uname.contains(strings[0])) {
						found.add(people);
					}
				}
				// The matches are shown on the main thread, in onPostExecute.
				result = found;
			}
			return null;
		}
	}
}
