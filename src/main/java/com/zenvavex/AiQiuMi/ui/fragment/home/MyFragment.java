/*
 * Shows the signed-in user's profile page: avatar, nickname, uid, a check-in label, and rows that
 * open other screens. onCreateView runs initView, initData and bindListener in that order, because
 * the later two use views the first one looks up. Profile data is first read from the shared
 * FootballApplication.userInfo. It is then fetched again from the server on onStart and whenever
 * the fragment is shown after being hidden; the reply is DES-decrypted, stored in the local
 * database, and written back to the shared field. The is_sign flag, set by checkSign and sign,
 * decides whether a tap on the check-in label checks in or opens the coin screen.
 */
package com.zenvavex.AiQiuMi.ui.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenvavex.AiQiuMi.FootballApplication;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.common.Constants;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.UserInfoDBManage;
import com.zenvavex.AiQiuMi.sqlmanager.model.UserInfo;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.activity.my.FollowPlayerActivity;
import com.zenvavex.AiQiuMi.ui.activity.my.MyBobiActivity;
import com.zenvavex.AiQiuMi.ui.activity.my.MyDynamicsActivity;
import com.zenvavex.AiQiuMi.ui.activity.my.MyFansActivity;
import com.zenvavex.AiQiuMi.ui.activity.my.MyInfoActivity;
import com.zenvavex.AiQiuMi.ui.activity.my.SettingActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.InsuranceWebViewActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.MyWebViewActivity;
import com.zenvavex.AiQiuMi.ui.fragment.BaseFragment;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFragment extends BaseFragment {
    private RelativeLayout topLayout;
    private ImageView imagePhoto;
    private TextView textName;
    private TextView tv_id_count;

    private RelativeLayout join_league;
    private RelativeLayout myFans;
    private RelativeLayout myFollow;
    private RelativeLayout myStatus;
    private RelativeLayout myCoin;
    private RelativeLayout myInsurance;
    private RelativeLayout setting;
    private RelativeLayout rl_message;
    private ImageView buttonMessage;
    private TextView tv_sign;

    private TextView tv_agreement;
    private TextView tv_privacy;

    private TextView tv_title;

    private String photo;

    /**
     * Replaced in initData and queryUserInfo by the shared FootballApplication.userInfo reference,
     * which can be null, so updateUI checks for null before use.
     */
    private UserInfo userInfo = new UserInfo();

    /**
     * Built from the runtime class, so a subclass would log under its own name.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Starts false. checkSign sets it from the server and sign sets it to true on success. The
     * tv_sign click handler reads it to pick between checking in and opening MyBobiActivity.
     */
    private boolean is_sign;
    public static MyFragment newInstance() {
        return new MyFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // localView is the field inherited from BaseFragment. initView and the listeners depend on
        // it being set before they run.
        localView = inflater.inflate(R.layout.fragment_my, container, false);
        initView();
        initData();
        bindListener();
        return localView;
    }

    @Override
    protected void initView() {
        // rl_message and button_message are looked up in the host activity's layout, not in
        // localView. The host activity must contain these ids and be attached when this runs. The
        // container is shown and its button hidden; onHiddenChanged repeats this each time the
        // fragment becomes visible again.
        rl_message = (RelativeLayout) getActivity().findViewById(R.id.rl_message);
        rl_message.setVisibility(View.VISIBLE);
        buttonMessage = (ImageView) getActivity().findViewById(R.id.button_message);
        buttonMessage.setVisibility(View.GONE);
        topLayout = (RelativeLayout) localView.findViewById(R.id.top_layout);
        tv_title = (TextView) localView.findViewById(R.id.tv_title);
        textName = (TextView) localView.findViewById(R.id.name);
        tv_id_count = (TextView) localView.findViewById(R.id.tv_id_count);
        imagePhoto = (ImageView) localView.findViewById(R.id.photo);
        join_league = (RelativeLayout) localView.findViewById(R.id.join_league);
        myFans = (RelativeLayout) localView.findViewById(R.id.my_fans);
        myStatus = (RelativeLayout) localView.findViewById(R.id.my_status);
        myFollow = (RelativeLayout) localView.findViewById(R.id.my_follow);
        setting = (RelativeLayout) localView.findViewById(R.id.setting);
        myCoin = (RelativeLayout) localView.findViewById(R.id.my_coin);
        myInsurance = (RelativeLayout) localView.findViewById(R.id.my_insurance);
        tv_sign = (TextView) localView.findViewById(R.id.tv_sign);
        tv_agreement = (TextView) localView.findViewById(R.id.tv_agreement);
        tv_privacy = (TextView) localView.findViewById(R.id.tv_privacy);
    }

    @Override
    protected void initData() {
        // If no user has been loaded yet this is null, and the avatar and nickname keep their
        // layout defaults. The uid line below is still filled from Constants.uid.
        userInfo = FootballApplication.userInfo;
        if (userInfo != null) {
            photo = userInfo.getPhoto();
            BitmapCache.display(photo, imagePhoto, R.mipmap.default_photo);

            textName.setText(userInfo.getNickname());
        }

        tv_id_count.setText(Constants.uid);
        // The check-in state is queried each time the view is created, so the label text comes
        // from the server rather than from a saved state.
        checkSign();
    }

    @Override
    protected void bindListener() {
        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, MyInfoActivity.class);
                // Request code 10000. When MyInfoActivity returns, onStart fires again and
                // re-queries the profile from the server.
                startActivityForResult(intent, 10000);
                MobclickAgent.onEvent(context, "464010");
            }
        });

        tv_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the user has checked in, the label leads to the coin screen and logs the
                // same event as the coin row. Otherwise it sends the check-in request, and sign
                // opens that screen itself on success.
                if (is_sign) {
                    Intent intent = new Intent();
                    intent.setClass(context, MyBobiActivity.class);
                    startActivity(intent);
                    MobclickAgent.onEvent(context, "464004");
                } else {
                    sign();
                }
            }
        });

        join_league.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Util.jumpToMiniProgram(context, "YOUR_MINI_PROGRAM_ID", "/pages/index/index");
            }
        });

        myStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, MyDynamicsActivity.class);
                startActivity(intent);
                MobclickAgent.onEvent(context, "464006");
            }
        });

        myFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, FollowPlayerActivity.class);
                startActivity(intent);
            }
        });

        myFans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Passes the current user's own uid, so the fans screen lists this account's fans.
                intent.putExtra("uid", Constants.uid);
                intent.setClass(context, MyFansActivity.class);
                startActivity(intent);
                MobclickAgent.onEvent(context, "464008");
            }
        });
        myInsurance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, InsuranceWebViewActivity.class);
                // The web screen reads its page address from the "url" extra.
                intent.putExtra("url", "https://m.ballapp.example/insurance");
                startActivity(intent);
                MobclickAgent.onEvent(context, "464021");
            }
        });

        myCoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, MyBobiActivity.class);
                startActivity(intent);
                MobclickAgent.onEvent(context, "464004");
            }
        });

        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, SettingActivity.class);
                startActivity(intent);
                MobclickAgent.onEvent(context, "464009");
            }
        });

    tv_agreement.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, MyWebViewActivity.class);
            intent.putExtra("url", "https://m.ballapp.example/info/agreement");
            // Both agreement and privacy pages set isFromService to true for MyWebViewActivity.
            intent.putExtra("isFromService", true);
            startActivity(intent);
        }
    });
    tv_privacy.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, MyWebViewActivity.class);
            intent.putExtra("url", "https://m.ballapp.example/info/privacy");
            intent.putExtra("isFromService", true);
            startActivity(intent);
        }
    });

    }


    @Override
    public void onStart() {
        // A fresh profile request goes out on every start. Its reply arrives asynchronously, after
        // onStart has returned.
        queryUserInfo(Constants.uid);
        super.onStart();
    }

    private void queryUserInfo(final String uid) {
        mHttp.queryUserInfo(uid, new FLHttpListener() {

            @Override
            public void onHttpDone(JSONObject response) throws JSONException {
                LogUtil.d(TAG, "queryUserInfo");
                try {
                    // The response carries its payload as an encrypted string under "data". After
                    // decryption it is parsed as JSON, and "code" is compared as the string "200",
                    // not as a number.
                    String msg = DES.decryptDES(response.getString("data"));
                    LogUtil.d(TAG, "data:" + msg);
                    JSONObject json = new JSONObject(msg);
                    if(json.getString("code").equals("200")){
                        JSONObject userjson = json.getJSONObject("info");

                        //加入数据库缓存
                        UserInfoDBManage.shareManage(context).deleteAllLog();//删除所有数据库账户信息
                        // The local user table was cleared just above, so after the insert below
                        // it holds only this account's record, built by Parser from the "info"
                        // object and the uid passed in.
                        userInfo = Parser.parseUpdateLogin(userjson, uid);

                        // Updating the shared field lets onResume and other readers of
                        // FootballApplication.userInfo see the fresh profile.
                        FootballApplication.userInfo = userInfo;

                        UserInfoDBManage.shareManage(context).insert(userInfo);
                        // updateUI refreshes the nickname and title style only. The avatar is
                        // redrawn in initData and onResume, not here.
                        updateUI();

                    }
                } catch (JSONException e) {
                    // JSON errors are printed to the log. Any other exception, such as one from
                    // decryption, is dropped and leaves the screen unchanged.
                    e.printStackTrace();
                } catch (Exception e) {
                }
            }

            @Override
            public void onHttpErr(String msg) {
                // Closes the base fragment's progress dialog and shows a network error toast. The
                // profile stays as it was.
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    private void sign() {
        // On code "200", the label text changes, the coin screen opens, and is_sign becomes true,
        // so later taps navigate instead of checking in again. On any other code, the server's
        // "message" is shown as a toast.
        mHttp.sign(new FLHttpListener() {

            @Override
            public void onHttpDone(JSONObject response) throws JSONException {
                LogUtil.d(TAG, "sign");
                try {
                    String msg = DES.decryptDES(response.getString("data"));
                    LogUtil.d(TAG, "data:" + msg);
                    JSONObject json = new JSONObject(msg);
                    if(json.getString("code").equals("200")){
                        tv_sign.setText("做任务领波币");

                        Intent intent = new Intent();
                        intent.setClass(context, MyBobiActivity.class);
                        startActivity(intent);
                        MobclickAgent.onEvent(context, "464004");
                        is_sign = true;
                    }else{
                        String message = json.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
            }

            @Override
            public void onHttpErr(String msg) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    private void checkSign() {
        mHttp.checkSign(new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject response) throws JSONException {
                LogUtil.d(TAG, "checkSign");
                try {
                    // Reset before parsing, so a failed decrypt, a missing field or a non-200 code
                    // leaves it false, and the next label tap tries to check in.
                    is_sign = false;
                    String msg = DES.decryptDES(response.getString("data"));
                    LogUtil.d(TAG, "data:" + msg);
                    JSONObject json = new JSONObject(msg);
                    if(json.getString("code").equals("200")){
                        // Only an "info" object with a non-null "is_sign" can set the flag. For
                        // example, {"code":"200","info":{}} leaves it false and the label keeps
                        // its layout text.
                        if (!json.isNull("info")) {
                            JSONObject jsonObject = json.getJSONObject("info");
                            if (!jsonObject.isNull("is_sign")) {
                                is_sign = jsonObject.getBoolean("is_sign");
                            }
                            if (is_sign) {
                                tv_sign.setText("做任务领波币");
                            }
                        }
                    }else{
                        String message = json.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
            }

            @Override
            public void onHttpErr(String msg) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    private void updateUI() {
        if(userInfo != null){
            textName.setText(userInfo.getNickname());
            // setTextSize with a plain float uses scaled pixels, so the title becomes 17sp white
            // text once a profile has loaded.
            tv_title.setTextColor(getResources().getColor(R.color.white));
            tv_title.setTextSize(17);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Called when the fragment is shown again through a hide/show switch, which does not
        // trigger onStart. So the message-area visibility is restored and the profile is
        // re-queried here.
        if(!hidden){
            buttonMessage.setVisibility(View.GONE);
            rl_message.setVisibility(View.VISIBLE);
            queryUserInfo(Constants.uid);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // This local variable hides the field of the same name. It reads the shared value
        // directly, so whichever object was last stored there is what gets drawn.
        UserInfo userInfo = FootballApplication.userInfo;

        if (userInfo != null) {
                // The avatar and nickname are redrawn on every resume, covering changes made to
                // the shared profile while another screen was in front.
                BitmapCache.display(userInfo.getPhoto(), imagePhoto, R.mipmap.default_photo);

                textName.setText(userInfo.getNickname());
        }
    }
}
