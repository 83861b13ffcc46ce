/*
 * Lets the user pick a date and time on five wheels (year, month, day, hour, minute) and returns
 * it as a "yyyy-MM-dd HH:mm" string through PriorityListener. The constructor captures the current
 * moment from Calendar, sets the layout and calls initView, which fills the wheels and positions
 * them on that moment. Whenever any wheel stops scrolling, the shared scrollListener rebuilds the
 * day wheel for the chosen year and month and stores the formatted selection in currentAge. The
 * sure button sends currentAge, or the construction-time moment if no scroll has finished yet.
 */
package com.zenvavex.AiQiuMi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.widget.DatePicker.NumericWheelAdapter;
import com.zenvavex.AiQiuMi.widget.DatePicker.OnWheelScrollListener;
import com.zenvavex.AiQiuMi.widget.DatePicker.WheelView;

import java.util.Calendar;

public class ChooseStartTimeDialog extends Dialog implements View.OnClickListener{
    private WheelView wv_year = null;
    private WheelView wv_month = null;
    private WheelView wv_day = null;
    private WheelView wv_hour = null;
    private WheelView wv_minute = null;
    private WheelView wv_type;
    private TextView sure;
    private TextView cancel;
    /**
     * mYear and mMonth only seed the first day wheel in initView.
     */
    private int mYear = 1990;
    private int mMonth = 0;
    private int n_year = 1990;
    private int n_month = 1;
    private int n_day = 1;
    private boolean isUpdate = false;
    private static final String TAG = "ChooseStartTimeDialog";
    /**
     * The formatted selection from the last finished scroll. It stays null until then, which tells
     * onClick to fall back to the construction-time moment.
     */
    private String currentAge;
    private Calendar c = null;
    /**
     * The current moment at construction. norMonth is 0-based as Calendar.MONTH returns it; the
     * other fields hold the values as displayed.
     */
    private int norYear;
    private int norMonth;
    private int norDay;
    private int norHour;
    private int norMinute;
    private PriorityListener listener;

