/*
 * Shows a user profile page. It decides whether the profile belongs to the signed-in user by
 * comparing the signed-in uid with the uid from the arguments, then requests that user's info. The
 * reply reaches connnectFinish, which fills the header view, the tab view and the labeled rows,
 * and keeps the result in userInfor. On one's own page, taps on birthday, height, weight, position
 * and foot open wheel dialogs; a confirmed change updates userInfor and the row, then sends a
 * request carrying only that field. On someone else's page the operation button opens block and
 * report sheets whose choices come back through mHanlder, and an EventBus registration lets
 * RefreshHomeDate events trigger a reload.
 */
package com.zenvavex.AiQiuMi.ui.home.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvarex.event.EventBus;
import com.ralvarex.util.PixelUtil;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.Medal;
import com.zenvavex.AiQiuMi.bean.UserInfor;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.common.EventUtils;
import com.zenvavex.AiQiuMi.eventbus.RefreshHomeDate;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.dialog.WheelDialog;
import com.zenvavex.AiQiuMi.ui.home.left.LeftListTabView;
import com.zenvavex.AiQiuMi.ui.views.LabelLinearLayout;
import com.zenvavex.AiQiuMi.ui.views.dialog.CustomDialog;
import com.zenvavex.AiQiuMi.ui.views.wheel.DateWheelDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyUserCenterFragment  extends BaseFragment {
    @ViewInject(R.id.title_view)
    private TextView title_view;
    @ViewInject(R.id.operation_view)
    private ImageButton operation_view;
    @ViewInject(R.id.id_view)
    private LabelLinearLayout id_view;
    @ViewInject(R.id.brithday_view)
    private LabelLinearLayout brithdayView;
    @ViewInject(R.id.height_view)
    private LabelLinearLayout heightView;
    @ViewInject(R.id.weight_view)
    private LabelLinearLayout weightView;
    @ViewInject(R.id.position_view)
    private LabelLinearLayout positionView;
    @ViewInject(R.id.lr_foot_view)
    private LabelLinearLayout lrFootView;
    @ViewInject(R.id.team_view)
    private LabelLinearLayout teamView;
    @ViewInject(R.id.ll_user_center)
    private LinearLayout user_center;
    @ViewInject(R.id.attent_circle_view)
    private LabelLinearLayout attent_circle_view;

    private FriendCenterHeaderView userCenterHeaderView;
    private LeftListTabView leftTabView;

    /**
     * Null until the first info reply arrives; the team, circle and medal handlers do nothing
     * while it is null.
     */
    private UserInfor userInfor;

    @ViewInject(R.id.desc_view)
    private LabelLinearLayout userDescView;
    @ViewInject(R.id.medal_icon_frame)
    private LinearLayout medalIconFrame;
    /**
     * Signed-in user's uid; when it equals uid the page is the user's own and the editing handlers
     * are active.
     */
    private String loginUid;
    private String uid;

    @Override
    protected int getRootViewLayout() {
        return R.layout.usercenter_layout;
    }

    @Override
    public void onResume() {
        // Logs a page view only once info has loaded; the first load logs from initView instead.
        if(userInfor != null){
            EventUtils.setEvent("PersonalDetail", "PV", userInfor.uid);
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreatedData so this fragment stops receiving events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onCreatedData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        AiQiuMiApplication application = (AiQiuMiApplication) getActivity().getApplication();
        loginUid = application.getLoginUser().uid;
        // The viewed uid defaults to the signed-in user. Arguments replace it, and a missing key
        // gives an empty string, which differs from any non-empty loginUid, so such a page is
        // read-only.
        uid = application.getLoginUser().uid;
        if(bundle != null){
            uid = bundle.getString("uid", "");
        }

        // Registration lets onEventMainThread receive RefreshHomeDate events.
        EventBus.getDefault().register(this);
        userCenterHeaderView = new FriendCenterHeaderView(getActivity());
        leftTabView= new LeftListTabView(getActivity(), LeftListTabView.NOT_LEFT);
        // The header goes first and the tab view second, ahead of the rows already in the layout.
        user_center.addView(userCenterHeaderView.getView(), 0);
        user_center.addView(leftTabView.getView(), 1);
        // This fragment is passed as the callback, so the reply is handled in connnectFinish.
        AppRequest.StartGetUserInforRequest(getActivity(), null, this, uid);
    }

    @Override
    public void connnectFinish(String netAdress, int httpCode, Object object, String errMsg) {
        super.connnectFinish(netAdress, httpCode, object, errMsg);
        // Replies are told apart by request address. An info reply with a non-null object fills
        // all views, and an unsetblack reply only shows errMsg, and only when it is not empty.
        if(netAdress.equals("http://api.ballclub.example/index.php?app=api&mod=User&act=info") && object != null ){
            userCenterHeaderView.loadData2Views((UserInfor)object);
            leftTabView.loadData2Views((UserInfor)object);
            initView((UserInfor)object);
        }else if(netAdress.equals("http://api.sports.example/index.php?app=api&mod=Friendships&act=unsetblack") && !TextUtils.isEmpty(errMsg)){
            Toast.makeText(getActivity(), errMsg, Toast.LENGTH_SHORT).show();
        }
    }

    private void initView(UserInfor info) {
        if(info != null){
            // Logs a page view for every loaded profile, including reloads triggered by
            // RefreshHomeDate.
            EventUtils.setEvent("PersonalDetail", "PV", info.uid);
            this.userInfor = info;
            // On one's own page the title is fixed and the operation button is hidden; someone
            // else's page shows the button that opens the block and report sheets.
            if(loginUid.equals(uid)){
                title_view.setText("我的主页");
                operation_view.setVisibility(View.GONE);
                attent_circle_view.setLableText("我的圈子");
            }else{
                title_view.setText("TA的主页");
                operation_view.setVisibility(View.VISIBLE);
                attent_circle_view.setLableText("TA的圈子");
            }
            id_view.setText(info.uid);
            brithdayView.setText(info.bron);
            // A height of 175 shows as "175CM"; onSelected4HeightView strips this suffix again,
            // and modifyHeight treats "0CM" as unset.
            heightView.setText(new StringBuilder(String.valueOf(info.height)).append("CM").toString());
            weightView.setText(new StringBuilder(String.valueOf(info.weight)).append("KG").toString());
            positionView.setText(info.position);
            // An lr of 0 leaves the foot row unchanged; 1 shows the left-foot label and any other
            // value the right-foot label, matching the index + 1 stored by onSelected4FootView.
            if(info.lr != 0) {
                lrFootView.setText(info.lr == 1 ? getActivity().getString(R.string.left_foot_label) : getActivity().getString(R.string.right_foot_label));
            }
            loadMedal2Views(info);
        }

    }

    private void loadMedal2Views(UserInfor info) {
        // With no medal list the frame keeps what it had. Otherwise it is cleared and rebuilt with
        // one image per non-null medal, each spaced 10dp to its right and vertically centered.
        if(info.medals != null){
            medalIconFrame.removeAllViews();
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT ,  LinearLayout.LayoutParams.WRAP_CONTENT);
            ll.rightMargin = PixelUtil.dp2px(getActivity() , 10);
            ll.gravity = Gravity.CENTER_VERTICAL;
            for (Medal medal : info.medals) {
                if(medal != null ){
                    ImageView itemView = new ImageView(getActivity());
                    // Loads the small icon asynchronously into the new view.
                    ImageLoader.getInstance().displayImage(medal.small_src, itemView);
                    medalIconFrame.addView(itemView, ll);
                }
            }
        }
    }

    @OnClick(R.id.back_view)
    private void back(View v){
        getActivity().onBackPressed();
    }
    @OnClick(R.id.team_view)
    private void openTeam(View v){
        // Ignores taps until info has loaded.
        if(userInfor == null) return;
        EventUtils.setEvent("PersonalDetail", "teamButtonTap");
        Intent it = new Intent(getActivity() , MyUserCenterTeamActivity.class);
        // Passes the loaded profile's uid, which after a RefreshHomeDate reload can differ from
        // the uid field.
        it.putExtra("uid", userInfor.uid);
        getActivity().startActivity(it);
    }
    @OnClick(R.id.attent_circle_view)
    private void attentCircle(View v){
        if(userInfor != null) {
            EventUtils.setEvent("PersonalDetail", "groupButtonTap");
            Intent it = new Intent(getActivity() , AttentCirclrActivity.class);
            it.putExtra("uid", userInfor.uid);
            startActivity(it);
        }

    }

    @OnClick(R.id.desc_view)
    public void openMedalPage(View v){
        // Only the owner can open the medal list, and only after info has loaded.
        if(uid.equals(loginUid) && userInfor != null){
            Intent it = new Intent(getActivity() , UserMedalListActivity.class);
            if(userInfor.medals != null){
                // The medal list is wrapped as the single element of an ArrayList, which goes
                // through the Serializable putExtra overload and is stored under medalList.
                ArrayList<List<Medal>> data = new ArrayList<List<Medal>>();
                data.add(userInfor.medals);
                it.putExtra("medalList", data);
            }

            startActivityForResult(it, 24);
        }
    }

    /**
     * Reloads info for the event's uid through the same connnectFinish path. The uid field itself
     * is not changed, so ownership checks still use the uid from the arguments.
     */
    public void onEventMainThread(RefreshHomeDate event) {
        if (event != null) {
            AppRequest.StartGetUserInforRequest(getActivity(), null, this, event.uid);
        }
    }

    @OnClick(R.id.brithday_view)
    public void modifyBrithday(View v){
        // Only the owner may edit; on other pages the tap does nothing.
        if(loginUid.equals(uid)){
            DateWheelDialog dateWheelDialog = new DateWheelDialog(getActivity());
            dateWheelDialog.setListener(new CustomDialog.OnButtonsClickListener() {

                @Override
                public void confrim(Dialog dialog, View v) {
                    dialog.cancel();
                    String date = ((DateWheelDialog)dialog).getSelectDateStr();
                    // A request is sent only when the chosen date differs from the stored one. The
                    // model and row are updated first, so the row shows the new date without
                    // waiting for the server.
                    if(!date.equals(userInfor.bron)){
                        userInfor.bron = date ;
                        brithdayView.setText(userInfor.bron);
                        NameValuePair nameValuePair = new BasicNameValuePair("bron" , userInfor.bron);
                        AppRequest.StartModifyUserInforRequest(getActivity() ,null ,MyUserCenterFragment.this , nameValuePair);
                    }
                }

                @Override
                public void cancel(Dialog dialog, View v) {
                    dialog.cancel();
                }
            });
            dateWheelDialog.show();
        }
    }
    @OnClick(R.id.height_view)
    public void modifyHeight(View v){
        if(loginUid.equals(uid)){
            WheelDialog wheelDialog = new WheelDialog(getActivity());
            String[] hegihtArr = CommonMethod.getHeightArr();
            wheelDialog.setWheelData(hegihtArr);
            wheelDialog.setListener(new CustomDialog.OnButtonsClickListener() {

                @Override
                public void confrim(Dialog dialog, View v) {
                    dialog.cancel();
                    String item = ((WheelDialog)dialog).getSelectItemValue();
                    onSelected4HeightView(item);
                }

                @Override
                public void cancel(Dialog dialog, View v) {
                    dialog.cancel();

                }
            });
            wheelDialog.show();
            // Preselects the current height after show. A row reading "0CM" (height 0) starts the
            // wheel at "170CM" instead.
            wheelDialog.setCurrentItem(CommonMethod.getItemIndexInArray(heightView.getText().equalsIgnoreCase("0CM") ? "170CM" : heightView.getText() , hegihtArr));
        }
    }

    @OnClick(R.id.weight_view)
    public void  modifyWeight(View v){
        if( loginUid.equals(uid)) {
            WheelDialog wheelDialog = new WheelDialog(getActivity());
            String[] wegihtArr = CommonMethod.getWeightArr();
            wheelDialog.setWheelData(wegihtArr);
            wheelDialog.setListener(new CustomDialog.OnButtonsClickListener() {

                @Override
                public void confrim(Dialog dialog, View v) {
                    dialog.cancel();
                    String item = ((WheelDialog) dialog).getSelectItemValue();
                    onSelected4WeightView(item);
                }

                @Override
                public void cancel(Dialog dialog, View v) {
                    dialog.cancel();

                }
            });
            wheelDialog.show();
            // Same preselection as height, with "0KG" mapped to "60KG".
            wheelDialog.setCurrentItem(CommonMethod.getItemIndexInArray(weightView.getText().equalsIgnoreCase("0KG") ? "60KG" : weightView.getText(), wegihtArr));
        }
    }
    @OnClick(R.id.position_view)
    public void modifyPosition(View v){
        if( loginUid.equals(uid)) {
            WheelDialog wheelDialog = new WheelDialog(getActivity());
            String[] positionArr = getResources().getStringArray(R.array.football_positions);
            wheelDialog.setWheelData(positionArr);
            wheelDialog.setListener(new CustomDialog.OnButtonsClickListener() {

                @Override
                public void confrim(Dialog dialog, View v) {
                    dialog.cancel();
                    String item = ((WheelDialog) dialog).getSelectItemValue();
                    onSelected4PositionView(item);
                }

                @Override
                public void cancel(Dialog dialog, View v) {
                    dialog.cancel();
                }
            });
            wheelDialog.show();
            // Preselects the wheel entry that matches the current position text.
            wheelDialog.setCurrentItem(CommonMethod.getItemIndexInArray(positionView.getText() , positionArr));
        }
    }

    @OnClick(R.id.lr_foot_view)
    public void modifyRl(View v){
        if( loginUid.equals(uid)) {
            WheelDialog wheelDialog = new WheelDialog(getActivity());
            String[] footSlideArr = getResources().getStringArray(R.array.foot_slide_arr);
            wheelDialog.setWheelData(footSlideArr);
            wheelDialog.setListener(new CustomDialog.OnButtonsClickListener() {

                @Override
                public void confrim(Dialog dialog, View v) {
                    dialog.cancel();
                    String item = ((WheelDialog)dialog).getSelectItemValue();
                    onSelected4FootView(item);
                }

                @Override
                public void cancel(Dialog dialog, View v) {
                    dialog.cancel();
                }
            });
            wheelDialog.show();
            // Preselects the wheel entry that matches the foot row's text.
            wheelDialog.setCurrentItem(CommonMethod.getItemIndexInArray(lrFootView.getText(), footSlideArr));
        }
    }

    private void onSelected4HeightView(String res) {
        // Strips the unit and parses the number, so "180CM" becomes 180; an item not in that form
        // makes parseInt throw. Picking the stored value sends nothing.
        int selectHeight = Integer.parseInt(res.replace("CM", ""));
        if(selectHeight != userInfor.height){
            userInfor.height = selectHeight;
            heightView.setText(new StringBuilder(String.valueOf(userInfor.height)).append("CM").toString());
            NameValuePair nameValuePair = new BasicNameValuePair("height" , String.valueOf(userInfor.height));
            AppRequest.StartModifyUserInforRequest(getActivity() ,null , this , nameValuePair);
        }
    }

    private void onSelected4WeightView(String res) {
        // Same parse as height: "72KG" becomes 72, and picking the stored weight sends nothing.
        int selectWeight = Integer.parseInt(res.replace("KG", ""));
        if(selectWeight != userInfor.weight){
            userInfor.weight = selectWeight;
            weightView.setText(new StringBuilder(String.valueOf(userInfor.weight)).append("KG").toString());
            NameValuePair nameValuePair = new BasicNameValuePair("weight" , String.valueOf(userInfor.weight));
            AppRequest.StartModifyUserInforRequest(getActivity() , null , this , nameValuePair);
        }
    }
    private void onSelected4PositionView(String res) {
        // Compares text, so picking the stored position again sends no request.
        if(!res.equals(userInfor.position)){
            userInfor.position = res;
            positionView.setText(userInfor.position);
            NameValuePair nameValuePair = new BasicNameValuePair("position" , userInfor.position);
            AppRequest.StartModifyUserInforRequest(getActivity() , null , this , nameValuePair);
        }
    }

    private void onSelected4FootView(String res) {
        String[] footSlideArr = getResources().getStringArray(R.array.foot_slide_arr);
        // Stores the wheel position plus one, so the first entry becomes 1 and the second 2. These
        // are the codes initView reads back, where 1 selects the left-foot label.
        int resIndex = CommonMethod.getItemIndexInArray(res, footSlideArr) + 1;
        if(resIndex != userInfor.lr){
            userInfor.lr = resIndex;
            lrFootView.setText(res);
            NameValuePair nameValuePair = new BasicNameValuePair("lr" , String.valueOf(userInfor.lr));
            AppRequest.StartModifyUserInforRequest(getActivity(), null , this , nameValuePair);
        }
    }

    @OnClick(R.id.operation_view)
    private void operation(View v){
        // The sheet reports the chosen action by sending a message to mHanlder.
        CommonMethod.showAddBlackAndJuBaoSheet(getActivity(), getActivity().getSupportFragmentManager(), mHanlder);
    }

    private void addBlackList() {
        // Targets the uid of the profile being viewed.
        AppRequest.StartOperateBlackListRequest(getActivity() , null , this ,uid , false);
    }

    // message codes sent back by the block / report sheets
    private Handler mHanlder = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // 11 starts the block request and 22 logs and opens the report dialog. 33 logs and
            // opens the block sheet with this same handler, so its answer also arrives here; other
            // codes are ignored.
            switch (msg.what){
                case 11:
                   addBlackList();
                    break;
                case 22:
                    EventUtils.setEvent("PersonalDetail", "tipoffsButtonTap");
                    CommonMethod.showReport(getActivity(), getFragmentManager(), "举报");
                    break;
                case 33:
                    EventUtils.setEvent("PersonalDetail", "blockButtonTap");
                    CommonMethod.showAddBlackSheet(getActivity(), getActivity().getSupportFragmentManager(), mHanlder);
                    break;
            }
        }
    };
}
