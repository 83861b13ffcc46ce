/*
 * Lets a signed-in user change an existing birthday and hands the new value back to the calling
 * screen. initView presets the wheels from the birthday stamp in FootballApplication.userInfo,
 * keeping the field defaults when it is empty. Finished scrolls update the n_ fields, currentAge
 * and isUpdate. Tapping right_txt checks the date against today; if nothing was scrolled the
 * screen just closes. Otherwise updateYear sends a stamp and, on code "200", saves the returned
 * birthday locally and returns it as a dot-formatted "age" extra with RESULT_OK.
 */
package com.zenvavex.AiQiuMi.ui.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.zenvavex.AiQiuMi.tool.DateUtil;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.widget.DatePicker.NumericWheelAdapter;
import com.zenvavex.AiQiuMi.widget.DatePicker.OnWheelScrollListener;
import com.zenvavex.AiQiuMi.widget.DatePicker.WheelView;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class SetBirthdayActivity2 extends BaseActivity {
    private static final String TAG = "SetBirthdayActivity2";

    @ViewInject(R.id.right_txt)
    private TextView right_txt;
    @ViewInject(R.id.left_res)
    private ImageView left_res;
    private WheelView wv_year = null;
    private WheelView wv_month = null;
    private WheelView day = null;
    private int mYear = 1990;
    private int mMonth=0;
    private int mDay=1;
    private String currentAge;
    private int n_year = 1990;
    private int n_month = 1;
    private int n_day = 1;
    private String birthday;
    /**
     * Stamp from convertTimeToTimeStamp, which is sent to the server as its decimal string.
     */
    private long timestamp;

    /**
     * Replaced in initView by the shared FootballApplication.userInfo. If that is null, birthday
     * stays null and the wheel defaults are kept.
     */
    private UserInfo userInfo = new UserInfo();

    private boolean isUpdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ft_activity_set_birthday);
        initView();
        initData();
        bindListener();

    }

    /**
     * birthday must be a numeric stamp string for Long.valueOf. getFormatDate turns it into a
     * dash-separated date whose three parts seed mYear, mMonth (made zero-based) and mDay; any
     * other split length leaves the defaults.
     */
    private void initView() {

        ViewUtils.inject(this);
        userInfo = FootballApplication.userInfo;
        if(userInfo != null) {
            birthday = userInfo.getBirthday();
        }
        Calendar c = Calendar.getInstance();
        int curYear = c.get(Calendar.YEAR);
        if(!TextUtils.isEmpty(birthday)) {
            String newDate = DateUtil.getFormatDate(Long.valueOf(birthday));
            String[] date = newDate.split("-");
            LogUtil.d("devtag", "newDate" + newDate);
            if(date != null && date.length == 3) {
                mYear = Integer.valueOf(date[0]);
                mMonth = Integer.valueOf(date[1]) - 1;
                mDay = Integer.valueOf(date[2]);
            }
        }
        // month is one-based again here. The setCurrentItem calls below subtract to reach
        // zero-based items; for example, year 1985 is item 85.
        int month = mMonth + 1;
        wv_year = (WheelView) findViewById(R.id.wv_year);
        wv_year.setAdapter(new NumericWheelAdapter(1900, curYear));
        wv_year.setLabel("年");
        wv_year.setCyclic(false);
        wv_year.addScrollingListener(scrollListener);

        wv_month = (WheelView) findViewById(R.id.wv_month);
        wv_month.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
        wv_month.setLabel("月");
        wv_month.setCyclic(false);
        wv_month.addScrollingListener(scrollListener);

        day = (WheelView) findViewById(R.id.wv_day);
        initDay(mYear, month);
        day.setLabel("日");
        day.setCyclic(false);
        day.addScrollingListener(scrollListener);



        wv_year.setCurrentItem(mYear - 1900);
        wv_month.setCurrentItem(month - 1);
        day.setCurrentItem(mDay - 1);

    }

    private void initDay(int arg1, int arg2) {
        day.setAdapter(new NumericWheelAdapter(1, getDay(arg1, arg2), "%02d"));
    }

    /**
     * Folds the leap rule into one test that maps to 0 or 1. For February, 2024 gives 29 days and
     * 2100 gives 28.
     */
    private int getDay(int year, int month) {
        int day = 30;
        boolean flag = false;
        switch ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0 ? 0 : 1) {
            case 0:
                flag = true;
                break;
            default:
                flag = false;
        }
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 2:
                day = flag ? 29 : 28;
                break;
            default:
                day = 30;
        }
        return day;
    }

    /**
     * Resizes the day wheel after each finished scroll and stores the zero-padded, dash-joined
     * date in currentAge for the save button.
     */
    private OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            isUpdate = true;
            n_year = wv_year.getCurrentItem()+1900;
            n_month = wv_month.getCurrentItem() + 1;
            n_day = day.getCurrentItem();
            initDay(n_year,n_month);
            currentAge=(wv_year.getCurrentItem()+1900) + "-" +(wv_month.getCurrentItem() + 1 < 10 ? "0"+(wv_month.getCurrentItem() + 1):(wv_month.getCurrentItem() + 1)) + "-" +
                    (day.getCurrentItem() + 1< 10? "0"+(day.getCurrentItem() + 1):(day.getCurrentItem() + 1));
            LogUtil.d("tag", currentAge);
        }
    };

    /**
     * Empty; all setup, including reading the current birthday, happens in initView.
     */
    protected void initData() {

    }

    private void bindListener() {

        left_res.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Acts as the save button. For example, if today is the 10th of the current month, picking
        // the 11th gives n_day+1 = 11 > 10 and shows the error toast. Earlier years are never
        // rejected.
        right_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                int nowYear = calendar.get(Calendar.YEAR);
                int nowMonth = calendar.get(Calendar.MONTH) + 1;
                int nowDay = calendar.get(Calendar.DAY_OF_MONTH);
                // Reject a birthday later than today
                if(n_year == nowYear && (n_month > nowMonth || (n_month == nowMonth && n_day+1 > nowDay))) {
                    ToastUtil.showShortToast(context, "请选择正确的生日");
                } else {
                    // When currentAge is empty, it falls back to the fixed default string before
                    // converting.
                    if (isUpdate) {
                        if (!TextUtils.isEmpty(currentAge)) {
                            timestamp = DateUtil.convertTimeToTimeStamp(currentAge);
                            updateYear(timestamp+"");
                        } else {
                            currentAge = "1990-01-01";
                            timestamp = DateUtil.convertTimeToTimeStamp(currentAge);
                            updateYear(timestamp+"");
                        }
                    } else {
                        // No wheel was scrolled, so no request is sent and the screen just closes.
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Sends the stamp as the birthday field. The code in the decrypted reply decides between
     * saving the value and showing the server message.
     */
    private void updateYear(String timestamp) {
        mHttp.modifyPersonalData("birthday", timestamp, new FLHttpListener() {

            @Override
            public void onHttpDone(JSONObject jsonObject) throws JSONException {
                LogUtil.d(TAG, "birthday");
                try {
                    String data = DES.decryptDES(jsonObject.getString("data"));
                    LogUtil.d(TAG, "data:" + data);
                    JSONObject obj = new JSONObject(data);
                    // The first stored user row receives the new birthday, as does the in-memory
                    // user.
                    UserInfo newUserInfo = UserInfoDBManage.shareManage(context).find().get(0);
                    String code = obj.getString("code");
                    if (code.equals("200")) {
                        JSONObject info = obj.getJSONObject("info");
                            birthday = info.getString("birthday");
                        if(!TextUtils.isEmpty(birthday)) {
                            newUserInfo.setBirthday(birthday);
                            UserInfoDBManage.shareManage().update(newUserInfo);
                            FootballApplication.userInfo.setBirthday(birthday);
                            Intent intent = new Intent();
                            // getYearMonthDayDot formats the stored birthday for the caller, which
                            // reads it under the key age.
                            intent.putExtra("age", DateUtil.getYearMonthDayDot(birthday));
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                        // On code "200" the screen closes even when info's birthday is empty; in
                        // that case no result is set.
                        finish();
                    } else {
                        String message = obj.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showLongToast(context, "网络错误");
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showLongToast(context, "网络错误");
                }
            }

            // Transport failure closes the progress dialog and shows a generic network error
            // toast.
            @Override
            public void onHttpErr(String msg) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }
}
