/*
 * Hosts a three-tab page whose radio group swaps three child fragments in and out of fl_content.
 * Each child is created on first selection and then only hidden and shown again, so it keeps its
 * state across tab switches. The static fields fragmentone and fragmentsecond hold the shown
 * top-level child and a data-center sub page; the refresh icon reads them to pick a refresh path.
 * onCreateView fixes the setup order: inflate, look up views, attach listeners, then show tab 0.
 * getShowLeague fetches a DES-encrypted league list, parses it into uniqueBeanList and shows or
 * hides the horizontal list by result.
 */
package com.zenvavex.AiQiuMi.ui.fragment.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvarex.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.zenvavex.AiQiuMi.FootballApplication;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.UniqueBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.adapter.watch.UniqueListAdapter;
import com.zenvavex.AiQiuMi.ui.fragment.BaseFragment;
import com.zenvavex.AiQiuMi.ui.fragment.watch.AllLiveWatchFragment;
import com.zenvavex.AiQiuMi.ui.fragment.watch.AllWatchFragment;
import com.zenvavex.AiQiuMi.ui.fragment.watch.DataCenterFragment;
import com.zenvavex.AiQiuMi.ui.fragment.watch.RecommendLiveWatchFragment;
import com.zenvavex.AiQiuMi.ui.fragment.watch.WatchAssistsFragment;
import com.zenvavex.AiQiuMi.ui.fragment.watch.WatchPointsFragment;
import com.zenvavex.AiQiuMi.ui.fragment.watch.WatchScheduleFragment;
import com.zenvavex.AiQiuMi.ui.fragment.watch.WatchScoreFragment;
import com.zenvavex.AiQiuMi.utils.BroadUtil;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.views.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WatchFragment extends BaseFragment {

    private static final String TAG = "WatchFragment";
    /**
     * Top-level child currently shown, reassigned by select on every tab switch. It is static, so
     * every instance shares it and it outlives this fragment; the refresh click reads it to choose
     * how to refresh.
     */
    public static Fragment fragmentone;
    /**
     * Sub page consulted only when fragmentone is the data-center child; this class reads it but
     * never assigns it.
     */
    public static Fragment fragmentsecond;

    private HorizontalListView matchHorizontalListView;
    private RecommendLiveWatchFragment recommendLiveWatchFragment;
    private AllWatchFragment allWatchFragment;
    private DataCenterFragment dataCenterFragment;
    private FragmentManager mFragmentManager;
    @ViewInject(R.id.rb_gamecenter)
    private RadioButton rb_gamecenter;
    private RadioButton rb_giftcenter;
    private RadioButton rb_tradecenter;
    private RadioGroup radioGroup;
    private ImageView iv_fresh;
    private TextView centerText;
    private RelativeLayout rl_message;

    private UniqueListAdapter uniqueListAdapter;
    /**
     * Backing list for uniqueListAdapter, cleared and refilled in place by getShowLeague, which is
     * why the adapter must be notified after each refill.
     */
    private List<UniqueBean> uniqueBeanList = new ArrayList<UniqueBean>();

    public WatchFragment() {
    }

    public static WatchFragment newInstance(){
        return new WatchFragment();
    }

    @Override
    protected void bindListener() {
        try{
            iv_fresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both live-list tab types refresh through the same broadcast action with no
                    // payload, leaving the reload to whatever receives it.
                    if (fragmentone instanceof  RecommendLiveWatchFragment){
                        BroadUtil.sendBroadReceiverWithNoData(context, "com.zenvavex.AiQiuMi.ui.activity.watch");
                    } else if (fragmentone instanceof  AllLiveWatchFragment || fragmentone instanceof AllWatchFragment) {
                        BroadUtil.sendBroadReceiverWithNoData(context, "com.zenvavex.AiQiuMi.ui.activity.watch");
                    } else if (fragmentone instanceof  DataCenterFragment) {
                        // The data-center tab refreshes by casting the sub page in fragmentsecond
                        // and calling its lazyLoad directly; if fragmentsecond is null or of
                        // another type, the click does nothing.
                        if (fragmentsecond instanceof WatchPointsFragment){
                            ((WatchPointsFragment)fragmentsecond).lazyLoad();
                        }else if (fragmentsecond instanceof WatchScoreFragment){
                            ((WatchScoreFragment)fragmentsecond).lazyLoad();
                        }else if (fragmentsecond instanceof WatchAssistsFragment){
                            ((WatchAssistsFragment)fragmentsecond).lazyLoad();
                        }else if (fragmentsecond instanceof WatchScheduleFragment){
                            ((WatchScheduleFragment)fragmentsecond).lazyLoad();
                        }
                    }
                }
            });
        }catch (Exception e){

        }


    }

    @Override
    protected void initData() {
    }


    /**
     * Shows the child for tab i: 0 is the recommended live list, 1 the all list and 2 the data
     * center. On first use the child is created and added to fl_content, and later it is only
     * shown. Any other i hides every child and commits with none visible, leaving fragmentone
     * unchanged.
     */
    private void select(int i){
        // getFragmentManager returns the manager this fragment itself belongs to, not
        // getChildFragmentManager, so the children are added beside this fragment in the same
        // manager.
        mFragmentManager = getFragmentManager();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // Hides must be queued before the chosen child's add or show; queued after, they would
        // hide the tab just selected.
        hideFragment(transaction);
        switch (i) {
            case 0:
                if(recommendLiveWatchFragment==null){
                    recommendLiveWatchFragment=new RecommendLiveWatchFragment();
                    transaction.add(R.id.fl_content, recommendLiveWatchFragment);
                    fragmentone = recommendLiveWatchFragment;
                }else{
                    transaction.show(recommendLiveWatchFragment);
                    fragmentone = recommendLiveWatchFragment;
                }
                break;
            case 1:
                if(allWatchFragment==null){
                    allWatchFragment=new AllWatchFragment();
                    transaction.add(R.id.fl_content, allWatchFragment);
                    fragmentone = allWatchFragment;
                }else{
                    transaction.show(allWatchFragment);
                    fragmentone = allWatchFragment;
                }
                break;
            case 2:
                if(dataCenterFragment==null){
                    dataCenterFragment=new DataCenterFragment();
                    transaction.add(R.id.fl_content, dataCenterFragment);
                    fragmentone = dataCenterFragment;
                }else{
                    transaction.show(dataCenterFragment);
                    fragmentone = dataCenterFragment;
                }
                break;
            default:
                break;
        }
        // Unlike commit, this does not throw if the host state was already saved, but the switch
        // may then be lost when that state is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Queues a hide for each child created so far; a null child was never added, so there is
     * nothing to hide.
     */
    private void hideFragment(FragmentTransaction transaction){
        if(recommendLiveWatchFragment!=null){
            transaction.hide(recommendLiveWatchFragment);
        }
        if(allWatchFragment!=null){
            transaction.hide(allWatchFragment);
        }
        if(dataCenterFragment!=null){
            transaction.hide(dataCenterFragment);
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time this page becomes visible again, the host activity's message bar is hidden,
        // matching what initView does on creation.
        if(!hidden){
            rl_message.setVisibility(View.GONE);
            LogUtil.d("wangxppiao","unhidden");
        }
    }

    @Override
    protected void initView() {
        iv_fresh = (ImageView)localView.findViewById(R.id.iv_fresh);
        // Found in the host activity's layout rather than localView, so this needs getActivity()
        // to be non-null when initView runs.
        rl_message = (RelativeLayout)getActivity().findViewById(R.id.rl_message);
        rl_message.setVisibility(View.GONE);

        radioGroup = (RadioGroup)localView.findViewById(R.id.rg_tab);
        rb_gamecenter = (RadioButton)localView.findViewById(R.id.rb_gamecenter);
        rb_giftcenter = (RadioButton)localView.findViewById(R.id.rb_giftcenter);
        rb_tradecenter = (RadioButton)localView.findViewById(R.id.rb_tradecenter);
        // Each tab maps to a select index and logs its own analytics event through MobclickAgent;
        // ids outside the three buttons are ignored.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_gamecenter:
                        select(0);
                        MobclickAgent.onEvent(FootballApplication.getInstance(), "462006");
                        break;
                    case R.id.rb_giftcenter:
                        select(1);
                        MobclickAgent.onEvent(FootballApplication.getInstance(), "462007");
                        break;
                    case R.id.rb_tradecenter:
                        select(2);
                        MobclickAgent.onEvent(FootballApplication.getInstance(), "462008");
                        break;
                    default:
                        break;
                }
            }
        });
        // Checking the first button can fire the listener above and so run select(0) before
        // onCreateView calls it.
        rb_gamecenter.setChecked(true);
    }

    /**
     * Requests page 1 of leagues and rebuilds uniqueBeanList from the reply. Every outcome closes
     * the progress dialog: a parsed reply, a JSON failure, any other exception and a network
     * error. A non-200 code shows the server's message in a long toast instead.
     */
    private void getShowLeague() {
        mHttp.getShowLeague(1, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject response) throws JSONException {
                LogUtil.d(TAG, "getShowLeague");
                try {
                    // The reply's data field is an encrypted string that decrypts to JSON carrying
                    // code, info.list and, on failure, message.
                    String temp = DES.decryptDES(response.getString("data"));
                    LogUtil.d(TAG, "data:" + temp);
                    JSONObject data = new JSONObject(temp);
                    String code = data.getString("code");
                    // Cleared before the code check, so a non-200 reply also leaves the list
                    // empty.
                    uniqueBeanList.clear();
                    if (code.equals("200")) {
                        if(!data.isNull("info")){

                            JSONObject info = data.getJSONObject("info");
                            if(!info.isNull("list")){
                                JSONArray feedHot = info.getJSONArray("list");
                                // Each array element becomes one UniqueBean in order; a reply
                                // whose list holds 3 objects yields 3 beans.
                                for (int i=0; i< feedHot.length(); i++){
                                    UniqueBean uniqueBean = Parser.parseUniqueBean(feedHot.getJSONObject(i));
                                    uniqueBeanList.add(uniqueBean);
                                }
                            }

                        }
                        uniqueListAdapter.notifyDataSetChanged();
                        // The list view is visible only when at least one bean was parsed; a
                        // missing info or list gives an empty list and hides it.
                        if (uniqueBeanList.size() > 0 && uniqueBeanList != null){
                            matchHorizontalListView.setVisibility(View.VISIBLE);
                        }else {
                            matchHorizontalListView.setVisibility(View.GONE);
                        }

                    } else {
                        String message = data.getString("message");
                        ToastUtil.showLongToast(context,
                                message);
                    }
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressDialog();
                } catch (Exception e) {
                    closeProgressDialog();
                }
            }

            @Override
            public void onHttpErr(String errMsg) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState){
        // The setup order matters: views must exist before initView looks them up, and iv_fresh
        // must be assigned before bindListener attaches its click handler.
        localView = inflater.inflate(R.layout.fragment_fans, container, false);
        centerText = (TextView)localView.findViewById(R.id.center_txt);
        centerText.setTextSize(17);
        centerText.setTextColor(getResources().getColor(R.color.white));
        initView();
        initData();
        bindListener();
        // If initView's setChecked already ran select(0), the child exists and this call takes the
        // show branch; otherwise it creates and adds the first child.
        select(0);
        return localView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
