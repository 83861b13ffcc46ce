/*
 * Renders comments on a team battle post as reply rows and wires two actions into each row.
 * Tapping the avatar opens the commenter's profile, and the reply button opens
 * SendBattleCommentActivity to answer that comment. The logged-in user is read from the
 * application once, in the constructor, and compared against the commenter on each tap. postId and
 * postUserId are public fields set by the owner; they are only read when the reply button is
 * pressed, so they must be assigned before then.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvarex.adapter.CommonAdapter;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.TeamComment;
import com.zenvavex.AiQiuMi.bean.TeamMatch;
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.common.EmoticonsUtil;
import com.zenvavex.AiQiuMi.ui.UserCenterActivity;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.comment.SendBattleCommentActivity;
import com.zenvavex.AiQiuMi.ui.home.user.FriendInforActivity;

import java.util.List;

public class PersonTeamBattleReplyAdapter extends CommonAdapter<TeamComment> {

    private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true)
            .cacheInMemory(true)
            .showImageForEmptyUri(R.drawable.head_default_middle)
            .showImageOnFail(R.drawable.head_default_middle)
            .showImageOnLoading(R.drawable.head_default_middle)
            .build();
    public AiQiuMiApplication app;
    private User loginUser;
    private String userId;
    public String postId;
    public String postUserId;

    /**
     * The activity's application must be an AiQiuMiApplication with a logged-in user, because
     * loginUser.uid is read here at once.
     */
    public PersonTeamBattleReplyAdapter(List<TeamComment> datas, Activity activity) {
        super(datas, activity);
        app = (AiQiuMiApplication) activity.getApplication();
        loginUser = app.getLoginUser();
        userId = loginUser.uid;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.reply_list_item_layout;
    }

    public String getLastTime() {
        // Gives the commentTime of the last loaded comment, or the current timestamp from
        // CommonMethod when the list is null or empty.
        return datas != null && datas.size() > 0 ? datas.get(datas.size()-1).commentTime : CommonMethod.getCurrTimeStamp();
    }
    @Override
    protected int[] getViewsId() {
        return new int[]{
          R.id.reply_head_view,R.id.reply_time_view,
          R.id.reply_name_view,R.id.reply_content_view,
          R.id.reply_button_all
        };
    }

    @Override
    protected void addData2View(SparseArray<View> viewMap, final TeamComment comment, int i) {
        if (comment != null) {
            ImageView headImageView = (ImageView) viewMap.get(R.id.reply_head_view);
            headImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The login check runs on each tap, and the cast needs the adapter's context
                    // to be a BaseActivity.
                    if (CommonMethod.isLogin((BaseActivity) context)) {
                        Intent it;
                        // Tapping your own avatar opens UserCenterActivity. Any other commenter
                        // opens FriendInforActivity with that commenter's uid as the "uid" extra.
                        if (loginUser.uid.equals(comment.commentUsers.uid)) {
                            it = new Intent(context, UserCenterActivity.class);
                        } else {
                            it = new Intent(context, FriendInforActivity.class);
                            it.putExtra("uid", comment.commentUsers.uid);
                        }
                        context.startActivity(it);
                    }
                }
            });
            // When commentUsers or its headimg is missing, no load starts and the view keeps
            // whatever it last showed.
            if (comment.commentUsers != null && comment.commentUsers.headimg != null)
                ImageLoader.getInstance().displayImage(comment.commentUsers.headimg.small,
                        headImageView,options);
            TextView replyNameView = (TextView) viewMap.get(R.id.reply_name_view);
            if (comment.commentUsers != null && comment.commentUsers.uname != null)
                replyNameView.setText(comment.commentUsers.uname);
            TextView replyContentView = (TextView) viewMap.get(R.id.reply_content_view);
            if (comment.toUser != null && !TextUtils.isEmpty(comment.toUser.uname)) {
                String toUserLabel = context.getString(R.string.reply_to_use_label,comment.toUser.uname);
                // Only the first occurrence of the formatted label in the content is found.
                int labelStart = comment.content.indexOf(toUserLabel);
                SpannableString spannableString = new SpannableString(comment.content);
                if (labelStart >= 0) {
                    ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.at_people_color));
                    // The span skips the label's first two characters and ends where the label
                    // ends. For a ten-character label at index 5, characters 7 through 14 are
                    // colored.
                    spannableString.setSpan(span, labelStart+2, toUserLabel.length() + labelStart,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // EmoticonsUtil.replace receives the colored SpannableString, not the raw content.
                replyContentView.setText(EmoticonsUtil.getInstance(context).replace(spannableString));
            } else {
                replyContentView.setText(EmoticonsUtil.getInstance(context).replace(comment.content));
            }

            TextView replyTimeView = (TextView) viewMap.get(R.id.reply_time_view);
            // commentTime has to be a decimal number string, or Long.parseLong throws
            // NumberFormatException.
            replyTimeView.setText(CommonMethod.getDateFormStamp(Long.parseLong(comment.commentTime)));

            TextView replyButton = (TextView) viewMap.get(R.id.reply_button_all);

            replyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent it = new Intent(context, SendBattleCommentActivity.class);
                    it.putExtra("postId", postId);
                    it.putExtra("postUserId", postUserId);
                    // The reply screen gets the post, its owner, the logged-in user as commenter,
                    // and the comment being answered with its author's id and name.
                    it.putExtra("commenterId", loginUser.uid);
                    if (comment != null) {
                        it.putExtra("toCommentId", comment.commentId);
                        it.putExtra("toCommenterId", comment.commentUsers.uid);
                        it.putExtra("replyName", comment.commentUsers.uname);
                    }
                    ((Activity)context).startActivityForResult(it, TeamMatch.REQUEST_SEND);
                }
            });
        }
    }

}
