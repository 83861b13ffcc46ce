/*
 * Binds a flat list of teams to found_club_item rows, keeping a ViewHolder in each row's tag so
 * recycled rows skip the view lookups. getView inflates a row only when none is passed in, and
 * then initializeViews fills the logo, name, counts, optional category badge and follow icon.
 * Clicking the icon sends a follow or unfollow request for the team's weiba_id. The callback
 * always sets isfollow, but it updates the icon only if that row's icon is still tagged with the
 * same team. A show/hide callback can be stored and read back through a setter and getter.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.Team;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.net.SimpleProcesserCallBack;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FoundTeamAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
    /**
     * The constructor replaces this initial list with the caller's list, which getDatas then
     * returns.
     */
    private List<Team> objects = new ArrayList<Team>();
    private boolean add;
    /**
     * Must be an Activity that is also a BaseActivity, because the click handler casts it to both.
     */
    private Context context;
    public showAndHid showButton;


	public FoundTeamAdapter(Context context, List<Team> objects) {
          this.objects = objects;
          this.context = context;
		  layoutInflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public Object getItem(int position) {
		return objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids follow a row's place in the list rather than the team in
		// it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.found_club_item, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.foundName = (TextView) convertView.findViewById(R.id.found_club_item_name);
			viewHolder.foundbrowse = (TextView) convertView.findViewById(R.id.found_club_item_browse);
			viewHolder.foundLogoView = (ImageView) convertView.findViewById(R.id.found_club_item_logo);
			viewHolder.foundnotice = (TextView) convertView.findViewById(R.id.found_club_item_notice_count);
			viewHolder.foundreply = (TextView) convertView.findViewById(R.id.found_club_item_reply_count);
			viewHolder.foundcatename = (TextView) convertView.findViewById(R.id.found_club_item_catename);
			viewHolder.foundcatelogo = (ImageView) convertView.findViewById(R.id.found_club_item_catelogo);
			viewHolder.focuse = (ImageView) convertView.findViewById(R.id.found_club_item_button);
			// Both badge views start hidden; initializeViews sets their visibility again on every
			// bind.
			viewHolder.foundcatename.setVisibility(View.GONE);
			viewHolder.foundcatelogo.setVisibility(View.GONE);
			convertView.setTag(viewHolder);
		}
		// Runs for new and recycled rows alike, so it overwrites every value a previous team set
		// on the row.
		initializeViews((Team)getItem(position), (ViewHolder)convertView.getTag());
		return convertView;
	}
	public List<Team> getDatas(){
		return objects;

	}
	 /**
	  * Keeps the eight views found once per inflated row, stored as that row's tag.
	  */
	 protected class ViewHolder {
	        private TextView foundName;
	        private ImageView foundLogoView;
	        private TextView foundnotice;
	        private TextView foundreply;
	        private TextView foundbrowse;
	        private TextView foundcatename;
	        private ImageView foundcatelogo;
	        private ImageView focuse;


	   }

    private void initializeViews(final Team team,  final ViewHolder holder) {
	    ImageLoader.getInstance().displayImage(team.logo, holder.foundLogoView);
	    holder.foundName.setText(team.weiba_name);
	    // Counts get a two-space prefix, so a thread_count of 5 reads "  5".
	    holder.foundnotice.setText("  " + String.valueOf(team.follower_count));
	    holder.foundreply.setText("  " + String.valueOf(team.thread_count));
	    holder.foundbrowse.setText("  " + team.count);
	    // Marks which team this icon now belongs to. Rebinding a recycled row overwrites the tag,
	    // and the callbacks compare against it.
	    holder.focuse.setTag(team);
	    if (team.isfollow == 1) {
	        holder.focuse.setImageResource(R.drawable.concerned_found);
	        add = true;
        } else {
            holder.focuse.setImageResource(R.drawable.concern_normal);
            add = false;

        }

        // The badge shows only when cate_logo and cate_name are both non-null and non-empty;
        // otherwise both views are hidden.
        if(team.cate_logo != null && !team.cate_logo.equals("") && team.cate_name != null && !team.cate_name.equals("")){
            holder.foundcatename.setVisibility(View.VISIBLE);
            holder.foundcatelogo.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(team.cate_logo, holder.foundcatelogo);
            holder.foundcatename.setText(String.valueOf(team.cate_name));
        } else {
            holder.foundcatename.setVisibility(View.GONE);
            holder.foundcatelogo.setVisibility(View.GONE);
        }

		// Each bind replaces the listener with one that captures this team and holder. isfollow is
		// read at tap time, so it reflects any earlier callback.
		holder.focuse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(team.isfollow == 1) {
					 // Both requests pass null as the second argument and the team's weiba_id
					 // last.
					 AppRequest.StartCancelAttentionCirlceRequest((Activity)context,null,new SimpleProcesserCallBack<String>((BaseActivity) context){
                       @Override
                       public void connnectFinish(String url, int i, String result, String message) {
	                       super.connnectFinish(url, i, result, message);
	                       if (holder.focuse.getTag() == team) {
	                           holder.focuse.setImageResource(R.drawable.concern_normal);
	                       }
                           // isfollow flips only in connnectFinish, after the request returns.
                           // The captured team is updated; the holder only if it still shows that team.
                           team.isfollow = 0;
                       }
                   },team.weiba_id);
                } else {
                     AppRequest.StartAttentionCirlceRequest((Activity) context,null,new SimpleProcesserCallBack<String>((BaseActivity) context){
                       @Override
                       public void connnectFinish(String url, int i, String result, String message) {
	                       super.connnectFinish(url, i, result, message);
	                       if (holder.focuse.getTag() == team) {
	                           holder.focuse.setImageResource(R.drawable.concerned_found);
	                       }
                           // As in the unfollow branch, isfollow is set even when the row has
                           // since been rebound to another team.
                           team.isfollow = 1;
                       }

                   },team.weiba_id);
                }

			}
		});
   }

	/**
	 * Returns whatever was passed to setIsShowButton, or null if it was never called.
	 */
	public showAndHid getIsShowButton() {
		return showButton;
	}

	public void setIsShowButton(showAndHid isButton) {
		this.showButton = isButton;
	}

	public interface showAndHid{
		public void show(Boolean isShow);
	}

 }
