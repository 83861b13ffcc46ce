/*
 * Shows a full-screen dialog that lists circles in sections: circles the user followed in this
 * window first, then one section per category fetched from the server. Calling show triggers
 * onShow, which requests the category list; connnectFinish stores the reply and builds every
 * section. Tapping a circle opens its detail screen; long-pressing it sends a follow or unfollow
 * request. Replies and failures then update the shared Team objects, selfCirlces, the login user's
 * favourites and the affected sections. catiegoryViews ties the lists to the views: index 0 is the
 * followed section and index i+1 is category i of allCirlces.
 */
package com.zenvavex.AiQiuMi.ui.home.cirlce;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnShowListener;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvarex.exception.HttpException;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.CateporyTeam;
import com.zenvavex.AiQiuMi.bean.Team;
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.common.Log;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.net.ProcesserCallBack;
import com.zenvavex.AiQiuMi.reciver.AiQiuMiMessageReciver;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.team.TeamDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ProcesserCallBack to receive replies for its own requests, and OnShowListener so that
 * each time the dialog is shown the circle list is fetched again.
 */
public class AttentionCircleWindow implements ProcesserCallBack, OnShowListener{

    private static final String tag = "CategoryWindow";
    private Activity activity;
    protected LinearLayout mainContainer;
    private EditText searchEditText;
    private Button cancelButton;
    private Dialog dialog;
    private Fragment fragment;
    /**
     * Margins set on lp and lp_container are raw pixels: 12 around each circle item and 10 around
     * each section.
     */
    private LayoutParams lp;
    private LayoutParams lp_container;
    /**
     * Section views in the order they sit in mainContainer, so that a position in this list maps
     * to a position in allCirlces plus one.
     */
    private List<View> catiegoryViews;
    private LayoutInflater inflater;
    /**
     * Item view whose follow or unfollow request is in flight; its tag holds the Team being
     * changed.
     */
    private View nowItemView;
    private User loginUser;
    /**
     * Categories from the last list reply; null until the first reply arrives.
     */
    private List<CateporyTeam> allCirlces;
    /**
     * Starts empty and is filled only by follow long-presses and follow replies, so the first
     * section shows only circles followed while this object exists.
     */
    private List<Team> selfCirlces = new ArrayList<Team>();
    private int postIndex = 1;
    /**
     * True when the in-flight request is a follow, so clearPending knows there is local state to
     * roll back.
     */
    private boolean pendingFollow;

    /**
     * The fragment must be attached, because its activity's inflater is used at once.
     */
    public AttentionCircleWindow(Fragment fragment) {
        this.fragment = fragment;
        activity = fragment.getActivity();
        catiegoryViews = new ArrayList<View>();
        inflater = activity.getLayoutInflater();
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = 12;
        lp.bottomMargin = 12;
        lp_container = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp_container.topMargin = 10;
        lp_container.bottomMargin = 10;
        // The dialog is built here, but no data loads until it is shown.
        initDialog();
    }
    
