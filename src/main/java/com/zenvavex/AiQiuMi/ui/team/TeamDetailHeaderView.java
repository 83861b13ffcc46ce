/*
 * Builds and drives the header shown above a team detail page. It inflates its own layout and
 * injects the annotated views. It extends the request callback, so follow and unfollow responses
 * come back to connnectFinish. loadTeamData2Views fills the header from a Team and keeps it in
 * mTeam, which the click handlers and the response handler then read and change. initMiddleView
 * sets the middle button labels by source, and those labels later decide what the player, news and
 * home buttons open. A follow change updates the button, the logged-in user's favourite-team list
 * and an optional isShowButton listener, then sends a local broadcast.
 */
package com.zenvavex.AiQiuMi.ui.team;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.Team;
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.common.EventUtils;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.net.SimpleProcesserCallBack;
import com.zenvavex.AiQiuMi.reciver.AiQiuMiMessageReciver;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.home.ActListActivity;

import java.util.List;

/**
 * Typed on String because the header passes itself as the callback of its own follow and unfollow
 * requests; the activity field written in the constructor is inherited from this base.
 */
public class TeamDetailHeaderView extends SimpleProcesserCallBack<String> {

    @ViewInject(R.id.team_background_view)
    private View teamBackgroundView;

    @ViewInject(R.id.team_logo_view)
    private ImageView teamLogoView;

    @ViewInject(R.id.team_name_view)
    private TextView teamNameView;

    @ViewInject(R.id.team_count_view)
    private TextView teamCountView;

    @ViewInject(R.id.attetion_button)
    private Button attetionButton;

    @ViewInject(R.id.middle_buttons_view)
    private ViewGroup middleButtonsView;
    @ViewInject(R.id.play_button)
    private TextView play_button;
    @ViewInject(R.id.news_button)
    private TextView news_button;
    @ViewInject(R.id.home_button)
    private TextView home_button;


    @ViewInject(R.id.circle_button)
    private TextView circleButton;
    @ViewInject(R.id.competition_button)
    private TextView competitionButton;

    private final View rootView;
    private Team mTeam;
    /**
     * Holds the same list object as the logged-in User's favTeam, so adding or removing here
     * changes that user's list; it stays null if nobody was logged in when the header was built.
     */
    private List<Team> userFavTeam;// 用户关注球队
    /**
     * Mirrors mTeam.isfollow after each load and each finished request: 1 means followed, 0 means
     * not followed.
     */
    private int isfollow;




    public TeamDetailHeaderView(BaseActivity context) {
        super(context);
        this.activity = context;
        // Inflated with no parent, so the caller must attach getView() to a container itself;
        // injection has to come after this because the annotated fields are looked up inside
        // rootView.
        rootView = LayoutInflater.from(context).inflate(R.layout.team_detail_header_layout, null);
        ViewUtils.inject(this, rootView);
        // The user is read once here, so a login that happens after construction leaves
        // userFavTeam null.
        AiQiuMiApplication aiQiuMiApplication = (AiQiuMiApplication) context.getApplication();
        User user = aiQiuMiApplication.getLoginUser();
        if(user != null){
            userFavTeam = user.favTeam;
        }
    }

    public View getView(){
        return rootView;
    }

    /**
     * Cancels the latest pending request to each of the two endpoints that connnectFinish matches
     * on.
     */
    public void destory(){
        AppRequest.cancelRecentlyRequest("http://api.ballclub.example/index.php?app=api&mod=Club&act=unfollow");
        AppRequest.cancelRecentlyRequest("http://api.ballclub.example/index.php?app=api&mod=Club&act=follow");
    }

