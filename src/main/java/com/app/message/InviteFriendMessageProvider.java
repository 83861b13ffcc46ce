package com.app.message;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.activity.team.TeamHomeActivity;
import com.zenvavex.AiQiuMi.utils.Util;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

@ProviderTag(messageContent = InviteFriendMessage.class, showProgress = true, showPortrait = true, centerInHorizontal = false)
public class InviteFriendMessageProvider extends IContainerItemProvider.MessageProvider<InviteFriendMessage> {

	/**
	 * Set in newView and read by the click listener attached in bindView, so a view must come from
	 * newView on this provider before it is bound.
	 */
	private Context context;

	@Override
	public Spannable getContentSummary(InviteFriendMessage data) {
		return null;
	}
	@Override
	public View newView(Context context, final ViewGroup group) {
		View view = LayoutInflater.from(context).inflate(R.layout.de_customize_invite_friend_packet, null);
		ViewHolder holder = new ViewHolder();

		this.context = context;
		holder.tv_title = (TextView) view.findViewById(io.rong.imkit.R.id.tv_title);
		holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
		holder.view = view.findViewById(cn.rongcloud.sticker.R.id.rc_img);


		// The holder is kept as the view's tag so bindView can reach the child views without
		// calling findViewById each time a row is reused.
		view.setTag(holder);
		return view;
	}
	@Override
	public void bindView(View v, int position, final InviteFriendMessage content, UIMessage message) {
		ViewHolder holder = (ViewHolder) v.getTag();
		
		// Outgoing messages get the right-hand bubble and name the invitee; the else branch
		// handles incoming ones with the left-hand bubble and the inviter's name.
		if(message.getMessageDirection() == Message.MessageDirection.SEND){//发送消息
			holder.view.setBackgroundResource(R.drawable.de_ic_bubble_right);
			holder.tv_title.setText("我邀请"+content.getTo_nickname()+"加入【"+content.getTeam_name()+"】");
		}else{//接收消息
			holder.tv_title.setText(content.getFrom_nickname()+"邀请您加入 【"+content.getTeam_name()+"】");
			holder.view.setBackgroundResource(R.drawable.de_ic_bubble_left);
		}

		holder.tv_content.setText("查看球队详情");
		// A new listener is set on every bind and replaces the old one, so a reused row opens the
		// team of the message it now shows.
		holder.tv_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The activity is started only when Util.fastclick() returns true.
				if(Util.fastclick()) {
					String team_id = content.getTeam_id();
					Intent intent = new Intent(context, TeamHomeActivity.class);
					intent.putExtra("team_id", team_id);
					context.startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onItemClick(View view, int position, final InviteFriendMessage content, UIMessage message) {
	}
	@Override
	public void onItemLongClick(View view, int position, InviteFriendMessage content, UIMessage message) {
	}
	class ViewHolder {
		TextView tv_title;
		TextView tv_content;
		View  view;
	}
}
