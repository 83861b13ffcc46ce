/*
 * Shows the team application messages in a pull-to-refresh list. The activity hosts a fragment
 * that receives the intent extras as arguments. The adapter and its backing list are fields of the
 * activity, which the inner fragment creates and fills. Refresh and load-more requests go through
 * AppRequest, and connnectFinish merges the results, resets a stored counter when the list ends up
 * empty, and shows an empty-state view when needed.
 */
package com.zenvavex.AiQiuMi.ui.team;

import android.os.Bundle;
import android.view.View;

import com.ralvarex.file.SharedPreferencesUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.TeamApply;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.common.PreferencesKeyMenu;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.ui.adapter.PersonalTeamMessageAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.comment.EmptyView;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class PersonalTeamMessageActivity extends BaseActivity {
    /**
     * Created by the inner fragment in onCreatedData, not by the activity itself.
     */
    private PersonalTeamMessageAdapter teamMessageAdapter;
    private ArrayList<TeamApply> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
        PersonTeamMessageFragment fragment = new MessageFragment(this);
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }

    /** Support 28 adds only public static fragments: this one is the inner fragment of this screen. */
    public static class MessageFragment extends PersonTeamMessageFragment {
        public MessageFragment(PersonalTeamMessageActivity screen) {
            // screen.super() creates the private inner fragment with screen as its enclosing
            // instance, so list and teamMessageAdapter resolve to that activity's fields.
            screen.super();
        }
    }

    private class PersonTeamMessageFragment extends BaseFragment<List<TeamApply>> implements XListView.IXListViewListener {
        @ViewInject(R.id.personal_team_message)
        private XListView listView;
        private EmptyView emptyView;

        /**
         * Preferences file "app_system", which holds the teamresultt_count value that is reset
         * when the list is empty.
         */
        private SharedPreferencesUtils utils;

        @Override
        protected int getRootViewLayout() {
            return R.layout.person_team_message_fragment_layout;
        }

        @Override
        protected void onCreatedData(Bundle savedInstanceState) {
            getArguments();
            emptyView = new EmptyView(getActivity());
            list = new ArrayList<TeamApply>();
            // The adapter is built on the activity's list, the same list that connnectFinish adds
            // results to.
            teamMessageAdapter = new PersonalTeamMessageAdapter(list, getActivity());
            listView.setXListViewListener(this);
            listView.setAdapter(teamMessageAdapter);
            listView.pullRefreshing();
            utils = SharedPreferencesUtils.getInstance(getActivity().getApplicationContext(), "app_system");

        }

        @Override
        public void connnectFinish(String url, int code, List<TeamApply> o, String msg) {
            super.connnectFinish(url, code, o, msg);
            listView.stopLoading();
            // A null result skips the merge and the counter reset, but the empty-list handling
            // below still runs.
            if (o != null) {
                list.addAll(o);
                // A load-more response is appended to the adapter, and any other response replaces
                // its contents.
                if (listView.getModel() == XListView.MODEL_LOAD_MORE) {
                    teamMessageAdapter.more(o);
                } else {
                    teamMessageAdapter.refresh(o);
                }
                // When the adapter holds no rows after the update, the stored count is set to 0.
                if (teamMessageAdapter.isEmpty()) {
                    utils.putInt(PreferencesKeyMenu.teamresultt_count.name(), 0);
                }

            }
            // Runs after every response, so the empty-state view with its message reflects the
            // adapter's current contents.
            CommonMethod.dealEmptyList(getActivity(), teamMessageAdapter, listView,
                    getString(R.string.empty_team_mes_text), 0, emptyView);
        }

        @Override
        public void onRefresh() {
            // A null time asks for the newest applications.
            AppRequest.StartGetTeamApplyRequest(getActivity(), null, this, "", null, null);
        }

        @Override
        public void onLoadMore() {
            // The adapter's last time value is the paging cursor for the next page.
            AppRequest.StartGetTeamApplyRequest(getActivity(), null, this, "", teamMessageAdapter.getLastTime(), null);
        }

        @OnClick({R.id.back_button})
        public void back(View view) {
            getActivity().onBackPressed();
        }
    }

}