    /**
     * Can only hide the middle row; passing true leaves it as it is, and only initMiddleView makes
     * it visible again.
     */
    public void isShowOperationFrame(boolean isShow) {
        if (!isShow) {
            middleButtonsView.setVisibility(View.GONE);
        }
    }
    /**
     * setBackground on a View needs API 16, hence the lint suppression.
     */
    @SuppressLint("NewApi")
    public void loadTeamData2Views(final Team team) {
        // With a null team the views stay untouched, but isfollow is still synced from any team
        // loaded earlier.
        if (team != null) {
            mTeam = team;
            if(!TextUtils.isEmpty(mTeam.bkimg)){
                // The load is asynchronous and the background changes only when a bitmap arrives,
                // so an empty bkimg or a failed load keeps the layout's default background.
                ImageLoader.getInstance().loadImage(mTeam.bkimg, new SimpleImageLoadingListener(){
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if(loadedImage != null){
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(loadedImage);
                            teamBackgroundView.setBackground(bitmapDrawable);
                        }
                    }
                });
            }
            // Only 1 and 0 are handled; any other value leaves the button text, icon and listener
            // as they were.
            if (team.isfollow == 1) {
                attetionButton.setText(R.string.attentioned_label);
                attetionButton.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getResources().getDrawable(R.drawable.checkbox_on), null);
                if(isShowButton != null){
                    isShowButton.isShow(true);
                }
            } else if (team.isfollow == 0) {
                attetionButton.setText(R.string.attention_label);
                attetionButton.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getResources().getDrawable(R.drawable.checkbox_off), null);
                if(isShowButton != null){
                    isShowButton.isShow(false);
                }
            }
            ImageLoader.getInstance().displayImage(team.logo, new ImageViewAware(teamLogoView));
            // Follower and thread counts are formatted into one string, and the text before the
            // first "|" becomes the link. For example, if the text were "120 fans | 45 posts",
            // markIndex would be 9 and characters 0 to 8 would open the fans list.
            String inforStr = activity.getString(R.string.team_count_lable, team.follower_count, team.thread_count);
            int markIndex = inforStr.indexOf("|");
            SpannableString spannableString = new SpannableString(inforStr);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Only logged-in users can open the list. The team's weiba_id is passed as
                    // "wid", which TeamFansListFragment reads as its query key.
                    if (CommonMethod.isLogin(activity)) {
                        Intent it = new Intent(widget.getContext(), TeamFansListActivity.class);
                        it.putExtra("wid", mTeam.weiba_id);
                        widget.getContext().startActivity(it);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Only the colour is set; because super is not called, the span is not
                    // underlined the way a default ClickableSpan is.
                    ds.setColor(activity.getResources().getColor(R.color.circle_item_name_textcolor));
                }
            };
            spannableString.setSpan(clickableSpan, 0, markIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            teamCountView.setText(spannableString);
            teamCountView.setVisibility(View.VISIBLE);
            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
            teamCountView.setMovementMethod(LinkMovementMethod.getInstance());
            teamNameView.setText(mTeam.weiba_name);
        }
        if (mTeam != null) {
            setIsfollow(mTeam.isfollow);
        }
    }

    @OnClick(R.id.attetion_button)
    public void attentionEvent(View v) {
        // mTeam must already be set by loadTeamData2Views. The request is picked from the current
        // follow state, and the state only flips when the response reaches connnectFinish.
        if (CommonMethod.isLogin(activity)) {
            if (mTeam.isfollow == 1) {
                AppRequest.StartCancelAttentionCirlceRequest(activity, null, this, mTeam.weiba_id);
            } else {
                AppRequest.StartAttentionCirlceRequest(activity, null, this, mTeam.weiba_id);
            }
        }
    }



    /**
     * Lets the host react to follow state: it gets true after a follow or when the team loads as
     * followed, and false after an unfollow or when it loads as not followed.
     */
    public interface isShowButton{
        public void isShow(Boolean isShow);
    }

    public int getIsfollow() {
        return isfollow;
    }

     public void setIsfollow(int isfollow) {
            this.isfollow = isfollow;
        }

    public isShowButton isShowButton;



    @OnClick(R.id.play_button)
    public void openPlayerPage(View v){
        // The branch follows the label set by initMiddleView. The players label (source 1) opens
        // the roster, and the trailer label (source 4) opens the activity list for logged-in
        // users.
        if(play_button.getText().toString().equals(activity.getResources().getString(R.string.player_label))){
            if (mTeam != null) {
                Intent it = new Intent(activity, TeamPlayerListActivity.class);
                it.putExtra("players", mTeam.players);
                it.putExtra("teamName", mTeam.weiba_name);
                activity.startActivity(it);
            }
        }else if(play_button.getText().toString().equals(activity.getResources().getString(R.string.trailer_lable))){
            if(CommonMethod.isLogin(activity)){
                EventUtils.setEvent("FansDetail","eventButtonTap");
                Intent it = new Intent(activity,ActListActivity.class);
                it.putExtra("type", "team");
                activity.startActivity(it);
            }else{
                if(play_button.getText().toString().equals(R.string.player_team)){
                }
            }
        }
    }

    @OnClick(R.id.news_button)
    public void openNewsPage(View v){
        // The news label is set for both source 1 and source 4, so either kind opens the news list
        // keyed by weiba_id.
        if(news_button.getText().toString().equals(activity.getResources().getString(R.string.news_label))){
            if (mTeam != null) {
                Intent it = new Intent(activity, TeamNewsListActivity.class);
                it.putExtra("teamId", mTeam.weiba_id);
                it.putExtra("teamName", mTeam.weiba_name);
                activity.startActivity(it);
            }
        }else {
            if(news_button.getText().toString().equals(activity.getResources().getString(R.string.join_lable))){
            }
        }
    }

    @OnClick(R.id.home_button)
    public void openHomePage(View v){
        // The apply-join label only shows a toast. Any other label opens the home page, passing
        // weiba_id and source, and only when a network is available.
        if(home_button.getText().toString().equals(activity.getResources().getString(R.string.aply_join))){
            Toast.makeText(activity,"加入",Toast.LENGTH_SHORT).show();
        }else{
            if(CommonMethod.hasNetWork(activity)){
                Intent it = new Intent(activity, TeamHomeActivity.class);
                it.putExtra("teamId", mTeam.weiba_id);
                it.putExtra("source",mTeam.source);
                activity.startActivity(it);
            }

        }
    }

    @OnClick(R.id.circle_button)
    public void openCircleItem(View v){
        // Green marks the selected tab and black the other one; openCompetitionItem does the
        // reverse.
        circleButton.setTextColor(activity.getResources().getColor(R.color.normal_green));
        competitionButton.setTextColor(Color.BLACK);
        EventUtils.setEvent("ClubDetail","weibaButtonTap");
        EventUtils.setEvent("FansDetail","weibaButtonTap");
        // Expects the fragment in the activity's content view to be a TeamDetailFragment; when no
        // fragment is attached yet, nothing loads.
        TeamDetailActivity.TeamDetailFragment teamDetailFragment = (TeamDetailActivity.TeamDetailFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        if(teamDetailFragment != null){
            teamDetailFragment.loadCircleData();
        }
    }
    @OnClick(R.id.competition_button)
    public void openCompetitionItem(View v){
        competitionButton.setTextColor(activity.getResources().getColor(R.color.normal_green));
        circleButton.setTextColor(Color.BLACK);
        EventUtils.setEvent("ClubDetail","scheduleButtonTap");
        EventUtils.setEvent("FansDetail","newsButtonTap");
        TeamDetailActivity.TeamDetailFragment teamDetailFragment = (TeamDetailActivity.TeamDetailFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        if(teamDetailFragment != null){
            teamDetailFragment.loadCompetitionData();
        }
    }



    @Override
    public void connnectFinish(String fromUrl, int updateCode, String nextPageTag, String msg) {
        super.connnectFinish(fromUrl, updateCode, nextPageTag, msg);
        // Set for every finished request, before checking which one it was.
        activity.setResult(Activity.RESULT_OK);
        // Matches the response by its request URL, the same two URLs that destory cancels.
        if ("http://api.ballclub.example/index.php?app=api&mod=Club&act=unfollow".equals(fromUrl)) {
            if (!TextUtils.isEmpty(msg)) {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
            mTeam.isfollow = 0;
            attetionButton.setText(R.string.attention_label);
            if(isShowButton != null){
                isShowButton.isShow(false);
            }
            if(userFavTeam != null){
                userFavTeam.remove(mTeam);
            }
            attetionButton.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getResources().getDrawable(R.drawable.checkbox_off), null);
            // Tells local receivers through the app's attention intent that a follow state has
            // changed.
            LocalBroadcastManager.getInstance(activity.getApplicationContext()).sendBroadcast(AiQiuMiMessageReciver.getAttenionIntent());
        } else if ("http://api.ballclub.example/index.php?app=api&mod=Club&act=follow".equals(fromUrl)) {
            if (!TextUtils.isEmpty(msg)) {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
            mTeam.isfollow = 1;
            attetionButton.setText(R.string.attentioned_label);
            if(userFavTeam != null){
                userFavTeam.add(mTeam);
            }
            if(isShowButton != null){
                isShowButton.isShow(true);
            }
            attetionButton.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getResources().getDrawable(R.drawable.checkbox_on), null);
			LocalBroadcastManager.getInstance(activity.getApplicationContext()).sendBroadcast(AiQiuMiMessageReciver.getAttenionIntent());
		}
        // Runs for every finished request, even one that matches neither URL, so isfollow always
        // ends equal to mTeam.isfollow.
        setIsfollow(mTeam.isfollow);
    }

    /**
     * Other source values leave the row as inflated. Visibility is never restored here: after a
     * call with 4 hides competitionButton, a later call with 1 leaves it hidden. The labels set
     * here are the ones the click handlers compare against.
     */
    public void initMiddleView(int source){
         if(source == 1){  // 如果是球队 source == 1
             middleButtonsView.setVisibility(View.VISIBLE);
             play_button.setText(R.string.player_label);
             competitionButton.setText(R.string.competition_label);
             news_button.setText(R.string.news_label);
             news_button.setVisibility(View.VISIBLE);
             home_button.setText(R.string.team_home_label);
         }else if(source == 3){  //  如果是球迷  source == 3
             middleButtonsView.setVisibility(View.GONE);
         }else if(source == 4){  //   如果是赛事 source == 4
             middleButtonsView.setVisibility(View.VISIBLE);
             competitionButton.setVisibility(View.GONE);
             play_button.setText(R.string.trailer_lable);
             news_button.setText(R.string.news_label);
             home_button.setText(R.string.Introduction_lable);
         }

     }


    public TeamDetailHeaderView.isShowButton getIsShowButton() {
        return isShowButton;
    }

    public void setIsShowButton(TeamDetailHeaderView.isShowButton isShowButton) {
        this.isShowButton = isShowButton;
    }
}
