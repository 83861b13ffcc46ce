/*
 * Binds a match discussion list with three row kinds: posts by the logged-in user, posts by
 * others, and enter/exit notices. getItemViewType compares each MatchMsg's type and uid with the
 * user loaded at construction. addData2View fills a time label, poster name, content and a
 * clickable avatar that opens the poster's profile. addMatchMsg appends newly fetched posts, and
 * getLastMsgCtime reports the ctime of the newest row.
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
import com.zenvavex.AiQiuMi.bean.MatchMsg;
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.ui.home.user.FriendInforActivity;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MatchPlayAdapter extends  CommonMoreTypeAdapter<MatchMsg> {

    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.head_default_middle)
            .showImageForEmptyUri(R.drawable.head_default_middle)
            .showImageOnFail(R.drawable.head_default_middle).cacheInMemory(true)
            .cacheOnDisc(true).build();

    /**
     * Read once at construction. getItemViewType needs it and its uid to be non-null.
     */
    private final User loginUser;
    public MatchPlayAdapter(List<MatchMsg> datas, Context context) {
        super(datas, context);
        AiQiuMiApplication  aiQiuMiApplication = (AiQiuMiApplication)context.getApplicationContext();
        loginUser = aiQiuMiApplication.getLoginUser();
    }

    @Override
    protected int[] getLayoutResIds() {
        // Array positions are the view types: 0 for own posts, 1 for others' posts, 2 for status
        // notices.
        return new int[]{R.layout.match_play_self_talk_layout, R.layout.match_play_other_talk_layout,R.layout.match_play_user_status_layout};
    }

    @Override
    protected int[] getViewsId(int type) {
        int[] viewsId = null;
        switch (type) {
            case 0:
                viewsId = new int[]{R.id.self_header_view, R.id.self_talk_view, R.id.talk_time_view, R.id.talk_name_view};
                break;
            case 1:
                viewsId = new int[]{R.id.other_header_view, R.id.other_talk_view, R.id.talk_time_view, R.id.talk_name_view};
                break;
            case 2:
                viewsId = new int[]{R.id.user_status_view};
                break;
        }
        return viewsId;
    }

    @Override
    protected void addData2View(SparseArray<View> views, final MatchMsg  matchMsg, int postion,  int type) {
        if(matchMsg != null) {
            switch (type) {
                case 0:
                    TextView datetime = (TextView)views.get(R.id.talk_time_view);
                    // Unlike the chat list, every post shows its time label: the long date built
                    // from ctime, a space, then cdate as given.
                    datetime.setText(new StringBuilder(getDateString(matchMsg.ctime)).append(" ").append(matchMsg.cdate).toString());
                    TextView name1 = (TextView) views.get(R.id.talk_name_view);
                    name1.setText(matchMsg.post_name);// 聊天昵称
                    TextView selfPrivateMsg = (TextView)views.get(R.id.self_talk_view);
                    selfPrivateMsg.setText(matchMsg.post_content);
                    ImageView selfHeader = (ImageView)views.get(R.id.self_header_view);
                    // Rebound on every bind, so a recycled row links to the uid of the post it now
                    // shows.
                    selfHeader.setOnClickListener(new View.OnClickListener() {
                    	@Override
                    	public void onClick(View v) {
                    		Intent it = new Intent(context,FriendInforActivity.class);
                    		it.putExtra("uid", matchMsg.uid);
                    		context.startActivity(it);
                    	}
					});
                    ImageLoader.getInstance().displayImage(matchMsg.headimg.avatar_small, selfHeader, options);// 用户头像
                    break;

                case 1:
                	TextView time2 = (TextView) views.get(R.id.talk_time_view);
                	time2.setText(new StringBuilder(getDateString(matchMsg.ctime)).append(" ").append(matchMsg.cdate).toString());
                    TextView name2 = (TextView) views.get(R.id.talk_name_view);
                    name2.setText(matchMsg.post_name);
                    TextView otherPrivateMsg = (TextView)views.get(R.id.other_talk_view);
                    otherPrivateMsg.setText(matchMsg.post_content);
                    ImageView otherHeader = (ImageView)views.get(R.id.other_header_view);
                    otherHeader.setOnClickListener(new View.OnClickListener() {
                    	@Override
                    	public void onClick(View v) {
                    		Intent it = new Intent(context,FriendInforActivity.class);
                    		it.putExtra("uid", matchMsg.uid);
                    		context.startActivity(it);
						}
					});
                    ImageLoader.getInstance().displayImage(matchMsg.headimg.avatar_small, otherHeader, options);
                    break;
                case 2:
                    TextView userStatusView = (TextView)views.get(R.id.user_status_view);
                    // Type 2 gives the exit text and type 1 the enter text. Both are the values
                    // that route a message to this status layout.
                    if(matchMsg.type == 2) {
                        // Both status texts use the name of the message's sender.
                        userStatusView.setText(context.getString(R.string.match_live_user_exit_str, matchMsg.post_name));
                    } else if(matchMsg.type == 1) {
                        userStatusView.setText(context.getString(R.string.match_live_user_enter_str, matchMsg.post_name));
                    }
                    break;
            }
        }
    }

    /**
     * ctime is treated as seconds and multiplied by 1000: 1500 becomes a Date of 1500000 ms.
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
      MatchMsg mathMsg =   datas.get(position);
      // Types 1 and 2 select the status row. Any other post becomes 0 if its uid equals the login
      // user's uid, and 1 otherwise.
      return mathMsg.type != 1 && mathMsg.type != 2 ? (loginUser.uid.equals( datas.get(position).uid) ?  0 : 1) : 2;
    }

    public void addMatchMsg(List<MatchMsg> matchMsgs) {
        // New posts go to the end of the list; null or empty input is a no-op with no refresh.
        if (matchMsgs != null && !matchMsgs.isEmpty()) {
            datas.addAll(matchMsgs);
            notifyDataSetChanged();
        }
    }

    /**
     * 获取最后一条聊天信息的时间戳
     */
    public long getLastMsgCtime() {
        // Returns 0 when there are no rows or the last row is null.
        long ctime = 0;
        if (getCount() > 0) {
           MatchMsg msg = getItem(getCount() - 1); 
           if (msg != null) {
        	ctime = msg.ctime;
		}
		}
        return ctime;
    }
}
