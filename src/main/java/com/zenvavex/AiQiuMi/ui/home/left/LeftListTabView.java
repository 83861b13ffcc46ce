/*
 * Shows a user's post, following and follower counts as a tab bar, and opens the matching list
 * screen when a tab is tapped. loadData2Views stores the user that the click handlers later read,
 * so taps do nothing until it has been called with a non-null user and the login check passes. The
 * type given at construction only selects the analytics category and label each tap logs. The
 * screens opened are the same for both types.
 */
package com.zenvavex.AiQiuMi.ui.home.left;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.UserInfor;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.common.EventUtils;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.home.ActivityAttention;

public class LeftListTabView {
    @ViewInject(R.id.post_count)
    private TextView post_count;

    @ViewInject(R.id.attent_count)
    private TextView attent_count;

    @ViewInject(R.id.attentionme_count)
    private TextView attentionme_count;

    private View rootView;

    private Context context;

    /**
     * Passed as the constructor's type. LEFT logs taps under the Personal category, and any other
     * value logs them under PersonalDetail.
     */
    public static int LEFT = 0;
    public static int NOT_LEFT = 1;

    private int type;

    public LeftListTabView(Context context, int type){
        this.context = context;
        this.type = type;
        rootView = LayoutInflater.from(context).inflate(R.layout.left_tab_layout, null);
        ViewUtils.inject(this, rootView);
    }
    public void loadData2Views(UserInfor userInfor) {
        // A null user blanks the three counts but leaves the previously stored userInfor in place.
        if(userInfor!=null){
            this.userInfor = userInfor;
            // Concatenating with an empty string turns each count into text before it reaches
            // setText.
            post_count.setText(userInfor.post_count+"");
            attent_count.setText(userInfor.myfriend_count+"");
            attentionme_count.setText(userInfor.friendme_count+"");
        }else {
            post_count.setText("");
            attent_count.setText("");
            attentionme_count.setText("");
        }
    }


    public View getView() {
        return rootView;
    }

    /**
     * Sent as the type extra to the attention screen: I_ATTENT with the following tab, ATTENT_I
     * with the followers tab.
     */
    private static final int I_ATTENT = 0;
    private static final int ATTENT_I = 1;

    private UserInfor userInfor;

    @OnClick(R.id.buttomBarPost)
    private void openMyPost(View v){
        // The guard combines the login check, which casts context to BaseActivity, with the stored
        // user. The posts screen receives only the uid.
        if(CommonMethod.isLogin((BaseActivity) context)&&userInfor!=null){
            if(type==LEFT){
                EventUtils.setEvent("Personal", "postButtonTap");
            }else {
                EventUtils.setEvent("PersonalDetail", "mypostButtonTap");
            }
            Intent it = new Intent(context, OwnPostListActivity.class);
            it.putExtra("uid",userInfor.uid);
            context.startActivity(it);
        }
    }

    @OnClick(R.id.buttomBarAttent)
        private void openMyAttent(View v){
            if(CommonMethod.isLogin((BaseActivity)context)&&userInfor!=null){
                if(type==LEFT){
                    EventUtils.setEvent("Personal", "likeButtonTap");
                }else {
                    EventUtils.setEvent("PersonalDetail", "myfollowButtonTap");
                }
                Intent it = new Intent(context, ActivityAttention.class);
                // Both attention tabs open the same screen with the full user object; only the
                // type extra differs between them.
                it.putExtra("type",I_ATTENT);
                it.putExtra("userInfor",userInfor);
                context.startActivity(it);
            }
    }
    @OnClick(R.id.buttomBarAttentMe)
    private void openAttentMe(View v){
        if(CommonMethod.isLogin((BaseActivity)context)&&userInfor!=null){
            if(type==LEFT){
                EventUtils.setEvent("Personal", "followerButtonTap");
            }else {
                EventUtils.setEvent("PersonalDetail", "myfriendsButtonTap");
            }
            Intent it = new Intent(context, ActivityAttention.class);
            it.putExtra("type",ATTENT_I);
            it.putExtra("userInfor",userInfor);
            context.startActivity(it);
        }
    }
}
