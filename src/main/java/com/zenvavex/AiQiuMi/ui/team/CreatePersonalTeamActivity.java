/*
 * Picks which team form to show from the optional "team" parcelable extra and adds it with the
 * intent extras as arguments, only on first creation.
 */
package com.zenvavex.AiQiuMi.ui.team;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zenvavex.AiQiuMi.bean.PersonTeam;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;

public class CreatePersonalTeamActivity extends SwipeBackActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PersonTeam team = getIntent().getParcelableExtra("team");
        Fragment fragment = null;
        if(team == null ){
            fragment = new CreatePersonalTeamFragment();
        }else if(team.isfollow == 2){
            fragment = new ModifyPersonalTeamFragment();
        }else{
            fragment = new ExaminationPersonalTeamFragment();
        }
        fragment.setArguments(getIntent().getExtras());
        if(savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }
}
