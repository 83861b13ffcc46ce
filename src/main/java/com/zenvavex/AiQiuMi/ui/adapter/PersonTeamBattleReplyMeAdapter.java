/*
 * Renders comments on a team battle post as reply rows, handling the avatar, name, content and
 * time the same way as PersonTeamBattleReplyAdapter. Here the reply button is hidden on every
 * bind, so the only action in a row is tapping the avatar to open a profile. The logged-in user is
 * read from the application in the constructor and compared with the commenter when an avatar is
 * tapped.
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
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.common.EmoticonsUtil;
import com.zenvavex.AiQiuMi.ui.UserCenterActivity;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.home.user.FriendInforActivity;

import java.util.List;

public class PersonTeamBattleReplyMeAdapter extends CommonAdapter<TeamComment> {

    private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true)
            .cacheInMemory(true)
            .showImageForEmptyUri(R.drawable.head_default_middle)
            .showImageOnFail(R.drawable.head_default_middle)
            .showImageOnLoading(R.drawable.head_default_middle)
            .build();
    public AiQiuMiApplication app;
    private User loginUser;
    private String userId;
    public String postUserId;

    /**
     * Needs an AiQiuMiApplication whose getLoginUser returns a user, because its uid is read here
     * immediately.
     */
    public PersonTeamBattleReplyMeAdapter(List<TeamComment> datas, Activity activity) {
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
        // Returns the commentTime of the last comment, or an empty string when the list is null or
        // empty.
        return datas != null && datas.size() > 0 ? datas.get(datas.size()-1).commentTime : "";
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
                    // Checked on every tap; the context must be a BaseActivity for the cast to
                    // succeed.
                    if (CommonMethod.isLogin((BaseActivity) context)) {
                        Intent it;
                        // The user's own avatar leads to UserCenterActivity, and anyone else's
                        // leads to FriendInforActivity carrying their uid.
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
            // Without commentUsers or headimg, no load starts and the image view is left as it
            // was.
            if (comment.commentUsers != null && comment.commentUsers.headimg != null)
                ImageLoader.getInstance().displayImage(comment.commentUsers.headimg.small,
                        headImageView,options);
            TextView replyNameView = (TextView) viewMap.get(R.id.reply_name_view);
            if (comment.commentUsers != null && comment.commentUsers.uname != null)
                replyNameView.setText(comment.commentUsers.uname);
            TextView replyContentView = (TextView) viewMap.get(R.id.reply_content_view);
            if (comment.toUser != null && !TextUtils.isEmpty(comment.toUser.uname)) {
                String toUserLabel = context.getString(R.string.reply_to_use_label,comment.toUser.uname);
                // indexOf finds only the first place where the formatted reply label appears.
                int labelStart = comment.content.indexOf(toUserLabel);
                SpannableString spannableString = new SpannableString(comment.content);
                if (labelStart >= 0) {
                    ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.at_people_color));
                    // Coloring starts two characters into the label and stops at its end. A label
                    // of 8 characters at index 3 gets characters 5 through 10 colored.
                    spannableString.setSpan(span, labelStart+2, toUserLabel.length() + labelStart,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                replyContentView.setText(EmoticonsUtil.getInstance(context).replace(spannableString));
            } else {
                // Without a reply target, the content goes through emoticon replacement as plain
                // text.
                replyContentView.setText(EmoticonsUtil.getInstance(context).replace(comment.content));
            }

            TextView replyTimeView = (TextView) viewMap.get(R.id.reply_time_view);
            // commentTime must parse as a long, or Long.parseLong throws NumberFormatException.
            replyTimeView.setText(CommonMethod.getDateFormStamp(Long.parseLong(comment.commentTime)));

            TextView replyButton = (TextView) viewMap.get(R.id.reply_button_all);
            // Hidden on every bind, including on recycled rows, so the button is not shown in this
            // list.
            replyButton.setVisibility(View.GONE);
        }
    }

}
