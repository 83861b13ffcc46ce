/*
 * Collects the user's height and weight from two numeric wheels, saves them to the server, then
 * moves on to PositionActivity. When either wheel stops scrolling, both the height and weight
 * fields are recomputed from the wheel positions. Pressing next sends two separate
 * modifyPersonalData requests. Each callback decrypts the reply, writes the returned value into
 * the first stored UserInfo row and into FootballApplication.userInfo, and sets its own flag. The
 * screen advances only when both flags are set, so the second successful reply triggers the
 * navigation.
 */
package com.zenvavex.AiQiuMi.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.FootballApplication;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.UserInfoDBManage;
import com.zenvavex.AiQiuMi.sqlmanager.model.UserInfo;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.CreateTeamOkActivity;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.widget.DatePicker.NumericWheelAdapter;
import com.zenvavex.AiQiuMi.widget.DatePicker.OnWheelScrollListener;
import com.zenvavex.AiQiuMi.widget.DatePicker.WheelView;

import org.json.JSONException;
import org.json.JSONObject;

public class SetHeightAndWeightActivity extends BaseActivity{
    @ViewInject(R.id.left_res)
    private ImageView left_res;
    @ViewInject(R.id.right_txt)
    private TextView right_txt;
    @ViewInject(R.id.btn_next)
    private Button btn_next;
    /**
     * Wheel ranges are inclusive: heights 101 to 200 give 100 items and weights 41 to 100 give 60
     * items. A wheel index maps back to a value by adding the minimum.
     */
    private static final int HEIGHT_MIN = 101;
    private static final int HEIGHT_MAX = 200;
    private static final int WEIGHT_MIN = 41;
    private static final int WEIGHT_MAX = 100;
    private WheelView wv_height = null;
    private WheelView wv_weight = null;
    private String code;
    private String phone;
    private String sex;
    private String city_id;
    private String photo;
    private String password;
    private String nickname;
    private String openid;//第三方登录
    private boolean isThirdLogin;
    /**
     * These defaults match the starting wheel positions set in initView, so pressing next without
     * scrolling sends 175 and 75.
     */
    private int height = 175;
    private int weight = 75;

