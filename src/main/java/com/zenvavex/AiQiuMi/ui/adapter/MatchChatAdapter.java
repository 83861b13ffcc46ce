/*
 * Binds the match chat list using three row kinds: messages sent by the logged-in user, messages
 * from others, and enter/exit notices. getItemViewType picks the kind by comparing each message's
 * type and sender uid with the user loaded at construction. addData2View then fills names, text,
 * avatars and a time header. The header appears only when the gap to the previous list item is
 * large enough, and the two message kinds use different gaps. addMatchChat appends rows, while
 * getFirstChat and getLastChat expose the ends of the list.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvarex.adapter.CommonMoreTypeAdapter;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.MatchChat;
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.ui.home.user.FriendInforActivity;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MatchChatAdapter extends  CommonMoreTypeAdapter<MatchChat> {

    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.head_default_middle)
            .showImageForEmptyUri(R.drawable.head_default_middle)
            .showImageOnFail(R.drawable.head_default_middle).cacheInMemory(true)
            .cacheOnDisc(true).build();

    /**
     * Fetched once from the application. getItemViewType dereferences it and its uid on every row,
     * so a logged-in user must exist before the list is shown.
     */
    private final User loginUser;
    public MatchChatAdapter(ArrayList<MatchChat> datas, Context context) {
        super(datas, context);
        AiQiuMiApplication  aiQiuMiApplication = (AiQiuMiApplication)context.getApplicationContext();
        loginUser = aiQiuMiApplication.getLoginUser();
    }

    @Override
    protected int[] getLayoutResIds() {
        // Indices match the view types from getItemViewType: 0 for own messages, 1 for others'
        // messages, 2 for status notices.
        return new int[]{R.layout.match_chat_self_talk_layout, R.layout.match_chat_other_talk_layout,R.layout.match_chat_user_status_layout};
    }

    @Override
    protected int[] getViewsId(int type) {
        int[] viewsId = null;
        switch (type) {
            case 0:
                // These ids are looked up once per created row and passed back to addData2View in
                // the SparseArray.
                viewsId = new int[]{R.id.self_header_view, R.id.self_talk_view, R.id.talk_time_view, R.id.talk_name_view,R.id.tv_show_time};
                break;
            case 1:
                viewsId = new int[]{R.id.other_header_view, R.id.other_talk_view, R.id.talk_time_view, R.id.talk_name_view,R.id.tv_show_time};
                break;
            case 2:
                viewsId = new int[]{R.id.user_status_view};
                break;
        }
        return viewsId;
    }

    @Override
    protected void addData2View(SparseArray<View> views, final MatchChat matchMsg , int position,  int type) {
        if(matchMsg != null) {
            switch (type) {
                case 0:
                    TextView datetime = (TextView)views.get(R.id.talk_time_view);
                    TextView name1 = (TextView) views.get(R.id.talk_name_view);
                    name1.setText(matchMsg.info.uname);// 聊天昵称
                    TextView selfMatchChat = (TextView)views.get(R.id.self_talk_view);
                    final TextView myTimeView = (TextView) views.get(R.id.tv_show_time);
                    selfMatchChat.setText(matchMsg.message.getContent());
                    ImageView selfHeader = (ImageView)views.get(R.id.self_header_view);
                    // Own messages show a time header on the first row, or when they come more
                    // than 60000 ms after the previous list item. A timestamp of 1070000 after
                    // 1000000 shows it, and 1050000 hides it.
                    if (position == 0 || matchMsg.message.getTimestamp() > datas.get(position-1).message.getTimestamp()+60000) {// 聊天时间
                    	myTimeView.setVisibility(View.VISIBLE);
                    	myTimeView.setText(CommonMethod.getTime(matchMsg.message.getTimestamp()));
					}else {
						myTimeView.setVisibility(View.GONE);
					}
                    // A new listener is set on every bind, so a recycled row opens the profile of
                    // the message it now shows.
                    selfHeader.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent it = new Intent(context, FriendInforActivity.class);
                            it.putExtra("uid", matchMsg.uid);
                            context.startActivity(it);
                        }
                    });
                    // The options show the default head image while loading, for an empty URI and
                    // on failure, and cache it in memory and on disc.
                    ImageLoader.getInstance().displayImage(matchMsg.info.avatar_small, selfHeader, options);// 用户头像
                    break;

                case 1:
                	TextView sendTime = (TextView) views.get(R.id.talk_time_view);
					TextView otherTimeView = (TextView) views.get(R.id.tv_show_time);
					// Others' messages use a 360000 ms gap instead: 1070000 after 1000000 hides
					// the header, and 1400000 shows it.
					if (position == 0 || matchMsg.message.getTimestamp()-datas.get(position-1).message.getTimestamp()>360000) {
						otherTimeView.setVisibility(View.VISIBLE);
						otherTimeView.setText(CommonMethod.getTime(matchMsg.message.getTimestamp()));
					}else {
						otherTimeView.setVisibility(View.GONE);
					}
                    TextView name2 = (TextView) views.get(R.id.talk_name_view);
                    name2.setText(matchMsg.info.uname);
                    TextView otherMatchChat = (TextView)views.get(R.id.other_talk_view);
                    otherMatchChat.setText(matchMsg.message.getContent());
                    ImageView otherHeader = (ImageView)views.get(R.id.other_header_view);
                    otherHeader.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent it = new Intent(context, FriendInforActivity.class);
                            it.putExtra("uid", matchMsg.uid);
                            context.startActivity(it);
                        }
                    });
                    ImageLoader.getInstance().displayImage(matchMsg.info.avatar_small, otherHeader, options);
                    break;
                case 2:
                    TextView userStatusView = (TextView)views.get(R.id.user_status_view);
                    // Types 1 and 2 are the same values that make getItemViewType return 2, so
                    // only status rows reach this branch with them.
                    if(matchMsg.type == 2) {
                        // Both status texts are filled with the name of the message's sender.
                        userStatusView.setText(context.getString(R.string.match_live_user_exit_str, matchMsg.info.uname));
                    } else if(matchMsg.type == 1) {
                        userStatusView.setText(context.getString(R.string.match_live_user_enter_str, matchMsg.info.uname));
                    }
                    break;
            }
        }
    }

    /**
     * Multiplies by 1000, so the argument is taken as seconds: 1500 becomes a Date of 1500000 ms,
     * which is formatted as a long date in the Chinese locale.
     */
    private String getDateString(long dateInMillSecond) {
        DateFormat df = DateFormat.getDateInstance(DateFormat.LONG, Locale.CHINA);
        return df.format(new Date(dateInMillSecond * 1000L));
    }

    @Override
    protected View switchTypeCreateView(int type) {
        return  LayoutInflater.from(context).inflate(getLayoutResIds()[type], null);
    }

    @Override
    public int getItemViewType(int position) {
      MatchChat mathMsg =   datas.get(position);
      // Message types 1 and 2 map to the status layout. Any other type becomes 0 when its uid
      // equals the login user's uid, and 1 otherwise.
      return mathMsg.type != 1 && mathMsg.type != 2 ? (loginUser.uid.equals( datas.get(position).uid) ?  0 : 1) : 2;
    }

    public void addMatchChat(List<MatchChat> matchMsgs) {
        // Appends to the end; a null or empty list changes nothing and triggers no refresh.
        if (matchMsgs != null && !matchMsgs.isEmpty()) {
            datas.addAll(matchMsgs);
            notifyDataSetChanged();
        }
    }

    /**
     * 获取首条数据
     *
     */
    public MatchChat getFirstChat() {
    	// Returns null when the list is empty.
    	if (getCount() > 0) {
    		MatchChat msg = getItem(0);
    		if (msg != null) {
    			return msg;
    		}
		}
    	return null;
    }

    /**
     * 获取最后一条数据
     *
     */
    public MatchChat getLastChat() {
        if (getCount() > 0) {
           MatchChat msg = getItem(getCount() - 1); 
           if (msg != null) {
        	  return msg;
		}
		}
        return null;
    }
}
