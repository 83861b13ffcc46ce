/*
 * Binds a list of TeamPlayerBean records to rows that show an avatar, nickname, sex icon, optional
 * position text, a check mark and an invite button. Rows are recycled through a ViewHolder stored
 * in each view's tag, so getView has to reset every field on each call. The constructor keeps the
 * caller's selection list by reference, so changes the caller makes to it appear after the next
 * refresh. The invite button calls back into the hosting MyFollowsActivity and picks a fan invite
 * or a team invite from that activity's getIsFans and getIsFromTeamFansActivity flags, passing the
 * team id that EaseUtils reads.
 */
package com.zenvavex.AiQiuMi.ui.adapter.my;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.HttpClient.bean.TeamPlayerBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.activity.my.MyFollowsActivity;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.utils.EaseUtils;
import com.zenvavex.AiQiuMi.views.CircleImageView;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class MyFollowsAdapter extends BaseAdapter{

	private List<TeamPlayerBean> datas;
    private Context context;
    /**
     * A value of 1 hides the invite button on every row, and any other value shows it.
     */
    private int flag;
    /**
     * The constructor replaces this initial empty list with the caller's list, so check marks
     * follow whatever the caller puts in it.
     */
    private ArrayList<TeamPlayerBean> selectedDatas = new ArrayList<TeamPlayerBean>();

     public MyFollowsAdapter(Context context, List<TeamPlayerBean> datas, ArrayList<TeamPlayerBean> selectedDatas, int flag) {
        super();
        this.context = context;
        this.datas = datas;
        this.selectedDatas = selectedDatas;
        this.flag = flag;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public TeamPlayerBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
    /**
     * Caches the child views of one inflated row so that a recycled row skips the findViewById
     * lookups.
     */
    class ViewHolder{
    	private CircleImageView iv_avatar;
    	private TextView tv_name,tv_attribute;
    	private ImageView iv_sex,iv_check;
    	private TextView tv_new_invite_team;
	}
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	ViewHolder viewHolder = null;
    	View view = null;
    	// A null convertView means there is no row to recycle, so a new row is inflated and its
    	// holder attached with setTag; otherwise the holder is read back from the tag.
    	if(convertView == null){
    		viewHolder = new ViewHolder();
    		view = View.inflate(context, R.layout.ft_item_my_follow, null);
    		viewHolder.iv_avatar = (CircleImageView) view.findViewById(R.id.iv_avatar);
    		viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
    		viewHolder.iv_sex = (ImageView) view.findViewById(R.id.iv_sex);
    		viewHolder.tv_attribute = (TextView)view.findViewById(R.id.tv_attribute);
    		viewHolder.iv_check = (ImageView) view.findViewById(R.id.iv_check);
    		viewHolder.tv_new_invite_team = (TextView)view.findViewById(R.id.tv_new_invite_team);
    		view.setTag(viewHolder);
    	}else{
    		view = convertView;
    		viewHolder = (ViewHolder)view.getTag();
    	}
        final TeamPlayerBean bean = datas.get(position);
        viewHolder.tv_name.setText(bean.getNickname());
        // Sex 1 picks the boy icon, 2 the girl icon, and any other value hides it. Each branch
        // sets visibility because a recycled row may still carry the previous bean's state.
        if(bean.getSex() == 1){
        	viewHolder.iv_sex.setVisibility(View.VISIBLE);
        	viewHolder.iv_sex.setBackgroundResource(R.mipmap.ft_boy);
        }else if(bean.getSex() == 2){
        	viewHolder.iv_sex.setVisibility(View.VISIBLE);
        	viewHolder.iv_sex.setBackgroundResource(R.mipmap.ft_girl);
        }else{
        	viewHolder.iv_sex.setVisibility(View.GONE);
        }
        
        // An empty position hides the label, so text left over from a reused row never shows.
        if(TextUtil.isEmpty(bean.getPosition())){
        	viewHolder.tv_attribute.setVisibility(View.GONE);
        }else{
        	viewHolder.tv_attribute.setText(bean.getPosition());
            viewHolder.tv_attribute.setVisibility(View.VISIBLE);
        }
        BitmapCache.display(bean.getPhoto(), viewHolder.iv_avatar, R.mipmap.default_photo);
        // contains depends on TeamPlayerBean equality to decide whether the row is drawn as
        // selected.
        viewHolder.iv_check.setImageResource(selectedDatas.contains(bean)?R.mipmap.sex_select:R.mipmap.ft_sex_uncheck);
        if(flag == 1){
        	viewHolder.tv_new_invite_team.setVisibility(View.GONE);
        }else{
        	viewHolder.tv_new_invite_team.setVisibility(View.VISIBLE);
        }
        
        // The cast needs the adapter to have been built with a MyFollowsActivity context. If
        // either flag is true the row gets the fan-invite label, and otherwise the team-invite
        // label.
        if(((MyFollowsActivity)context).getIsFans() || ((MyFollowsActivity)context).getIsFromTeamFansActivity()){
        	viewHolder.tv_new_invite_team.setText("邀请球迷");
        }else{
        	viewHolder.tv_new_invite_team.setText("邀请入队");
        }
        viewHolder.tv_new_invite_team.setTextColor(context.getResources().getColor(R.color.blue_front_color));
        viewHolder.tv_new_invite_team.setBackgroundResource(R.drawable.corner_stroke_blue);
        // The button accepts taps only while is_invite is 0, so a bean with is_invite 1 shows a
        // disabled button.
        viewHolder.tv_new_invite_team.setEnabled(bean.getIs_invite() == 0 ? true : false);
        viewHolder.tv_new_invite_team.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This repeats the label's flag test, so a button labelled for fans runs
				// fansJoinTeam and any other runs commandInTeam, both with the team id from
				// EaseUtils.
				if(context instanceof MyFollowsActivity){
					if(((MyFollowsActivity)context).getIsFans() || ((MyFollowsActivity)context).getIsFromTeamFansActivity()){
						((MyFollowsActivity)context).fansJoinTeam(EaseUtils.getTeam_id(context), bean);
					}else{
						((MyFollowsActivity)context).commandInTeam(EaseUtils.getTeam_id(context), bean);
					}
				}
			}
		});
        
        viewHolder.iv_avatar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			}
		});
        view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
        return view;
    }
}
