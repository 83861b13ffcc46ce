/*
 * Collects a birthday during sign-up with three wheel pickers for year, month and day, sends it to
 * the server, then moves on to the height and weight screen. onCreate runs initView, initData and
 * bindListener in that order, because initView injects the annotated views that initData then
 * writes to. Each finished scroll sets isUpdate and refreshes the n_ fields and the dash-joined
 * currentAge string. The next button checks that date against today and converts it to a stamp
 * with DateUtil. On a server code of "200" it stores the returned birthday in the local database
 * and in FootballApplication.userInfo.
 */
package com.zenvavex.AiQiuMi.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.zenvavex.AiQiuMi.tool.DateUtil;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.CreateTeamOkActivity;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.widget.DatePicker.NumericWheelAdapter;
import com.zenvavex.AiQiuMi.widget.DatePicker.OnWheelScrollListener;
import com.zenvavex.AiQiuMi.widget.DatePicker.WheelView;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class SetBirthdayActivity extends BaseActivity{

    @ViewInject(R.id.center_txt)
    private TextView center_txt;
    @ViewInject(R.id.right_txt)
    private TextView right_txt;
    @ViewInject(R.id.left_res)
    private ImageView left_res;
    @ViewInject(R.id.btn_next)
    private Button btn_next;

    /**
     * Wheels for year, month and day. The day wheel's adapter is replaced whenever year or month
     * changes, so its length matches that month.
     */
    private WheelView wv_year = null;
    private WheelView wv_month = null;
    private WheelView day = null;
    /**
     * Initial wheel position, with mMonth zero-based. It matches the fixed default string the next
     * button sends when no wheel was scrolled.
     */
    private int mYear = 1990;
    private int mMonth=0;
    private int mDay=1;
    private String phone;
    private String code;
    private String sex;
    private String city_id;
    private String photo;
    private String password;
    private String nickname;
    private String openid;
    private String height;
    private String weight;
    private String currentAge;

    /**
     * Last scrolled selection. n_month is one-based, but n_day holds the zero-based wheel index,
     * which is why the future-date check adds 1 to it.
     */
    private int n_year = 1990;
    private int n_month = 1;
    private int n_day = 1;
    private String birthday;

    /**
     * Read from the launching Intent; openid is read only when this is true.
     */
    private boolean isThirdLogin;

    /**
     * Set by the first finished scroll. While it is false, the next button ignores currentAge and
     * sends the fixed default date.
     */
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
     * Copies the sign-up values passed by the previous screen into fields; missing string extras
     * come back as null.
     */
    protected void initData() {
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
        sex = getIntent().getStringExtra("sex");
        city_id = getIntent().getStringExtra("city_id");
        photo = getIntent().getStringExtra("photo");
        password = getIntent().getStringExtra("password");
        nickname = getIntent().getStringExtra("nickname");
        height = getIntent().getStringExtra("height");
        weight = getIntent().getStringExtra("weight");
        isThirdLogin = getIntent().getBooleanExtra("isThirdLogin", false);
        if (isThirdLogin) {
            openid = getIntent().getStringExtra("openid");
        }
        center_txt.setText("个人信息");
    }

    /**
     * Years run from 1900 to the current year, so a year's wheel index is the year minus 1900; for
     * example, 1990 is item 90. Months run from 1 to 12 and are shown as two digits.
     */
    private void initView() {
        ViewUtils.inject(this);
        btn_next.setVisibility(View.VISIBLE);
        Calendar c = Calendar.getInstance();
        int curYear = c.get(Calendar.YEAR);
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

        // Wheel items are zero-based, so each one-based value is shifted down before it is
        // selected.
        wv_year.setCurrentItem(mYear - 1900);
        wv_month.setCurrentItem(month - 1);
        day.setCurrentItem(mDay - 1);
    }

    private void initDay(int arg1, int arg2) {
        day.setAdapter(new NumericWheelAdapter(1, getDay(arg1, arg2), "%02d"));
    }

    /**
     * Gives a month's length by the Gregorian leap rule. For February, 2000 gives 29 because it is
     * divisible by 400, while 1900 gives 28 because it is divisible by 100 but not 400. Months
     * outside the listed cases fall to 30.
     */
    private int getDay(int year, int month) {
        int day = 30;
        boolean flag = false;
        switch (year % 4) {
            case 0:
                flag = year % 100 != 0 || year % 400 == 0;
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
     * Acts only on finished scrolls. After reading all three wheels it resizes the day wheel for
     * the new year and month, then rebuilds currentAge as year-month-day with zero padding, so
     * month item 2 and day item 4 become "03" and "05".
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
    private void bindListener() {

        left_res.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Opens the team confirmation screen with flag 1 and does not save a birthday.
        right_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, CreateTeamOkActivity.class);
                intent.putExtra("flag", 1);
                startActivity(intent);
            }
        });
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the current year needs this check, because the year wheel ends at this
                // year. For example, if today is the 10th of the current month, picking the 11th
                // gives n_day+1 = 11 > 10 and is rejected.
                Calendar calendar = Calendar.getInstance();
                int nowYear = calendar.get(Calendar.YEAR);
                int nowMonth = calendar.get(Calendar.MONTH) + 1;
                int nowDay = calendar.get(Calendar.DAY_OF_MONTH);
                // Reject a birthday later than today
                if(n_year == nowYear && (n_month > nowMonth || (n_month == nowMonth && n_day+1 > nowDay))) {
                    ToastUtil.showShortToast(context, "请选择正确的生日");
                } else {
                    if (isUpdate) {
                        if (!TextUtils.isEmpty(currentAge)) {
                            // The dash-joined string becomes the stamp sent as the birthday field.
                            birthday = DateUtil.convertYearMonthDayToStamp(currentAge);
                        }
                    }else {
                        birthday=DateUtil.convertYearMonthDayToStamp("1990-01-01");

                    }
                    // The reply's data field is DES-decrypted and parsed as JSON, and its code
                    // decides between storing the result and showing the server message.
                    mHttp.modifyPersonalData("birthday", birthday, new FLHttpListener() {

                        @Override
                        public void onHttpDone(JSONObject jsonObject) throws JSONException {
                            try {
                                String data = DES.decryptDES(jsonObject.getString("data"));
                                LogUtil.d("devtag","data:" + data);
                                JSONObject obj = new JSONObject(data);
                                // Takes the first stored user row. The returned birthday is
                                // written to that row and to the in-memory user before the height
                                // and weight screen opens.
                                UserInfo newUserInfo = UserInfoDBManage.shareManage(context).find().get(0);
                                String code = obj.getString("code");
                                if (code.equals("200")) {
                                    JSONObject info = obj.getJSONObject("info");
                                    // If info has no birthday, the dialog is closed but the screen
                                    // stays.
                                    if(!info.isNull("birthday")) {
                                        newUserInfo.setBirthday(info.getString("birthday"));
                                        UserInfoDBManage.shareManage().update(newUserInfo);
                                        FootballApplication.userInfo.setBirthday(info.getString("birthday"));
                                        Intent intent = new Intent(SetBirthdayActivity.this, SetHeightAndWeightActivity.class);
                                        startActivity(intent);
                                    }
                                } else {
                                    String message = obj.getString("message");
                                    ToastUtil.showLongToast(context, message);
                                }
                                // Runs for both success and server error codes; the catch blocks
                                // close the dialog for parse failures as well.
                                closeProgressDialog();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                closeProgressDialog();
                                ToastUtil.showLongToast(context, "网络错误");
                            } catch (Exception e) {
                                e.printStackTrace();
                                closeProgressDialog();
                                ToastUtil.showLongToast(context, "网络错误");
                            }
                        }

                        // Transport failure: closes the dialog and shows a generic network error
                        // toast.
                        @Override
                     public void onHttpErr(String msg) {
                           closeProgressDialog();
                            ToastUtil.showLongToast(context, "网络错误");
                     }
                    });
                }
            }
        });
    }
}
