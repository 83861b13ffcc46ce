/*
 * Shows a login chooser screen: a three-column grid of eighteen pictures, in which three randomly
 * chosen ones appear bright and the rest dimmed, plus buttons for QQ, Weibo and WeChat sign-in and
 * for the password login and register pages. The host activity adds the fragment once and passes
 * activity results on to the SSO handler. Each sign-in listener sends an app login request. The
 * reply arrives in connnectFinish, which saves the user and asks for push tags and an alias. That
 * second reply comes back to the same callback and is applied to JPush. A handler loop re-picks
 * the bright pictures every 3 seconds; onCreatedData starts it and onDestroyView stops it.
 */
package com.zenvavex.AiQiuMi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.Audience;
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.sso.SsoLoginListener;
import com.zenvavex.AiQiuMi.sso.QQ.QQ;
import com.zenvavex.AiQiuMi.sso.sina.SinaWeibo;
import com.zenvavex.AiQiuMi.sso.wx.WeiXin;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.login.LoginActivity;
import com.zenvavex.AiQiuMi.ui.login.RegisterActivity;
import com.zenvavex.AiQiuMi.ui.views.AutoWidthNoScrollGridView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;

public class SwtichLoginAndRegisterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SwtichLoginAndRegisterFragment fragment = new SwtichLoginAndRegisterFragment();
        // Only a fresh start adds the fragment. After recreation the fragment manager restores the
        // existing one, and adding it again would stack a second copy.
        if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**使用SSO授权必须添加如下代码 */
        if(mSsoHandler != null){
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    public static class SwtichLoginAndRegisterFragment extends BaseFragment {

        @ViewInject(R.id.pics_gridview)
        private AutoWidthNoScrollGridView picsGridView;

        /**
         * Set in onCreatedData. The handler can use it safely because its first message only
         * arrives 3 seconds after the adapter exists.
         */
        PicGridAdapter adapter;
        /**
         * Eighteen pictures, so the loops that draw three distinct indices always finish.
         */
        int[] resArr = {R.drawable.loginr0, R.drawable.loginr1, R.drawable.loginr2,
                R.drawable.loginr3, R.drawable.loginr4, R.drawable.loginr5,
                R.drawable.loginr6, R.drawable.loginr7, R.drawable.loginr8,
                R.drawable.loginr9, R.drawable.loginr10, R.drawable.loginr11,
                R.drawable.loginr12, R.drawable.loginr13, R.drawable.loginr14,
                R.drawable.loginr15, R.drawable.loginr16, R.drawable.loginr17,};

        /**
         * Indices of the currently bright pictures. Once filled, it holds three distinct values
         * from 0 to 17, which getView reads.
         */
        ArrayList<Integer> randomPos = new ArrayList<Integer>();
        // Picks three new highlighted pictures every 3 seconds
        private Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                randomPos.clear();
                Random random = new Random();
                // Draws until three distinct indices are found. For example, draws of 4, 4, 11 and
                // 2 give [4, 11, 2].
                while(randomPos.size() < 3) {
                    int index = random.nextInt(resArr.length);
                    if (!randomPos.contains(index)) {
                        randomPos.add(index);
                    }

                }
                adapter.notifyDataSetChanged();
                // Reschedules itself, so the rotation continues until onDestroyView clears the
                // queue.
                sendEmptyMessageDelayed(0, 3000);
                super.handleMessage(msg);
            }
        };

        @Override
        protected int getRootViewLayout() {
            return R.layout.activity_swtich_login_and_register;
        }

        @Override
        protected void onCreatedData(Bundle savedInstanceState) {
            picsGridView.setNumColumns(3);
            adapter = new PicGridAdapter();
            picsGridView.setAdapter(adapter);

            // The first rotation is due in 3 seconds. The picks below set the initial bright trio
            // that the first layout shows.
            handler.sendEmptyMessageDelayed(0, 3000);
            randomPos.clear();
            Random random = new Random();
            while(randomPos.size() < 3) {
                int index = random.nextInt(resArr.length);
                if (!randomPos.contains(index)) {
                    randomPos.add(index);
                }
            }
        }

        @Override
        public void onDestroyView() {
            // Drops pending rotation messages, so the handler no longer touches the adapter and
            // randomPos once the view is gone.
            handler.removeCallbacksAndMessages(null);
            super.onDestroyView();
        }

        @Override
        public void connnectFinish(String url, int code, Object data, String msg) {
            // Null data leaves both kinds of reply without effect.
            if(data != null) {
                final String LOGIN_URL = "http://api.ballclub.example/index.php?app=api&mod=Oauth&act=login";
                // Login reply: saves the user, then requests push tags and an alias for its uid.
                // That answer comes back into this same method.
                if (url.equals(LOGIN_URL)) {
                    User user = (User) data;
                    Toast.makeText(getActivity(), getActivity().getString(R.string.login_success), Toast.LENGTH_SHORT).show();

                    AiQiuMiApplication aiQiuMiApplication = (AiQiuMiApplication)getActivity().getApplicationContext();
                    aiQiuMiApplication.saveLoginState(getActivity(), user);

                    AppRequest.getTagAndAlias(getActivity(), null, this, user.uid);
                }else if(url.contains("http://backend.example/app/push/audience")){
                    ArrayList<Audience> audiences = (ArrayList<Audience>) data;
                    if (audiences != null && audiences.size() > 0) {
                        Audience audience = audiences.get(0);
                        if (audience.tags != null) {
                            HashSet<String> sets = new HashSet<String>(audience.tags);
                            JPushInterface.setAliasAndTags(mActivity.getApplicationContext(), audience.alias, sets, null);
                        } else {
                            JPushInterface.setAlias(mActivity.getApplicationContext(), audience.alias, null);
                        }
                    }
                }
            }
        }

        @OnClick(R.id.qq_login)
        public void qqLogin(View view) {
            // Runs after QQ authorization and exchanges the SSO user for an app login, whose
            // answer reaches connnectFinish.
            QQ qq = new QQ(getActivity(), new SsoLoginListener() {
                @Override
                public void success(User user) {
                    AppRequest.StartLoginRequest(getActivity(), null, SwtichLoginAndRegisterFragment.this, user);
                }
            });
            qq.authorize();
        }

        @OnClick(R.id.weibo_login)
        public void weiboLogin(View view){
            // The cast holds because this fragment is only added by
            // SwtichLoginAndRegisterActivity, which extends BaseActivity.
            SinaWeibo sinaWeibo = new SinaWeibo((BaseActivity)getActivity(), new SsoLoginListener() {

                @Override
                public void success(User user) {
                    AppRequest.StartLoginRequest(getActivity(), null, SwtichLoginAndRegisterFragment.this, user);
                }

            });
            sinaWeibo.authorize();
        }

        @OnClick(R.id.weixin_login)
        public void weixinLogin(View view){
            // Gets the shared instance tied to the application context rather than to this
            // activity.
            WeiXin weiXin = WeiXin.getInstance(getActivity().getApplicationContext());
            weiXin.auth(new SsoLoginListener() {

                @Override
                public void success(User user) {
                    AppRequest.StartLoginRequest(getActivity(), null, SwtichLoginAndRegisterFragment.this, user);
                }

            });
        }

        @OnClick(R.id.open_login_page)
        public void openLoginPage(View view){
            startActivity(new Intent(getActivity(), LoginActivity.class));
            // Closes the chooser after opening the next page, so backing out of that page does not
            // return here.
            getActivity().onBackPressed();
        }

        @OnClick(R.id.open_register_page)
        public void openRegisterPage(View view){
            startActivity(new Intent(getActivity(), RegisterActivity.class));
            getActivity().onBackPressed();
        }

        class PicGridAdapter extends BaseAdapter{

            private PicGridAdapter() {
            }

            @Override
            public int getCount() {
                return resArr.length;
            }

            @Override
            public Object getItem(int position) {
                return resArr[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView = new ImageView(getActivity());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageResource(resArr[position]);
                // Pictures outside randomPos get a translucent black filter, so only the three
                // picked ones appear bright.
                if (!randomPos.contains(position)) {
                    imageView.setColorFilter(0x99000000);
                }
                return imageView;
            }

        }
    }
}
