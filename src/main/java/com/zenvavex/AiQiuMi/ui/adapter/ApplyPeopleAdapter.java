/*
 * Lists people applying to join a team identified by wid, with avatar, name and sex icon, team
 * name, contact line and an agree button. Agreeing sends a verify request for one uid with flag 1
 * and removes that applicant from the list when the callback completes. doUnPassAllPeople sends
 * every uid in a single request with flag 0 and empties the list in its callback.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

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
import com.zenvavex.AiQiuMi.bean.Applyer;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.net.SimpleProcesserCallBack;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ApplyPeopleAdapter extends CommonAdapter<Applyer> {
	DisplayImageOptions options = new DisplayImageOptions.Builder()
	 .showImageOnFail(R.drawable.gray_rect)
	 .showImageForEmptyUri(R.drawable.gray_rect)
	 .showImageOnLoading(R.drawable.gray_rect)
	 .build();
	
	private BaseActivity activity;
	/**
	 * The team id sent with every verify request made by this adapter.
	 */
	private String wid;
	public ApplyPeopleAdapter(List<Applyer> datas, BaseActivity activity, String wid) {
		super(datas, activity);
		this.activity = activity;
		this.wid = wid;
	}

	@Override
	protected int getLayoutResId() {
		
		return R.layout.person_team_apply_item_layout;
	}

	@Override
	protected int[] getViewsId() {
		
		return new int[]{
				R.id.people_header_view, 
				R.id.people_name_view, 
				R.id.team_name_view, 
				R.id.user_infor_view,
				R.id.user_single_view,
				R.id.agree_button};
	}

	@Override
	protected void addData2View(SparseArray<View> viewMap, final Applyer applyer, final int position) {
		
		if (applyer != null) {
			
			ImageView headPicView = (ImageView) viewMap.get(R.id.people_header_view);
			// With no headImg the view is cleared, so a reused row drops the last applicant's picture.
			if (applyer.headImg != null) {
				ImageLoader.getInstance().displayImage(applyer.headImg.small, headPicView);
			} else {
				ImageLoader.getInstance().displayImage(null, headPicView);
			}
			
			TextView peopleNameView = (TextView) viewMap.get(R.id.people_name_view);
			peopleNameView.setText(applyer.uname);
			// Sex 1 selects the men icon, and any other value selects the women icon.
			if (applyer.sex == 1) {
				peopleNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.men_sex_icon, 0);
			} else {
				peopleNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.women_sex_icon, 0);
			}
			
			TextView teamNameView = (TextView) viewMap.get(R.id.team_name_view);
			teamNameView.setText(applyer.weiba_name);
			
			TextView userInforVeiw = (TextView) viewMap.get(R.id.user_infor_view);
			// Mobile and age fill the format, with an empty string as its third argument.
			userInforVeiw.setText(context.getString(R.string.personal_player_infor_label,
					applyer.mobile, applyer.age, ""));
			
			TextView sigView = (TextView) viewMap.get(R.id.user_single_view);
			sigView.setText("签名:");
			
			Button agreeButton = (Button) viewMap.get(R.id.agree_button);
			// A new listener is created on each bind so that it captures the applyer of this row
			// and not one from an earlier use of the recycled view.
			agreeButton.setOnClickListener(new View.OnClickListener() {
				

				@Override
				public void onClick(View v) {
					AppRequest.StartVerficApplyPeopleRequest(activity, null, 
							new SimpleProcesserCallBack<String>(activity) {
								@Override
								public void connnectFinish(String url, int retCode,
										String rspn, String msg) {
									
									super.connnectFinish(url, retCode, rspn, msg);
									// Drops the row of the applicant this view was bound to.
									datas.remove(applyer);
									notifyDataSetChanged();
								}
							}, wid, applyer.uid, 1);
				}
			});
		}
	}
	
	/**
	 * Joins every uid in the current list with commas, so uids "3" and "7" give "3,7" and an empty
	 * list gives "".
	 */
	public String allPeopleIds(){
		ArrayList<String> ids = new ArrayList<String>();
		for (Applyer temp : datas) {
			ids.add(temp.uid);
		}
		return TextUtils.join(",", ids);
	}
	
	public void doUnPassAllPeople(){
		AppRequest.StartVerficApplyPeopleRequest(activity, null, 
				new SimpleProcesserCallBack<String>(activity) {
					@Override
					public void connnectFinish(String url, int retCode,
							String rspn, String msg) {
						
						super.connnectFinish(url, retCode, rspn, msg);
						datas.clear();
						notifyDataSetChanged();
					}
				}, wid, allPeopleIds(), 0);
	}
	
	
}
