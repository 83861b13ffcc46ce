/*
 * Runs the login screen. The activity puts a single LoginFragment into its content area. The
 * fragment checks the typed phone number and password, or takes a User from one of three
 * third-party sign-in flows, and then sends the same login request either way. Results come back
 * through connnectFinish: a successful login saves the login state and asks for the user's push
 * tags and alias, and the reply to that second request registers them with JPush. While its view
 * exists, the fragment is also listed in AiQiuMiMessageReciver's shared listeners, so a login
 * event closes the activity.
 */
package com.zenvavex.AiQiuMi.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.ralvarex.string.ZdfStringUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.Audience;
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.reciver.AiQiuMiMessageReciver;
import com.zenvavex.AiQiuMi.reciver.EventListener;
import com.zenvavex.AiQiuMi.sso.QQ.QQ;
import com.zenvavex.AiQiuMi.sso.SsoLoginListener;
import com.zenvavex.AiQiuMi.sso.sina.SinaWeibo;
import com.zenvavex.AiQiuMi.sso.wx.WeiXin;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;

import java.util.ArrayList;
import java.util.HashSet;

public class LoginActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Add the fragment only on first creation; after a recreate the fragment manager restores
        // the earlier one, and adding another would stack two login fragments in the content area.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LoginFragment()).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When mSsoHandler is set, every activity result is passed on to it, so a third-party
        // authorization started from the fragment can receive its reply through the host activity.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    public static class LoginFragment extends BaseFragment {

        /**
         * Closes the host activity when a login event reaches this listener through the receiver's
         * static list.
         */
        private EventListener  eventListener = new EventListener() {
            @Override
            public void onLogin() {
                getActivity().finish();
            }
        };

        @ViewInject(R.id.email_edit_view)
        private  EditText emailEditView;

        @ViewInject(R.id.password_edit_view)
        private  EditText passwordEditView;

        @Override
        protected int getRootViewLayout() {
            return R.layout.login_layout;
        }

        @Override
        protected void onCreatedData(Bundle savedInstanceState) {
            // Registered here and removed in onDestroyView; without the removal, the static list
            // would keep holding this fragment after its view is gone.
            AiQiuMiMessageReciver.eventListeners.add(eventListener);
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            AiQiuMiMessageReciver.eventListeners.remove(eventListener);
        }

        @OnClick(R.id.login_button)
        public void login(View view) {
            String userName = emailEditView.getText().toString();
            String password = passwordEditView.getText().toString();
            // The checks run in order: empty name, empty password, then phone-number format, and
            // only the first one that fails shows its toast. For example, a filled-in name with an
            // empty password shows alert 2, and the format is never checked.
            if(TextUtils.isEmpty(userName)) {
                Toast.makeText(getActivity(), R.string.register_check_alert_1, Toast.LENGTH_SHORT).show();
            } else if(TextUtils.isEmpty(password)) {
                Toast.makeText(getActivity(), R.string.register_check_alert_2, Toast.LENGTH_SHORT).show();
            } else if(!ZdfStringUtils.checkPhonenumAsync(userName)) {
                Toast.makeText(getActivity(), R.string.register_check_alert_4, Toast.LENGTH_SHORT).show();
            } else {
                User loginUser = new User();
                loginUser.login = userName;
                loginUser.passwd = password;
                AppRequest.StartLoginRequest(getActivity(), null, LoginFragment.this, loginUser);
            }
        }

        @Override
        public void connnectFinish(String url, int code, Object u, String msg) {
            // A null result is ignored. The request URL tells which step finished: the login reply
            // must match exactly, while the audience reply only needs to contain its URL, so extra
            // query text is allowed.
            if( u != null) {
                if(url.equals("http://api.ballclub.example/index.php?app=api&mod=Oauth&act=login")) {
                    User user = (User) u;
                    Toast.makeText(getActivity(), getActivity().getString(R.string.login_success), Toast.LENGTH_SHORT).show();
                    AiQiuMiApplication aiQiuMiApplication = (AiQiuMiApplication) getActivity().getApplicationContext();
                    aiQiuMiApplication.saveLoginState(getActivity(), user);
                    // This chains a second request, whose reply comes back into this same method
                    // under the audience URL.
                    AppRequest.getTagAndAlias(getActivity(), null, LoginFragment.this, user.uid);

                } else if(url.contains("http://backend.example/app/push/audience")) {
                    ArrayList<Audience> audiences = (ArrayList<Audience>) u;
                    // Only the first audience entry is used, and a null or empty list sets
                    // nothing. If the entry has tags, the alias and tags are set together; if its
                    // tags are null, only the alias is set.
                    if (audiences != null && audiences.size() > 0) {
                        Audience audience = audiences.get(0);
                        if (audience.tags!=null){
                            HashSet<String> tagSet = new HashSet<String>(audience.tags);
                            JPushInterface.setAliasAndTags(mActivity.getApplicationContext(), audience.alias, tagSet, null);
                        } else {
                            JPushInterface.setAlias(mActivity.getApplicationContext(), audience.alias, null);
                        }
                    }
                }
            }
        }

        @OnClick(R.id.forget_label_view)
        public void openForgetPasswordPage(View view) {
            startActivity(new Intent(getActivity(), ForgetPasswordActivity.class));
        }

        @OnClick(R.id.login_qq)
        public void qqLogin(View view) {
            // Each third-party button starts its own flow, and on success passes its User into the
            // same login request as the password form, so connnectFinish handles every login the
            // same way.
            QQ qq = new QQ(getActivity(), new SsoLoginListener() {
                @Override
                public void success(User user) {
                    AppRequest.StartLoginRequest(getActivity(), null, LoginFragment.this, user);
                }
            });
            qq.authorize();
        }

        @OnClick(R.id.login_weibo)
        public void weiboLogin(View view) {
            // The cast requires the host to be a BaseActivity, otherwise it throws
            // ClassCastException.
            SinaWeibo sinaWeibo = new SinaWeibo((BaseActivity)getActivity(), new SsoLoginListener(){
                @Override
                public void success(User user) {
                    AppRequest.StartLoginRequest(getActivity(), null, LoginFragment.this, user);
                }
            });
            sinaWeibo.authorize();
        }

        @OnClick(R.id.login_weixin)
        public void weixinLogin(View view) {
            // A shared instance is obtained with the application context rather than the activity.
            WeiXin weiXin = WeiXin.getInstance(getActivity().getApplicationContext());
            weiXin.auth(new SsoLoginListener() {
                @Override
                public void success(User user) {
                    AppRequest.StartLoginRequest(getActivity(), null, LoginFragment.this, user);
                }
            });
        }
    }
}
