/*
 * Shows a team's players in a grid, using a parcelable list from the "players" extra and the team
 * name as the title. When a network is available, tapping a player opens the player detail screen
 * with that player's id under "weiba_id", the key the detail screen reads. Each resume logs an
 * analytics event.
 */
package com.zenvavex.AiQiuMi.ui.team;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.Player;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.common.EventUtils;
import com.zenvavex.AiQiuMi.ui.adapter.TeamPlayerListAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;

import java.util.ArrayList;

public class TeamPlayerListActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState == null){
            TeamPlayerListFragment fragment = new TeamPlayerListFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    @SuppressLint("NewApi")
    public static class TeamPlayerListFragment extends BaseFragment{

        @ViewInject(R.id.title_view)
        private TextView titleView;
        @ViewInject(R.id.player_list_view)
        private GridView playerListView;

        private TeamPlayerListAdapter teamPlayerListAdapter;
         /**
          * Also read by the click listener to map a grid position to a player; it stays null when
          * the extra is missing.
          */
         ArrayList<Player> players;

        @Override
        protected int getRootViewLayout() {
            return R.layout.team_player_list_layout;
        }

        @Override
        protected void onCreatedData(Bundle savedInstanceState) {
            Bundle data = getArguments();
            if (data != null) {
                players = data.getParcelableArrayList("players");
                String teamName = data.getString("teamName", "");
                titleView.setText(teamName);
                // When no list was passed, no adapter is attached and the grid stays empty.
                if(players != null){
                    teamPlayerListAdapter = new TeamPlayerListAdapter(players, getActivity());
                    playerListView.setAdapter(teamPlayerListAdapter);
                }
            }
            playerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
               @Override
               public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                  // Without a network the tap does nothing.
                  if(CommonMethod.hasNetWork(getActivity())){
                      Intent it = new Intent(getActivity(),TeamPlayDetailtActivity.class);
                      // The grid has no header rows, so the position indexes players directly.
                      it.putExtra("weiba_id", players.get(position).id);
                      startActivity(it);
                  }
               }
           });
        }

        @OnClick(R.id.back)
        public void backEvent(View view){
            getActivity().onBackPressed();
        }

        @Override
        public void onResume() {
            super.onResume();
            // Logged each time the screen becomes visible, including on return from a player's
            // detail screen.
            EventUtils.setEvent("ClubDetail", "memberButtonTap");
        }
    }
}