    @SuppressWarnings("deprecation")
    private void initDialog(){
        try{
            View view = activity.getLayoutInflater().inflate(R.layout.category_window, null);
            mainContainer = (LinearLayout) view.findViewById(R.id.window_main_container);
            cancelButton = (Button)view.findViewById(R.id.cancel_button);
            searchEditText = (EditText)view.findViewById(R.id.search_edit_view);
            view.findViewById(R.id.back_button).setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            }); 
            dialog = new Dialog(activity, R.style.CommentDialog);
            android.view.Window window = dialog.getWindow();  
            window.setGravity(Gravity.CENTER);
            // A ColorDrawable with value 0 is fully transparent, so only the inflated layout's own
            // background is visible.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);  
            dialog.setContentView(view);
            dialog.setCancelable(true);
            // The back key closes the dialog, but a touch outside it does not.
            dialog.setCanceledOnTouchOutside(false);
            // onShow runs on every show, so the list is reloaded each time the dialog opens.
            dialog.setOnShowListener(this);
        }catch(Exception e){
            Log.e(tag, e.getMessage(), e);
        }
    }
    
    private void doSearch(){
        cancelButton.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                searchEditText.setText("");
                searchEditText.clearFocus();
                cancelButton.setVisibility(View.GONE);
            }
        });
        searchEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    cancelButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    
    /**
     * The isShowing check stops a second call from showing it again, so onShow and its request
     * fire once per opening.
     */
    public void show(){
        if(dialog != null && !dialog.isShowing()){
            dialog.show();
        }
    }
    
    public void dismiss() {
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    /**
     * Builds one section and returns it without attaching it; the caller adds it to mainContainer.
     * A footerId of -1 hides the footer. When isSelected is false the title's compound drawables
     * are removed, so only the followed section keeps them.
     */
    public View addTeamArea(String title, int footerId, List<Team> list, boolean isSelected) {
        View view = inflater.inflate(R.layout.category_window_item, null);
        TextView titleView = (TextView) view.findViewById(R.id.window_title);
        TextView footerView = (TextView) view.findViewById(R.id.window_footer);
        if (titleView != null) {
            titleView.setText(title);
        }
        if(!isSelected){
            titleView.setCompoundDrawables(null, null, null, null);
        }
        if(footerId != -1){
            footerView.setText(footerId);
        }else{
            footerView.setVisibility(View.GONE);
        }
        // runOnUiThread runs at once when called on the UI thread, as it is from initCirclsView,
        // so the columns are filled before this returns.
        resetViews(view, list);
        return view;
    }
    
    /**
     * Does nothing unless the dialog is showing; otherwise it repeats the onShow reload, and the
     * reply rebuilds every section.
     */
    public void refresh(){
        if(dialog  != null && dialog.isShowing()){
            AiQiuMiApplication aiQiuMiApplication = (AiQiuMiApplication) activity.getApplication();
            loginUser = aiQiuMiApplication.getLoginUser();
            AppRequest.StartGetCircleGroupRequest(activity, null, this, "1");
        }
    }
    
    /**
     * Reads the Team that resetViews stored as the item's tag. The detail screen is started
     * through the fragment, so its result goes to the fragment with request code 256.
     */
    private OnClickListener onItemClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                Team team = (Team) v.getTag();
                if (team != null) {
                    Intent it = new Intent(activity,TeamDetailActivity.class);
                    it.putExtra("teamId",team.weiba_id);
                    it.putExtra("source", team.source);
                    fragment.startActivityForResult(it,256);
                }
            } catch (Exception e) {
                Log.e(tag, e.getMessage(), e);
            }
        }
    };
    
    /**
     * A follow is applied locally before the request is sent (isfollow set to 1 and the circle
     * added to selfCirlces). An unfollow changes nothing until the reply arrives. Example:
     * isfollow 0 gives pendingFollow true, isfollow becomes 1 and a follow request is sent; if
     * that fails, clearPending restores 0.
     */
    private OnLongClickListener onItemLongClick = new OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            try {
                Team circle = (Team) v.getTag();
                // nowItemView doubles as a busy flag: while it is set, further long presses do
                // nothing, so only one follow or unfollow request is in flight. It is cleared when
                // the reply arrives or the request fails.
                if (circle != null && nowItemView == null) {
                    nowItemView = v;
                    pendingFollow = circle.isfollow != 1;
                    if(circle.isfollow == 1){
                        AppRequest.StartCancelAttentionCirlceRequest(activity, null, AttentionCircleWindow.this, String.valueOf(circle.weiba_id));
                    }else{
                        circle.isfollow = 1;
                        if(!selfCirlces.contains(circle)){
                            selfCirlces.add(circle);
                        }
                        AppRequest.StartAttentionCirlceRequest(activity, null, AttentionCircleWindow.this, String.valueOf(circle.weiba_id));
                    }
                    ImageView attentionImgView = (ImageView) v.findViewById(R.id.mv_is_attent);
                    // For a follow this shows the new checked state at once. For an unfollow
                    // isfollow is still 1, so the box stays checked until the reply.
                    attentionImgView.setImageResource(circle.isfollow == 1 ? R.drawable.checkbox_on : R.drawable.checkbox_off);
                }
            } catch (Exception e) {
                Log.e(tag, e.getMessage(), e);
            }
            // Returning true consumes the long press, so the click listener does not also open the
            // detail screen.
            return true;
        }
    };

    /**
     * Empties both columns of the given section and adds one item per team, so it can be called
     * again on the same section to redraw it. list must not be null, and only
     * Resources.NotFoundException is caught inside.
     */
    private void resetViews(final View view,
                            final List<Team> list) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    LinearLayout column1 = (LinearLayout) view.findViewById(R.id.column_01);
                    column1.setTag("column1");
                    LinearLayout column2 = (LinearLayout) view.findViewById(R.id.column_02);
                    column2.setTag("column2");
                    if (column1.getChildCount() > 0) {
                        column1.removeAllViews();
                    }
                    if (column2.getChildCount() > 0) {
                        column2.removeAllViews();
                    }
                    for (int i = 0; i < list.size(); i++) {
                        Team item = list.get(i);
                        View itemView = View.inflate(activity, R.layout.occupation_team_item_layout, null);
                        ImageView teamLogoView = (ImageView) itemView.findViewById(R.id.team_logo_view);
                        TextView teamNameView = (TextView) itemView.findViewById(R.id.team_name_view);
                        TextView teamAttentionCountView = (TextView) itemView.findViewById(R.id.team_attention_count_view);
                        TextView teamPostCountView = (TextView) itemView.findViewById(R.id.team_post_count_view);
                        ImageView isAttent = (ImageView)itemView.findViewById(R.id.mv_is_attent);
                        ImageLoader.getInstance().displayImage(item.logo, teamLogoView);
                        teamNameView.setText(item.weiba_name);
                        teamAttentionCountView.setText(String.valueOf(item.follower_count));
                        teamPostCountView.setText(String.valueOf(item.thread_count));
                        // An isfollow value other than 0 or 1 leaves the layout's default image.
                        if(item.isfollow == 0){
                            isAttent.setImageResource(R.drawable.checkbox_off);
                        }else if(item.isfollow == 1){
                            isAttent.setImageResource(R.drawable.checkbox_on);
                        }
                        isAttent.setVisibility(View.GONE);
                        // This tag is how the click handlers, connnectFinish and clearPending find
                        // the Team behind an item view.
                        itemView.setTag(item);
                        itemView.setOnClickListener(onItemClick);
                        itemView.setOnLongClickListener(onItemLongClick);
                        // Items alternate between the two columns
                        int flag = i % 2;
                        switch (flag) {
                            case 0:
                                column1.addView(itemView,lp);
                                break;

                            case 1:
                                column2.addView(itemView,lp);
                                break;

                            default:
                                break;
                        }
                    }

                } catch (Resources.NotFoundException e) {
                    Log.e(tag, e.getMessage(), e);
                }
            }
        });

    }

    /**
     * Handles replies to the three requests this class sends. A list reply replaces allCirlces and
     * rebuilds all sections. An unfollow or follow reply sets the circle's state, updates
     * selfCirlces, the user's favourites and the matching category sections, then broadcasts
     * locally so that other screens can refresh.
     */
    @Override
    public void connnectFinish(String url, int statusCode, Object resultData,
            String message) {
        try {
            // Dispatches on the exact request URL; a reply for any other URL is ignored, but the
            // shared LOADING_DIALOG is then left open.
            if("http://server.sportsclub.example/index.php?app=api&mod=Club&act=clublist".equals(url)){
                // The reply data is cast without a check; a different type throws and is logged by
                // the catch below.
                allCirlces = (List<CateporyTeam>)resultData;
                activity.dismissDialog(BaseActivity.LOADING_DIALOG);
                // Rebuilding also redraws the followed section from selfCirlces, so follows made
                // earlier stay listed.
                initCirclsView();
            }else if("http://api.ballclub.example/index.php?app=api&mod=Club&act=unfollow".equals(url)){
                activity.dismissDialog(BaseActivity.LOADING_DIALOG);
                if(nowItemView != null){
                    Team nowCirlce = (Team) nowItemView.getTag();
                    if(nowCirlce != null){
                        nowCirlce.isfollow = 0;
                        selfCirlces.remove(nowCirlce);
                        // loginUser is set in onShow or refresh. List.remove matches by equals on
                        // Team.
                        loginUser.favTeam.remove(nowCirlce);
                        // Copies the new isfollow into equal Team objects inside the categories
                        // and redraws those sections.
                        updateAllCicle(nowCirlce);
                    }
                    
                    ((ImageView)nowItemView.findViewById(R.id.attention_img_view)).setImageResource(R.drawable.checkbox_off);
                    // Redraws section 0 so that the unfollowed circle drops out of the followed
                    // list.
                    resetViews(catiegoryViews.get(0), selfCirlces);
                    // Clearing the busy flag lets the next long press start a new request.
                    nowItemView = null;
                }
                // The broadcast is sent even when no item was pending.
                LocalBroadcastManager.getInstance(activity.getApplicationContext()).sendBroadcast(AiQiuMiMessageReciver.getAttenionIntent());
            }else if("http://api.ballclub.example/index.php?app=api&mod=Club&act=follow".equals(url)){
                activity.dismissDialog(BaseActivity.LOADING_DIALOG);
                if(nowItemView != null){
                    Team nowCirlce = (Team) nowItemView.getTag();
                    if(nowCirlce != null){
                        nowCirlce.isfollow = 1;
                        if(!selfCirlces.contains(nowCirlce)){
                            selfCirlces.add(nowCirlce);
                        }
                        loginUser.favTeam.add(nowCirlce);
                        updateAllCicle(nowCirlce);
                    }
                    ((ImageView)nowItemView.findViewById(R.id.attention_img_view)).setImageResource(R.drawable.checkbox_on);
                    // Redraws section 0 so that the newly followed circle appears there.
                    resetViews(catiegoryViews.get(0), selfCirlces);
                    nowItemView = null;
                }
                LocalBroadcastManager.getInstance(activity.getApplicationContext()).sendBroadcast(AiQiuMiMessageReciver.getAttenionIntent());
            }
            
        }catch (Exception e) {
            Log.e(tag, e.getMessage(), e);
        }
        
    }
    
    /**
     * Returns early when no category list has loaded yet. A category's section sits at index i+1
     * because index 0 is the followed section. Example: a match in allCirlces[2] redraws
     * catiegoryViews[3]. Each category holding an equal Team is redrawn, so a circle listed in
     * several categories is synced in all of them.
     */
    private void updateAllCicle(Team nowCirlce) {
        if(allCirlces == null || allCirlces.isEmpty()){
            return;
        }
        for (int i = 0; i < allCirlces.size(); i++) {
            CateporyTeam c = allCirlces.get(i);
            if(c.sublist == null || c.sublist.isEmpty()){
                continue;
            }
            for (Team t : c.sublist) {
                if(t.equals(nowCirlce)){
                    t.isfollow = nowCirlce.isfollow;
                    View container = catiegoryViews.get(i+1);
                    resetViews(container, c.sublist);
                }
            }
        }
        
    }

    /**
     * Clears and rebuilds every section on the UI thread in the order that updateAllCicle's index
     * arithmetic expects.
     */
    private void initCirclsView() {
        activity.runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                try {
                    catiegoryViews.clear();
                    mainContainer.removeAllViews();
                    // the circles followed here come first (updateAllCicle counts the categories from 1)
                    catiegoryViews.add(addTeamArea(activity.getString(R.string.my_attetion), -1, selfCirlces, true));
                    if(allCirlces != null && !allCirlces.isEmpty()){
                        for (int i = 0; i < allCirlces.size(); i++) {
                            CateporyTeam c = allCirlces.get(i);
                            // Only the last category gets the hint footer. Example: with 3
                            // categories, i = 0 and 1 pass -1 (hidden) and i = 2 passes the hint
                            // string.
                            catiegoryViews.add(addTeamArea(c.cname, i != allCirlces.size() -1 ? -1 : R.string.attention_circle_click_hint_02, c.sublist, false));
                        }
                    }
                    for(View v : catiegoryViews){
                        // Sections are attached in list order, so on-screen order matches
                        // catiegoryViews indices.
                        mainContainer.addView(v, lp_container);
                    }
                    
                } catch (Exception e) {
                    Log.e(tag, e.getMessage(), e);
                }
            } 
        });
  
    }

    /**
     * Always closes the loading dialog. A failed list request leaves any pending toggle alone,
     * while a failed follow or unfollow is rolled back. A server message is shown only when it is
     * not empty.
     */
    @Override
    public void connectFail(String url, HttpException exception,
            String errorMessage) {
        activity.dismissDialog(BaseActivity.LOADING_DIALOG);
        if (!"http://server.sportsclub.example/index.php?app=api&mod=Club&act=clublist".equals(url)) {
            clearPending();
        }
        if (!TextUtils.isEmpty(errorMessage)) {
            Toast.makeText(activity,errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * No URL is given here, so any pending toggle is rolled back whichever request was lost.
     */
    @Override
    public void unAvailableNetwork() {
        activity.dismissDialog(BaseActivity.LOADING_DIALOG);
        clearPending();
        Toast.makeText(activity,R.string.network_unavilible,Toast.LENGTH_SHORT).show();
    }

    /**
     * Only a pending follow changed local state, so only a follow is undone, by resetting isfollow
     * to 0, removing the circle from selfCirlces and unchecking its box. A pending unfollow just
     * clears the busy flag.
     */
    private void clearPending() {
        if (nowItemView != null) {
            Team circle = (Team) nowItemView.getTag();
            if (pendingFollow && circle != null) {
                circle.isfollow = 0;
                selfCirlces.remove(circle);
                ((ImageView) nowItemView.findViewById(R.id.mv_is_attent)).setImageResource(R.drawable.checkbox_off);
            }
            nowItemView = null;
        }
    }

    /**
     * Transfer progress is not shown.
     */
    @Override
    public void updateSentProgress(long current, long total) {
        
    }

    @Override
    public void updateRecvProgress(long current, long total) {
        
    }

    @Override
    public void preparUISendRequest() {
        // Every request opens LOADING_DIALOG on the activity; finish, fail and no-network paths close
        // it.
        activity.showDialog(BaseActivity.LOADING_DIALOG);
    }

    /**
     * Loads the login user before the request so that the follow and unfollow replies can update
     * its favourites.
     */
    @Override
    public void onShow(DialogInterface dialog) {
        AiQiuMiApplication aiQiuMiApplication = (AiQiuMiApplication) activity.getApplication();
        loginUser = aiQiuMiApplication.getLoginUser();
        AppRequest.StartGetCircleGroupRequest(activity, null, this, "1");
    }
  
}