    public ChooseStartTimeDialog(Context context, int themeResId, PriorityListener mPriorityListener) {
        super(context, themeResId);
        this.listener =mPriorityListener;
        c = Calendar.getInstance();
        norYear = c.get(Calendar.YEAR);
        norMonth = c.get(Calendar.MONTH);
        norDay = c.get(Calendar.DAY_OF_MONTH);
        norHour = c.get(Calendar.HOUR_OF_DAY);
        norMinute = c.get(Calendar.MINUTE);
        // The layout is set in the constructor rather than in onCreate so that initView can find
        // the wheels right away.
        setContentView(R.layout.date_picker_dialog);

        initView();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    private void initView() {
        wv_type = (WheelView) findViewById(R.id.wv_type);

        cancel= (TextView) findViewById(R.id.cancel);
        sure= (TextView) findViewById(R.id.sure);
        cancel.setOnClickListener(this);
        sure.setOnClickListener(this);

        LogUtil.d(TAG, "norMonth:" + norMonth);


        int month = mMonth + 1;
        int year = mYear;
        // 年
        wv_year = (WheelView) findViewById(R.id.year);
        // Years run from 1990 to the current year plus nine, and item index = year - 1990.
        // onScrollingFinished and the final setCurrentItem both rely on this.
        wv_year.setAdapter(new NumericWheelAdapter(1990, norYear + 9, null, "年"));
        wv_year.setCyclic(false);// 不可循环滚动
        wv_year.addScrollingListener(scrollListener);
        // 月
        wv_month = (WheelView) findViewById(R.id.month);
        // The month item index is month - 1, which matches the 0-based norMonth used to position
        // it.
        wv_month.setAdapter(new NumericWheelAdapter(1, 12, "%02d", "月"));
        wv_month.setCyclic(false);
        wv_month.addScrollingListener(scrollListener);
        // 日
        wv_day = (WheelView) findViewById(R.id.day);
        wv_day.setCyclic(false);
        wv_day.addScrollingListener(scrollListener);

        // Sized from mYear and mMonth, that is 1990 and month 1, so the day wheel starts with 31
        // items whatever the current month. It is resized only after a scroll finishes.
        initDay(year, month);
        // 时
        wv_hour = (WheelView) findViewById(R.id.hour);
        wv_hour.setAdapter(new NumericWheelAdapter(0, 23, "%02d", "时"));
        wv_hour.setCyclic(false);
        wv_hour.addScrollingListener(scrollListener);
        // 分
        wv_minute = (WheelView) findViewById(R.id.minute);
        wv_minute.setAdapter(new NumericWheelAdapter(0, 59, "%02d", "分"));
        wv_minute.setCyclic(false);
        wv_minute.addScrollingListener(scrollListener);
        // Each wheel is positioned on the construction-time moment. Day items start at 1, so the
        // index is day - 1; the hour and minute wheels start at 0, so the index equals the value.
        wv_year.setCurrentItem(norYear - 1990);
        wv_month.setCurrentItem(norMonth);
        wv_day.setCurrentItem(norDay - 1);
        wv_hour.setCurrentItem(norHour);
        wv_minute.setCurrentItem(norMinute);
    }
    /**
     * 填充日期数据
     */
    private void initDay(int arg1, int arg2) {

        // Replaces the day wheel's adapter with one holding items 1 to getDay(year, month).
        wv_day.setAdapter(new NumericWheelAdapter(1, getDay(arg1, arg2), "%02d", "日"));

    }
    /**
     * 获得某年某月的天数
     */
    private int getDay(int year, int month) {
        // Expects a 1-based month and treats a year with year % 4 == 0 as a leap year. Month 2
        // gives 29 for such a year and 28 otherwise. Months 1, 3, 5, 7, 8, 10 and 12 give 31, and
        // every other value, including one outside 1..12, gives 30.
        int day = 30;
        boolean flag = false;
        switch (year % 4) {
            case 0:
                flag = true;
                break;
            default:
                flag = false;
                break;
        }
        switch (month) {
            case 1:
                day = 31;
                break;
            case 3:
                day = 31;
                break;
            case 5:
                day = 31;
                break;
            case 7:
                day = 31;
                break;
            case 8:
                day = 31;
                break;
            case 10:
                day = 31;
                break;
            case 12:
                day = 31;
                break;
            case 2:
                if (flag)
                    day = 29;
                else
                    day = 28;
                break;
            default:
                day = 30;
                break;
        }
        return day;
    }
    private OnWheelScrollListener scrollListener = new OnWheelScrollListener() {

        @Override
        public void onScrollingStarted(WheelView wheel) {


        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            isUpdate = true;
            n_year = wv_year.getCurrentItem() + 1990;// 年
            n_month = wv_month.getCurrentItem() + 1;// 月
            n_day = wv_day.getCurrentItem();
            // Rebuilds the day wheel for the newly chosen year and month; for example, month index
            // 1 (month 2) yields 28 or 29 items depending on year % 4.
            initDay(n_year, n_month);
            // Builds "year-MM-dd HH:mm", padding each part below 10 with a leading zero. Month and
            // day are the index plus one, and hour and minute are the index itself. For example,
            // month item 2, day item 4, hour 9 and minute 5 give "-03-05 09:05" after the year.
            currentAge = (wv_year.getCurrentItem() + 1990)
                    + "-"
                    + (wv_month.getCurrentItem() + 1 < 10 ? "0"
                    + (wv_month.getCurrentItem() + 1) : (wv_month
                    .getCurrentItem() + 1))
                    + "-"
                    + (wv_day.getCurrentItem() + 1 < 10 ? "0"
                    + (wv_day.getCurrentItem() + 1) : (wv_day
                    .getCurrentItem() + 1)) + " "
                    + (wv_hour.getCurrentItem() < 10 ? "0"
                    + wv_hour.getCurrentItem() : wv_hour
                    .getCurrentItem())
                    + ":"
                    + (wv_minute.getCurrentItem() < 10 ? "0"
                    + wv_minute.getCurrentItem() : wv_minute
                    .getCurrentItem()) + "";
            LogUtil.d("tag", currentAge);
        }
    };

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.cancel:
                dismiss();
                break;
            case R.id.sure:
                dismiss();
                // The dialog is dismissed before the listener runs. With no finished scroll, this
                // formats the construction-time moment, adding one to the 0-based norMonth but
                // using norDay as is. listener is called without a null check, so the dialog must
                // be constructed with a non-null one.
                if(currentAge == null){
                    currentAge = norYear+"-"+(norMonth + 1 < 10 ? "0"+(norMonth + 1) :norMonth + 1)+"-"+(norDay<10? "0"+norDay:norDay)+" "
                            +(norHour<10?"0"+norHour:norHour)+":"+(norMinute<10?"0"+norMinute:norMinute)+"";
                    listener.refreshPriorityUI(currentAge);
                }else {
                    listener.refreshPriorityUI(currentAge);
                }

                break;
        }

    }
    /**
     * Receives the chosen moment as formatted text.
     */
    public interface PriorityListener {
        public void refreshPriorityUI(String time);
    }
}
