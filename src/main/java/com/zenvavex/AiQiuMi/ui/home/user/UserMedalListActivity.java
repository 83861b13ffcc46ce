/*
 * Shows the medals a user already holds and lets them redeem a code for a new medal. The activity
 * passes its intent extras to UserMedalListFragment, which draws one inflated row per medal, or an
 * empty view when there are none. Tapping submit pushes ExchangeMedalFragment over the list on the
 * back stack, holding a reference back to the list. When an exchange succeeds, the "medal" object
 * is parsed from the JSON reply, passed to addMedal, and the form is popped. addMedal adds the row
 * and sets the activity result to the full updated list, so the caller can refresh.
 */
package com.zenvavex.AiQiuMi.ui.home.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvarex.string.json.ZdfJson;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.Medal;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;
import com.zenvavex.AiQiuMi.ui.views.LinearLayoutICS;

import java.util.ArrayList;
import java.util.List;

/**
 * 已有的奖章
 *
 */
public class UserMedalListActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UserMedalListFragment userMedalListFragment = new UserMedalListFragment();
        userMedalListFragment.setArguments(getIntent().getExtras());
        if(savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(android.R.id.content, userMedalListFragment).commit();
    }



    /**
     * Form for entering an exchange code; it reports the redeemed medal to the list fragment that
     * was set through setUserMedalListFragment before the form was shown.
     */
    public static class ExchangeMedalFragment extends BaseFragment<String> {

        private UserMedalListFragment userMedalListFragment;

        public void setUserMedalListFragment(UserMedalListFragment userMedalListFragment) {
            this.userMedalListFragment = userMedalListFragment;
        }

        @ViewInject(R.id.num_input_view)
        private EditText inputNumView;
        @Override
        protected int getRootViewLayout() {
            return R.layout.exchange_medal_layout;
        }

        @Override
        protected void onCreatedData(Bundle savedInstanceState) {

        }

        @Override
        public void connnectFinish(String url, int status, String result, String errorMsg) {
            super.connnectFinish(url, status, result, errorMsg);
            // The error toast and the result parsing are independent, so one reply can show a
            // message and still add a medal.
            if(!TextUtils.isEmpty(errorMsg)){
                Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
            }
            if(!TextUtils.isEmpty(result)){
                ZdfJson<Medal> zdfJson = new ZdfJson<Medal>(getActivity(), result);
                try {
                    // If parsing throws, the catch below skips onBackPressed, so the form stays
                    // open.
                    Medal medal = zdfJson.getObject("medal", Medal.class);
                    if(userMedalListFragment != null){
                        userMedalListFragment.addMedal(medal);
                    }
                    // This pops the back-stack entry added by exchange and returns to the list.
                    getActivity().onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @OnClick(R.id.submit_button)
        public void submit(View view){
            String content = inputNumView.getText().toString();
            // An empty code sends no request. This fragment is passed as the callback, so the
            // reply arrives in connnectFinish.
            if(!TextUtils.isEmpty(content)){
                AppRequest.StartExchangeMedalRequest(getActivity(), null, this, content);
            }
        }

        @OnClick(R.id.access_back_view)
        public void back(View view){
            getActivity().onBackPressed();
        }

    }

    public static class UserMedalListFragment extends BaseFragment<List<Medal>> {

        @ViewInject(R.id.medals_frame)
        private LinearLayoutICS medalsframe;
        @ViewInject(R.id.empty_view)
        private View emptyView;
        private List<Medal> medals;

        @Override
        protected int getRootViewLayout() {
            return R.layout.user_medal_list_layout;
        }

        @Override
        protected void onCreatedData(Bundle savedInstanceState) {
            Bundle data = getArguments();
            if(data != null){
                // When arguments are present, "medalList" must exist and its first element must be
                // the whole medal list, because element 0 is cast to List<Medal> rather than the
                // collection being read as medals.
                ArrayList<Parcelable> medalCollection = data.getParcelableArrayList("medalList");
                medals = (List<Medal>) medalCollection.get(0);
                loadMedalData2View(medals);
            }
        }

        @Override
        public void connnectFinish(String url, int status, List<Medal> data, String errorMsg) {
            super.connnectFinish(url, status, data, errorMsg);
            // A list from any request redraws every row through the same path as the initial
            // arguments; a null or empty list shows the empty view.
            loadMedalData2View(data);
        }

        @OnClick(R.id.access_back_view)
        public void back(View view){
            getActivity().onBackPressed();
        }

        @OnClick(R.id.submit_button)
        public void exchange(View view){
            ExchangeMedalFragment exchangeMedalFragment = new ExchangeMedalFragment();
            // Passing this lets the form call addMedal directly. addToBackStack makes back remove
            // only the form and leave the list underneath.
            exchangeMedalFragment.setUserMedalListFragment(this);
            getActivity().getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, exchangeMedalFragment)
                    .addToBackStack(null).commit();
        }

        /**
         * A null medal changes nothing. Otherwise the medal is appended and one row is added
         * without redrawing the others.
         */
        public void addMedal(Medal medal){
            if(medal != null){
                if(medals == null){
                    medals = new ArrayList<Medal>();
                }
                medals.add(medal);
                medalsframe.addView(createMedalItemViews(medal));
                emptyView.setVisibility(View.GONE);
                Intent it = new Intent();
                // The result holds a new ArrayList copy that is not wrapped like the arguments
                // were; two held medals plus the new one give three entries.
                it.putExtra("medalList",  new ArrayList<Medal>(medals));
                getActivity().setResult(Activity.RESULT_OK, it);
            }

        }

        /**
         * Returns null for a null medal. The row is inflated with no parent and is added to
         * medalsframe by the caller.
         */
        private View createMedalItemViews(Medal medal) {
            View itemView = null;
            if(medal != null){
                itemView = LayoutInflater.from(getActivity()).inflate(R.layout.user_medal_list_item_layout, null);
                TextView medalinforview = (TextView) itemView.findViewById(R.id.medal_infor_view);
                ImageView medallogoview = (ImageView) itemView.findViewById(R.id.medal_logo_view);
                ImageLoader.getInstance().displayImage(medal.small_src, medallogoview);
                medalinforview.setText(medal.name);
            }
            return itemView;
        }

        private void loadMedalData2View(List<Medal> data) {
            // Both branches clear medalsframe first, so calling this again replaces the rows
            // instead of adding duplicates.
            if(data != null && !data.isEmpty()){
                medalsframe.removeAllViews();
                for(Medal medal : data){
                    View view = createMedalItemViews(medal);
                    if(view != null){
                        medalsframe.addView(view);
                    }
                }
                emptyView.setVisibility(View.GONE);
            }else{
                medalsframe.removeAllViews();
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }
}
