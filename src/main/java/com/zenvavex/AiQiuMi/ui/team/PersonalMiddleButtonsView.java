/*
 * Builds a reusable bar of team buttons from a layout and reports taps to its owner by view id
 * through PersonTeamButtonClickListener. Three tabs recolour on selection, turning the chosen one
 * black and the other two grey, before they report. The manage button reports without changing any
 * colours. loadAlertNewView mirrors the new-applicant marker from the shared "app_system" counter,
 * and lookedButtons hides the manage and nearby entries.
 */
package com.zenvavex.AiQiuMi.ui.team;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvarex.file.SharedPreferencesUtils;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.common.PreferencesKeyMenu;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;

public class PersonalMiddleButtonsView {
    @ViewInject(R.id.person_member_button) private TextView personMemberButton;
    @ViewInject(R.id.nearby_team_button)private TextView nearbyTeamButton;
    @ViewInject(R.id.personal_circle_button) private TextView personalCircleButton;
    @ViewInject(R.id.alert_new_view) private ImageView alertNewView;
    @ViewInject(R.id.personal_manage_button)  private TextView personalManageButton;
    private PersonTeamButtonClickListener personTeamButtonClickListener;

    private final View rootView;
    private BaseActivity mActivity;

    /**
     * The listener must be non-null, because every tap handler calls it. The root is inflated
     * without a parent, so the caller attaches getView() itself.
     */
    public PersonalMiddleButtonsView(BaseActivity mActivity, PersonTeamButtonClickListener personTeamButtonClickListener) {
        this.mActivity = mActivity;
        this.personTeamButtonClickListener = personTeamButtonClickListener;
        rootView = LayoutInflater.from(mActivity).inflate(R.layout.person_team_middle_buttons_layout, null);
        ViewUtils.inject(this, rootView);
        // The manage button gets a plain listener instead of an @OnClick handler, so tapping it
        // forwards the id without touching any tab colours.
        personalManageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalMiddleButtonsView.this.personTeamButtonClickListener.onClick(v.getId());
            }
        });
    }

    public View getView(){
        return rootView;
    }

    @OnClick( R.id.person_member_button )
    public void selectedMemberItem(View view){
        // Highlights this tab and greys the other two with color_929599, then reports the id; the
        // owner decides what each id shows.
        personMemberButton.setTextColor(Color.BLACK);
        nearbyTeamButton.setTextColor(mActivity.getResources().getColor(R.color.color_929599));
        personalCircleButton.setTextColor(mActivity.getResources().getColor(R.color.color_929599));
        personTeamButtonClickListener.onClick(view.getId());
    }

    @OnClick( R.id.personal_circle_button )
    public void selectedCircleItem(View view){
        personalCircleButton.setTextColor(Color.BLACK);
        nearbyTeamButton.setTextColor(mActivity.getResources().getColor(R.color.color_929599));
        personMemberButton.setTextColor(mActivity.getResources().getColor(R.color.color_929599));
        personTeamButtonClickListener.onClick(view.getId());
    }

    @OnClick( R.id.nearby_team_button )
    public void selectedNearByTeamItem(View view){
        nearbyTeamButton.setTextColor(Color.BLACK);
        personalCircleButton.setTextColor(mActivity.getResources().getColor(R.color.color_929599));
        personMemberButton.setTextColor(mActivity.getResources().getColor(R.color.color_929599));
        personTeamButtonClickListener.onClick(view.getId());
    }

    /**
     * Follows the same rule as the manage screen's onResume: a count of 0 hides the marker, and
     * any other value shows it. Nothing here calls it, so the owner must invoke it to refresh.
     */
    public void loadAlertNewView(){
        SharedPreferencesUtils<String> utils = SharedPreferencesUtils.getInstance(mActivity.getApplicationContext(),"app_system");
        int teamresulttCount = utils.getInt(PreferencesKeyMenu.teamresultt_count.name(), 0);
        if(teamresulttCount == 0){
            alertNewView.setVisibility(View.GONE);
        }else {
            alertNewView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Hides the whole container of the manage button, not just the button, along with the nearby
     * tab. Nothing in this class shows them again.
     */
    public void lookedButtons(){
        ((View)personalManageButton.getParent()).setVisibility(View.GONE);
        nearbyTeamButton.setVisibility(View.GONE);
    }


    public interface PersonTeamButtonClickListener{
        public void onClick(int id);
    }
}
