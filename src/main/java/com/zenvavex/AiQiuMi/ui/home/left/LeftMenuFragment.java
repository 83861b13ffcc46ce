/*
 * Hosts the left drawer as an expandable pull-to-refresh list, with three header views (profile
 * header, count tabs, menu items) stacked above a team adapter. Each refresh requests the home
 * data and, for a logged-in user, that user's details. connnectFinish tells the replies apart by
 * request URL. It pushes the user into all three headers, or the category list into the menu
 * block. Events from the shared message receiver trigger a refresh or a redraw. The listener is
 * unregistered and both requests are cancelled when the view is destroyed.
 */
package com.zenvavex.AiQiuMi.ui.home.left;

import android.os.Bundle;

import com.ralvarex.exception.HttpException;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.CateInfo;
import com.zenvavex.AiQiuMi.bean.HomeData;
import com.zenvavex.AiQiuMi.bean.Team;
import com.zenvavex.AiQiuMi.bean.UserInfor;
import com.zenvavex.AiQiuMi.common.EventUtils;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.reciver.AiQiuMiMessageReciver;
import com.zenvavex.AiQiuMi.reciver.EventListener;
import com.zenvavex.AiQiuMi.ui.adapter.SelectBallListAdpater;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class LeftMenuFragment extends BaseFragment implements XExpandableListView.IXListViewListener {
    private LeftListUseInforHeaderView leftListUseInforHeaderView;

    private LeftListMenuItemsView  leftListMenuItemsView;

    private SelectBallListAdpater  selectBallListAdpater;

    @ViewInject(R.id.select_ball_list_view)
    private XExpandableListView selectBallListView;

    private LeftListTabView leftTabView;
    ArrayList<CateInfo> cateInfo;

    private AiQiuMiApplication aiQiuMiApplication;
    @Override
    protected int getRootViewLayout() {
        return R.layout.left_menu_layout;
    }

    /**
     * Login and logout reload everything, while attention changes only redraw the existing team
     * list.
     */
    private EventListener eventListener = new EventListener(){
        @Override
        public void onAttenion() {
            refreshAdapter();
        }

        @Override
        public void onLogout() {
            onRefresh();
        }

        @Override
        public void onLogin() {
            onRefresh();
        }

        @Override
        public void uploadAttentionTeams() {
            refreshAdapter();
        }

        @Override
        public void refreshAlertNew() {
            super.refreshAlertNew();
        }
    };
    @Override
    protected void onCreatedData(Bundle savedInstanceState) {
        cateInfo = new ArrayList<CateInfo>();
        aiQiuMiApplication  = (AiQiuMiApplication) getActivity().getApplication();
        // Registered here and removed in onDestroyView, so the static listener list holds this
        // fragment only while its view exists.
        AiQiuMiMessageReciver.eventListeners.add(eventListener);
            // 创建列表头部
            leftListUseInforHeaderView = new LeftListUseInforHeaderView(getActivity());
            leftListMenuItemsView = new LeftListMenuItemsView(getActivity());
            leftTabView = new LeftListTabView(getActivity(), LeftListTabView.LEFT);
            // Headers appear in the order they are added. Passing false makes each of them
            // non-selectable.
            selectBallListView.addHeaderView(leftListUseInforHeaderView.getView(), null, false);
            selectBallListView.addHeaderView(leftTabView.getView(), null, false);
            selectBallListView.addHeaderView(leftListMenuItemsView.getView(),null,false);
            // teamList is initialised at its declaration, which runs before this method, so the
            // adapter receives a non-null list.
            selectBallListAdpater = new SelectBallListAdpater(getActivity(),selectBallListView,teamList);
            selectBallListView.setAdapter(selectBallListAdpater);
            selectBallListView.setXListViewListener(this);
            onRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //解除
        AiQiuMiMessageReciver.eventListeners.remove(eventListener);
        // These are the same two URLs that connnectFinish matches replies against.
        AppRequest.cancelRecentlyRequest("http://server.ballclub.example/index.php?app=api&mod=Index&act=index");
        AppRequest.cancelRecentlyRequest("http://api.ballclub.example/index.php?app=api&mod=User&act=info");
    }

    @Override
    public void preparUISendRequest() {

    }

    @Override
    public void unAvailableNetwork() {
        super.unAvailableNetwork();
        // The pull-down indicator is stopped on every outcome: no network, a failed connection,
        // and a finished request.
        selectBallListView.stopRefresh();
    }

    @Override
    public void connectFail(String url, HttpException e, String msg) {
        super.connectFail(url, e, msg);
        selectBallListView.stopRefresh();
    }

    @Override
    public void connnectFinish(String url,int code, Object o, String msg) {
        selectBallListView.stopRefresh();
        // Replies are routed by exact URL equality. Any other URL is ignored apart from stopping
        // the refresh.
        if(url.equals("http://api.ballclub.example/index.php?app=api&mod=User&act=info")){
            if(o!=null){

                if(leftListUseInforHeaderView!=null){
                    leftListUseInforHeaderView.loadData2Views((UserInfor) o);
                    // The menu block gets the user through its public field, which enables its
                    // click handlers. Its credit text is the nested score value converted with
                    // String.valueOf.
                    leftListMenuItemsView.userInfor = (UserInfor) o;
                    leftListMenuItemsView.setCreditToView(String.valueOf(leftListMenuItemsView.userInfor.CreditStr.credit.score.value));
                    leftTabView.loadData2Views((UserInfor) o);
                }

            }
        }else if(url.equals("http://server.ballclub.example/index.php?app=api&mod=Index&act=index")){
            if(o!=null){
                HomeData homeData = (HomeData) o;
                // A missing or empty category list leaves the menu block as it is.
                if(homeData.cateList!=null&&homeData.cateList.size()>0){
                    refreshLeftHeader(homeData.cateList);
                }
            }
        }
    }

    public void refreshLeftHeader(ArrayList<CateInfo> cateInfo) {
        leftListMenuItemsView.refresh(cateInfo);
    }
    /**
     * 刷新
     */
    public void refreshAdapter() {
        if(selectBallListAdpater!=null){
            selectBallListAdpater.notifyDataSetChanged();
        }
    }
    private List<Team> teamList = new ArrayList<Team>();

    @Override
    public void onRefresh() {
        //发送请求
        AppRequest.StartGetHomeDatasRequest(getActivity(), null, this);
        // A logged-in user adds a second request for that user's details. With no user, the
        // refresh stops at once, all three headers are blanked and the credit text is set to
        // empty.
        if(aiQiuMiApplication.getLoginUser()!=null){
            AppRequest.StartGetUserInforRequest(getActivity(), null, this, aiQiuMiApplication.getLoginUser().uid);
        }else if(aiQiuMiApplication.getLoginUser()==null){
            selectBallListView.stopRefresh();
            if(leftListUseInforHeaderView!=null){
                leftListUseInforHeaderView.loadData2Views(null);
                leftListMenuItemsView.setCreditToView("");
            }
            if(leftTabView!=null){
                leftTabView.loadData2Views(null);
            }
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Both events are logged on every resume, not only the first one.
        EventUtils.setEvent("Personal", "PV");
        EventUtils.setEvent("Home", "personalButtonTap");
    }

    @Override
    public void onStart() {
        super.onStart();
        onRefresh();
    }
}
