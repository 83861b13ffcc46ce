/*
 * Shows categories as expandable groups titled by cname, each opening into its sublist of teams.
 * The base class gets the layouts and view ids from this adapter, and each fill method reads views
 * from a map keyed by those ids. A child row shows a team's logo, name, counts, an optional
 * category badge and a follow icon. Clicking the icon sends a follow or unfollow request, and the
 * icon and the team's isfollow flag change only when that request's connnectFinish runs.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvarex.adapter.CommonExpandableListAdapter;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.CateporyTeam;
import com.zenvavex.AiQiuMi.bean.Team;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.net.SimpleProcesserCallBack;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;

import java.util.List;
import java.util.Map;

public class FoundClubAdapter extends CommonExpandableListAdapter{

	private boolean add;
	/**
	 * The constructor stores the caller's list reference, and getList returns that same list.
	 */
	private List<CateporyTeam> cateporyTeamList;

	public FoundClubAdapter(Activity context, List<CateporyTeam> cateporyTeamList ) {
		super(context);
		this.cateporyTeamList = cateporyTeamList;

	}

	public List<CateporyTeam> getList() {
		return cateporyTeamList;
	}

	@Override
	public int getGroupCount() {
		return cateporyTeamList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Returns 0 when the list, the group entry or its sublist is null, so a category without a
		// sublist is a group with no children. getGroupCount has no such check and needs a
		// non-null list.
		return (cateporyTeamList != null
        && cateporyTeamList.get(groupPosition) != null && cateporyTeamList
				.get(groupPosition).sublist != null) ? cateporyTeamList
				.get(groupPosition).sublist.size() : 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}


	@Override
	public CateporyTeam getGroup(int groupPosition) {
		return cateporyTeamList.get(groupPosition);
	}

	@Override
	public int getGroupLayout() {
		return R.layout.found_club_tag;
	}

	@Override
	public int[] getGroupViewsId() {
		return new int[]{R.id.found_item_title};
	}

	@Override
	public int getChildLayout() {
		return R.layout.found_club_item;
	}

	@Override
	public int[] getChildViewsId() {
		// addChlidData2View looks up all eight ids and casts each view to TextView or ImageView,
		// so each id must name a view of that type in found_club_item.
		return new int[]{R.id.found_club_item_name,R.id.found_club_item_browse,
				R.id.found_club_item_logo,R.id.found_club_item_notice_count,
				R.id.found_club_item_reply_count,R.id.found_club_item_catename,
				R.id.found_club_item_catelogo,R.id.found_club_item_button};
	}

	@Override
	public void addGroupData2View(Map<Integer, View> views, int position) {
		TextView titleView = (TextView) views.get(R.id.found_item_title);
		titleView.setText(cateporyTeamList.get(position).cname);
	}

	@Override
	public void addChlidData2View(Map<Integer, View> views, int groupposition,
			int childposition) {
		 // Indexes the sublist directly, which is only valid for positions below getChildrenCount.
		 final Team team = cateporyTeamList.get(groupposition).sublist.get(childposition);
	        final TextView foundName = (TextView)views.get(R.id.found_club_item_name);
	        final TextView foundbrowse = (TextView)views.get(R.id.found_club_item_browse);
	        final ImageView foundLogoView = (ImageView)views.get(R.id.found_club_item_logo);
	        final TextView foundnotice = (TextView)views.get(R.id.found_club_item_notice_count);
	        final TextView foundreply = (TextView)views.get(R.id.found_club_item_reply_count);
	        final TextView foundcatename = (TextView)views.get(R.id.found_club_item_catename);
	        final ImageView foundcatelogo = (ImageView)views.get(R.id.found_club_item_catelogo);
	        final ImageView focuse = (ImageView) views.get(R.id.found_club_item_button);
	        foundcatename.setVisibility(View.GONE);
	        foundcatelogo.setVisibility(View.GONE);
	        ImageLoader.getInstance().displayImage(team.logo, foundLogoView);
	        foundName.setText(team.weiba_name);
	        // Counts get a two-space prefix, so a follower_count of 12 reads "  12".
	        foundnotice.setText("  " + String.valueOf(team.follower_count));
	        foundreply.setText("  " + String.valueOf(team.thread_count));
	        foundbrowse.setText("  " + team.count);


	        // Sets the icon from isfollow at bind time; the click handler reads isfollow again
	        // when tapped.
	        if (team.isfollow == 1) {
				focuse.setImageResource(R.drawable.concerned_found);
				add = true;
			} else {
				focuse.setImageResource(R.drawable.concern_normal);
				add = false;

			}

             // The badge shows only when cate_logo and cate_name are both non-null and non-empty;
             // a team with a logo but an empty name shows neither view.
             if(team.cate_logo != null && !team.cate_logo.equals("") && team.cate_name != null && !team.cate_name.equals("")){
      	 		foundcatename.setVisibility(View.VISIBLE);
            	foundcatelogo.setVisibility(View.VISIBLE);
             	ImageLoader.getInstance().displayImage(team.cate_logo, foundcatelogo);
             	foundcatename.setText(String.valueOf(team.cate_name));
             } else {
            	foundcatename.setVisibility(View.GONE);
             	foundcatelogo.setVisibility(View.GONE);
             }




			// Each bind replaces the icon's listener with one that captures this team and this
			// focuse view.
			focuse.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(team.isfollow == 1) {
                       // Casts the activity held by the base class to BaseActivity, so a click
                       // throws ClassCastException if it is not one. The team's weiba_id is the
                       // last argument.
                       AppRequest.StartCancelAttentionCirlceRequest(activity,null,new SimpleProcesserCallBack<String>((BaseActivity) activity){
	                       @Override
	                       public void connnectFinish(String url, int i, String result, String message) {
		                       super.connnectFinish(url, i, result, message);
		                       // The icon and isfollow change only after the request returns, so
		                       // tapping again before then sends the same request a second time.
		                       focuse.setImageResource(R.drawable.concern_normal);
		                       team.isfollow = 0;
	                       }
                       },team.weiba_id);
					} else {
						 AppRequest.StartAttentionCirlceRequest(activity,null,new SimpleProcesserCallBack<String>((BaseActivity) activity){
	                       @Override
	                       public void connnectFinish(String url, int i, String result, String message) {
		                       super.connnectFinish(url, i, result, message);
		                       focuse.setImageResource(R.drawable.concerned_found);
                               team.isfollow = 1;
	                       }

                       },team.weiba_id);
					}

				}
			});

	}
}
