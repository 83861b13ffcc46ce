/*
 * Shows the teams the user follows, built from a JSON response whose "list" array parseJson2Datas
 * turns into Team objects. Each row shows the team logo, name and follower, thread and count
 * figures. While cancelViewVisible is true, each row also has a button that sends a
 * cancel-attention request for its team. When that request finishes, the team is removed from the
 * list and the view is redrawn.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvarex.adapter.JsonAdapter;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.Team;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.net.SimpleProcesserCallBack;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class UserCenterAttetionTeamAdapter extends
        JsonAdapter<Team> {

    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.gray_rect) //加载图片时显示的图片
            .showImageForEmptyUri(R.drawable.gray_rect) //url为空时候显示的图片
            .showImageOnFail(R.drawable.gray_rect) //下载失败后显示的图片
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /**
     * Read on every bind, so a change applies to rows bound afterwards. It must not be null,
     * because the if in addData2View unboxes it.
     */
    private Boolean cancelViewVisible = true;

	public UserCenterAttetionTeamAdapter(Context context,
			String json) {
		super(context, json);
	}
	
	/**
	 * Rows already on screen keep their old button state until they are rebound, for example after
	 * notifyDataSetChanged.
	 */
	public void setCancelViewVisible(Boolean visible) {
	    this.cancelViewVisible = visible;
	}

	@Override
	protected int getLayoutResId() {
		
		return R.layout.user_center_attention_team_list_item_layout;
	}

	@Override
	protected int[] getViewsId() {
		return new int[]{
				R.id.found_club_item_name,R.id.found_club_item_browse,
				R.id.found_club_item_logo, R.id.found_club_item_notice_count,
				R.id.found_club_item_reply_count,R.id.found_club_item_button,
				R.id.found_fans_layout};
	}

	@Override
	protected void addData2View(SparseArray<View> viewMap, final Team team, int position) {
		TextView foundName = (TextView) viewMap.get(R.id.found_club_item_name);
		TextView foundbrowse = (TextView) viewMap.get(R.id.found_club_item_browse);
		ImageView foundLogoView = (ImageView) viewMap.get(R.id.found_club_item_logo);
		TextView foundnotice = (TextView)viewMap.get(R.id.found_club_item_notice_count);
		TextView foundreply =(TextView)viewMap.get(R.id.found_club_item_reply_count);
		LinearLayout found_fans_layout = (LinearLayout) viewMap.get(R.id.found_fans_layout);
		ImageView focuse =(ImageView)viewMap.get(R.id.found_club_item_button);

		if(cancelViewVisible) {
			focuse.setVisibility(View.VISIBLE);
			focuse.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The callback is built with context cast to BaseActivity, so this adapter
					// must be created with a BaseActivity context or the click throws
					// ClassCastException.
					AppRequest.StartCancelAttentionCirlceRequest(null, context, new SimpleProcesserCallBack<String>((BaseActivity) context) {
						@Override
						public void connnectFinish(String url, int requestCode, String json, String msg) {
							// The base callback handles the response first. Then remove(team)
							// drops this row's Team from datas, and notifyDataSetChanged redraws
							// the list without it.
							super.connnectFinish(url, requestCode, json, msg);
							datas.remove(team);
							notifyDataSetChanged();
						}
					}, team.weiba_id);
				}
			});
		} else {
			focuse.setVisibility(View.GONE);
		}
		
		// The fans section of the item layout is always hidden in this list.
		found_fans_layout.setVisibility(View.GONE);
		ImageLoader.getInstance().displayImage(team.logo, foundLogoView);
		foundName.setText(team.weiba_name);
		// Counts are shown after two leading spaces; String.valueOf turns the field into text, so
		// 42 becomes "  42".
		foundnotice.setText("  "+String.valueOf(team.follower_count));
		foundreply.setText("  "+String.valueOf(team.thread_count));
		foundbrowse.setText("  "+team.count);

	}

	@Override
	protected List<Team> parseJson2Datas(ZdfJson zdfJson) {
		if (zdfJson != null) {
			// A missing "list" key yields "" rather than null. datas is replaced by the parse
			// result, and if zdfJson is null the previous datas is kept.
			String listString = zdfJson.getString("list", "");
			datas = JSON.parseArray(listString, Team.class);
		}
		// Callers always get a non-null list: a null parse result, or a null list with no JSON,
		// becomes an empty ArrayList.
		if(datas == null) {
			datas = new ArrayList<Team>();
		}
		return datas;
	}

}
