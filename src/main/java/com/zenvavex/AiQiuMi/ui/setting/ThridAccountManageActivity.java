/*
 * Lets the logged-in user link and unlink QQ, Sina Weibo and WeiXin accounts. The activity only
 * hosts a fragment and passes activity results on to its SSO handler. The fragment keeps the user
 * from the application object and, in onResume, draws each linked account on the row for its type.
 * Tapping an empty row starts that platform's authorization and then a bind request; tapping a
 * filled row asks before sending an unbind request. Both request callbacks edit the user's local
 * account list and then call onResume directly to redraw the rows.
 */
package com.zenvavex.AiQiuMi.ui.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.ThridAccountInfor;
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.net.SimpleProcesserCallBack;
import com.zenvavex.AiQiuMi.sso.QQ.QQ;
import com.zenvavex.AiQiuMi.sso.SsoLoginListener;
import com.zenvavex.AiQiuMi.sso.sina.SinaWeibo;
import com.zenvavex.AiQiuMi.sso.wx.WeiXin;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;
import com.zenvavex.AiQiuMi.ui.views.LabelLinearLayout;
import com.zenvavex.AiQiuMi.ui.views.dialog.CustomDialog;

import java.util.ArrayList;

public class ThridAccountManageActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment it already holds, so adding one
        // here would stack a second copy over it.
        if (savedInstanceState == null) {
            ThridAccountManageFragment thridAccountManageFragment = new ThridAccountManageFragment();
            thridAccountManageFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, thridAccountManageFragment).commit();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SSO flows that finish by returning to this activity complete through mSsoHandler; when
        // it is null the result is only seen by the superclass.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    public static class ThridAccountManageFragment extends BaseFragment {
        @ViewInject(R.id.weixin_view)
        private LabelLinearLayout weixinView;
        @ViewInject(R.id.qq_view)
        private LabelLinearLayout qqView;
        @ViewInject(R.id.sina_view)
        private LabelLinearLayout sinaView;

        /**
         * Each of these three is set in onResume from the user's list, and stays null when that
         * platform has no linked account. The click handlers read that null to choose between
         * linking and unlinking.
         */
        private ThridAccountInfor qqThridAccountInfor;
        private ThridAccountInfor weiboThridAccountInfor;
        private ThridAccountInfor weixinThridAccountInfor;
        User loginUser;
        private CustomDialog cancelBindDialog;
        @Override
        protected int getRootViewLayout() {
            return R.layout.thrid_account_manage_layout;
        }

        @Override
        protected void onCreatedData(Bundle savedInstanceState) {
            AiQiuMiApplication aiQiuMiApplication = (AiQiuMiApplication) getActivity().getApplication();
            loginUser = aiQiuMiApplication.getLoginUser();
            // The dialog is built once and reused by all three rows. Which account it acts on is
            // read from willCancelBindAccountInfor when confirm is pressed.
            cancelBindDialog = new CustomDialog(getActivity(), getActivity().getString(R.string.alert_title),
                    getActivity().getString(R.string.cancel_bind_alert_str), new CustomDialog.OnButtonsClickListener() {
                @Override
                public void confrim(Dialog dialog, View v) {
                    // Sends the linked account's sid and type to the server. When the request
                    // finishes, that same instance is removed from the local list and the rows are
                    // redrawn.
                    if(willCancelBindAccountInfor != null){
                        AppRequest.StartCancelBindThridSsoRequest(getActivity(), null, new SimpleProcesserCallBack<String>((BaseActivity) getActivity()){
                            @Override
                            public void connnectFinish(String url, int code, String s, String msg) {
                                super.connnectFinish(url, code, s, msg);
                                loginUser.thridAccountInfors.remove(willCancelBindAccountInfor);
                                willCancelBindAccountInfor = null;
                                ThridAccountManageFragment.this.onResume();
                            }
                        }, willCancelBindAccountInfor.sid, willCancelBindAccountInfor.type);
                    }
                    // The dialog closes whether or not a request was sent.
                    dialog.cancel();
                }

                @Override
                public void cancel(Dialog dialog, View v) {
                    dialog.cancel();
                }
            });
        }

        @Override
        public void onResume() {
            super.onResume();
            // Texts are cleared first so a row whose account has just been removed shows empty.
            // Without this it would keep the old name.
            qqView.setText("");
            sinaView.setText("");
            weixinView.setText("");
            if(loginUser != null && loginUser.thridAccountInfors != null){
                qqThridAccountInfor = null;
                weixinThridAccountInfor = null;
                weiboThridAccountInfor = null;
                // Rows are matched by the exact type strings "qq", "sina" and "weixin". An entry
                // with any other type is ignored. If two entries share a type, the later one wins.
                for (ThridAccountInfor thridAccountInfor : loginUser.thridAccountInfors) {
                      if(thridAccountInfor.type.equals("qq")){
                          qqThridAccountInfor = thridAccountInfor;
                          qqView.setText(thridAccountInfor.uname);
                      }else if(thridAccountInfor.type.equals("sina")){
                            weiboThridAccountInfor = thridAccountInfor;
                          sinaView.setText(thridAccountInfor.uname);
                      }else if(thridAccountInfor.type.equals("weixin")){
                            weixinThridAccountInfor = thridAccountInfor;
                          weixinView.setText(thridAccountInfor.uname);
                      }
                }
            }
        }

        @OnClick(R.id.button_return)
        public void back(View view){
            getActivity().onBackPressed();
        }
        @OnClick(R.id.sina_view)
        public void sinaAuth(View view){
            // A null field means this platform has no linked account, so authorization is started.
            // Otherwise the tap is taken as a request to unlink.
            if(weiboThridAccountInfor == null ){
                SinaWeibo sinaWeibo = new SinaWeibo((BaseActivity) getActivity(), new SsoLoginListener() {
                    @Override
                    public void success(User user) {
                        if(user != null){
                            // A null user from the platform login sends no bind request.
                            AppRequest.StartBindThridAccountRequest(getActivity(),
                                    null, new BindSimpleProcesserCallBack((BaseActivity) getActivity(), user), user);
                        }
                    }
                });
                sinaWeibo.authorize();
            }else{
               // Records which account the shared dialog's confirm button should unlink.
               willCancelBindAccountInfor = weiboThridAccountInfor;
                cancelBindDialog.show();
            }
        }
        @OnClick(R.id.weixin_view)
        public void weixinAuth(View view){
            // Same link or unlink choice as the Sina row. WeiXin comes from a shared instance and
            // starts through auth rather than authorize.
            if(weixinThridAccountInfor == null){
                WeiXin sinaWeibo = WeiXin.getInstance(getActivity());
                sinaWeibo.auth( new SsoLoginListener() {
                    @Override
                    public void success(User user) {
                        if(user != null){
                            AppRequest.StartBindThridAccountRequest(getActivity(),
                                    null, new BindSimpleProcesserCallBack((BaseActivity) getActivity(), user), user);
                        }
                    }
                });
            }else{
                willCancelBindAccountInfor = weixinThridAccountInfor;
                cancelBindDialog.show();
            }
        }

        @OnClick(R.id.qq_view)
        public void qqAuth(View view){
            // Same link or unlink choice as the other rows, using the QQ login.
            if(qqThridAccountInfor == null){
                QQ qq = new QQ(getActivity(), new SsoLoginListener() {
                    @Override
                    public void success(User user) {
                        if(user != null){
                            AppRequest.StartBindThridAccountRequest(getActivity(),
                                    null, new BindSimpleProcesserCallBack((BaseActivity) getActivity(), user), user);
                        }
                    }
                });
                qq.authorize();
            }else{
                willCancelBindAccountInfor = qqThridAccountInfor;
                cancelBindDialog.show();
            }
        }
        /**
         * Holds the account picked for unlinking, from the tap until confirm finishes. It is
         * shared by the three click handlers and the dialog callback.
         */
        ThridAccountInfor willCancelBindAccountInfor;


        /**
         * Callback for a bind request that holds the platform user it was made for. When the
         * request finishes, it adds a matching entry to the local list.
         */
        class BindSimpleProcesserCallBack extends SimpleProcesserCallBack<String>{
            private User user;

            public BindSimpleProcesserCallBack(BaseActivity activity, User user) {
                super(activity);
                this.user = user;
            }

            @Override
            public void connnectFinish(String url, int code, String s, String msg) {
                super.connnectFinish(url, code, s, msg);
                if(user != null){
                    ThridAccountInfor thridAccountInfor = new ThridAccountInfor();
                    // The platform login becomes sid, which the unbind request later sends back.
                    // The type must be one of the strings onResume matches, or the new entry never
                    // shows on a row.
                    thridAccountInfor.sid = user.login;
                    thridAccountInfor.type = user.type;
                    thridAccountInfor.headimg = user.headimg;
                    thridAccountInfor.uname = user.uname;
                    // A user with no linked accounts yet may have a null list, so it is created
                    // before the first add.
                    if(loginUser.thridAccountInfors == null){
                        loginUser.thridAccountInfors = new ArrayList<ThridAccountInfor>();
                    }
                    loginUser.thridAccountInfors.add(thridAccountInfor);
                    // Calls onResume directly so the new entry's name shows on its row and the
                    // tracked field is set. Without this, a second tap would try to link again.
                    ThridAccountManageFragment.this.onResume();
                }
            }
        }
    }

}