    /**
     * Each flag is set only by its own request's successful callback. Both are cleared at the
     * start of every next press, so an earlier round's result cannot trigger navigation.
     */
    private boolean finishHeight;
    private boolean finishWeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ft_activity_set_height_and_weight);
        initView();
        initData();
        bindListener();
    }

    /**
     * Reads the registration values passed by the previous screen; openid is read only when
     * isThirdLogin is true and otherwise stays null.
     */
    protected void initData() {
        code = getIntent().getStringExtra("code");
        phone = getIntent().getStringExtra("phone");
        sex = getIntent().getStringExtra("sex");
        city_id = getIntent().getStringExtra("city_id");
        photo = getIntent().getStringExtra("photo");
        password = getIntent().getStringExtra("password");
        nickname = getIntent().getStringExtra("nickname");
        isThirdLogin = getIntent().getBooleanExtra("isThirdLogin",false);
        if(isThirdLogin){
            openid = getIntent().getStringExtra("openid");
        }
    }

    /**
     * The index given to setCurrentItem is the value minus the minimum: height index 74 shows 101
     * + 74 = 175 and weight index 34 shows 41 + 34 = 75.
     */
    private void initView() {
        wv_height = (WheelView) findViewById(R.id.wv_height);
        wv_height.setLabel("cm");
        wv_height.setCyclic(false);
        wv_height.setAdapter(new NumericWheelAdapter(HEIGHT_MIN, HEIGHT_MAX));
        wv_height.addScrollingListener(scrollListener);
        wv_height.setCurrentItem(74);

        wv_weight = (WheelView) findViewById(R.id.wv_weight);
        wv_weight.setLabel("kg");
        wv_weight.setCyclic(false);
        wv_weight.setAdapter(new NumericWheelAdapter(WEIGHT_MIN, WEIGHT_MAX));
        wv_weight.addScrollingListener(scrollListener);
        wv_weight.setCurrentItem(34);
        // The @ViewInject fields left_res, right_txt and btn_next are bound here, and bindListener
        // sets listeners on them, so onCreate must call initView before bindListener.
        ViewUtils.inject(this);
    }

    private void bindListener() {
        left_res.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opens CreateTeamOkActivity with flag 1 and does not send the wheel values.
        right_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, CreateTeamOkActivity.class);
                intent.putExtra("flag",1);
                startActivity(intent);
            }
        });
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One progress dialog covers both requests, and each callback closes it on every
                // outcome.
                showProgressDialog(context, false, true);
                finishHeight = false;
                finishWeight = false;
                // The value is sent as a string and is the last one computed by scrollListener, or
                // the default if the wheels were never scrolled.
                mHttp.modifyPersonalData("height", height + "", new FLHttpListener() {


                    @Override
                    public void onHttpDone(JSONObject response) throws JSONException {
                        try {
                            // The reply carries an encrypted "data" string, which is DES-decrypted
                            // and parsed as JSON holding code, message and info.
                            String result  = response.getString("data");
                            result = DES.decryptDES(result);
                            LogUtil.d("wangshang", "data:" + result);
                            JSONObject jsonObject = new JSONObject(result);
                            // The local user record is the first row returned by find(). An empty
                            // table makes get(0) throw, and the generic catch then only closes the
                            // dialog.
                            UserInfo userInfo = UserInfoDBManage.shareManage(context).find().get(0);
                            if (jsonObject.getString("code").equals("200")) {
                                JSONObject info = jsonObject.getJSONObject("info");
                                // Local copies take the height returned by the server, not the
                                // wheel value. If info has a null height, the flag stays false and
                                // the screen does not advance.
                                if (!info.isNull("height")) {
                                    userInfo.setHeight(info.getString("height"));
                                    finishHeight = true;
                                    UserInfoDBManage.shareManage().update(userInfo);
                                    FootballApplication.userInfo.setHeight(info.getString("height"));
                                }
                                // Both requests are in flight together, so only the reply handled
                                // second finds both flags true and starts PositionActivity.
                                if(finishHeight && finishWeight){
                                    Intent intent = new Intent(SetHeightAndWeightActivity.this,PositionActivity.class);
                                    startActivity(intent);
                                }
                            } else {
                                // A non-200 code shows the server's message and leaves this flag
                                // false, so the screen stays put.
                                String message = jsonObject.getString("message");
                                ToastUtil.showLongToast(context, message);
                            }
                            closeProgressDialog();

                        }catch (JSONException e){
                            e.printStackTrace();
                            closeProgressDialog();
                        }catch (Exception e){
                            closeProgressDialog();
                        }
                    }

                    @Override
                    public void onHttpErr(String error) {
                        closeProgressDialog();
                        ToastUtil.showLongToast(context, "网络错误");
                    }
                });
                // Handles the weight reply the same way as the height request above, setting
                // finishWeight instead.
                mHttp.modifyPersonalData("weight", weight + "", new FLHttpListener() {


                    @Override
                    public void onHttpDone(JSONObject response) throws JSONException {
                        try {
                            String result  = response.getString("data");
                            result = DES.decryptDES(result);
                            LogUtil.d("wangshang", "data:" + result);
                            JSONObject jsonObject = new JSONObject(result);
                            UserInfo userInfo = UserInfoDBManage.shareManage(context).find().get(0);
                            if (jsonObject.getString("code").equals("200")) {
                                JSONObject info = jsonObject.getJSONObject("info");
                                if (!info.isNull("weight")) {
                                    userInfo.setWeight(info.getString("weight"));
                                    finishWeight = true;
                                    UserInfoDBManage.shareManage().update(userInfo);
                                    FootballApplication.userInfo.setWeight(info.getString("weight"));
                                }
                                if(finishHeight && finishWeight){
                                    Intent intent = new Intent(SetHeightAndWeightActivity.this,PositionActivity.class);
                                    startActivity(intent);
                                }
                            } else {
                                String message = jsonObject.getString("message");
                                ToastUtil.showLongToast(context, message);
                            }
                            closeProgressDialog();

                        }catch (JSONException e){
                            e.printStackTrace();
                            closeProgressDialog();
                        }catch (Exception e){
                            closeProgressDialog();
                        }
                    }

                    @Override
                    public void onHttpErr(String error) {
                        closeProgressDialog();
                        ToastUtil.showLongToast(context, "网络错误");
                    }
                });

            }
        });
    }

    /**
     * Both wheels share this listener, so whichever wheel stops, both values are recomputed from
     * the current indices; for example, height index 80 gives 80 + 101 = 181 cm.
     */
    private OnWheelScrollListener scrollListener = new OnWheelScrollListener() {

        public void onScrollingStarted(WheelView wheel) {
        }

        public void onScrollingFinished(WheelView wheel) {
            height = wv_height.getCurrentItem() + HEIGHT_MIN;
            weight = wv_weight.getCurrentItem() + WEIGHT_MIN;
            LogUtil.d("SetHeight","height:" + height);
            LogUtil.d("SetHeight","weight:"+weight);
        }
    };
}
