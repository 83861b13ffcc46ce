/*
 * Drives three linked wheels for year, month and day, and converts between their labelled items
 * and numbers. Setup runs year, then month, then day, because the day list is built from the
 * selected year and month and needs both adapters in place. Changing the year or the month
 * rebuilds the day adapter, so its length matches that month. setTimeWheelView moves the wheels to
 * a dash-separated date, and the getters parse the selected labels back into numbers.
 */
package com.zenvavex.AiQiuMi.ui.views.wheel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.ui.dialog.WheelDialog;

import java.util.Calendar;

public class DateWheelDialog extends WheelDialog {

	private WheelView yearWheelView;
	private WheelView monthWheelView;
	private WheelView dayWheelView;

	public DateWheelDialog(Context context) {
		super(context);

	}

	@Override
	protected void initContentView() {
		// Places the inflated wheel layout in the dialog's frame, filling it in both directions.
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frame_view);
		FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		frameLayout.addView(initWheelViews(getContext()), fl);
	}

	private View initWheelViews(Context context) {
		View selectPlaceView = LayoutInflater.from(context).inflate(
				R.layout.select_place_dialog_layout, null);
		yearWheelView = (WheelView) selectPlaceView
				.findViewById(R.id.province_wheel_view);
		monthWheelView = (WheelView) selectPlaceView
				.findViewById(R.id.city_wheel_view);
		dayWheelView = (WheelView) selectPlaceView
				.findViewById(R.id.district_wheel_view);
        yearWheelView.setVisibleItems(5);
        monthWheelView.setVisibleItems(5);
        dayWheelView.setVisibleItems(5);
		initYearView(context);
		return selectPlaceView;
	}

	private void initYearView(Context context) {
		ArrayWheelAdapter<String> yearArrayWheelAdapter = new ArrayWheelAdapter<String>(
				context, getYearArr(context));
		yearWheelView.setViewAdapter(yearArrayWheelAdapter);
		yearWheelView.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The day list is also rebuilt on year changes, so February's length follows a
				// switch between a leap year and a common year.
				initDayView(wheel.getContext(),
						getSelectedYear(wheel.getContext()),
						getSelectedMonth(wheel.getContext()));
			}
		});
		initMonthView(context);
	}

	private void initMonthView(Context context) {
		ArrayWheelAdapter<String> monthArrayWheelAdapter = new ArrayWheelAdapter<String>(
				context, getMonthArr(context));
		monthWheelView.setViewAdapter(monthArrayWheelAdapter);
		monthWheelView.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				initDayView(wheel.getContext(),
						getSelectedYear(wheel.getContext()),
						getSelectedMonth(wheel.getContext()));
			}
		});
		// Runs last, because getSelectedYear and getSelectedMonth cast and read the adapters set
		// just above.
		initDayView(context, getSelectedYear(context), getSelectedMonth(context));

	}

	private void initDayView(Context context, int year, int month) {
		ArrayWheelAdapter<String> dayArrayWheelAdapter = new ArrayWheelAdapter<String>(
				context, getDayArr(year, month, context));
    	dayWheelView.setViewAdapter(dayArrayWheelAdapter);
	}

	/**
	 * 获取年数组
	 * 
	 * @param cx
	 * @return
	 */
	public String[] getYearArr(Context cx) {
		// Index i holds year 1900 + i with the year label appended. The array therefore has
		// current year minus 1899 entries, and the last one is the current year.
		int nowYear = Calendar.getInstance().get(Calendar.YEAR);
		String arr[] = new String[nowYear - 1900 + 1];
		for (int i = 1900; i <= nowYear; i++) {
			arr[i - 1900] = new StringBuilder(String.valueOf(i)).append(
					cx.getString(R.string.year_label)).toString();
		}
		return arr;
	}

	/**
	 * 获取月份数组
	 * 
	 * @param cx
	 * @return
	 */
	public String[] getMonthArr(Context cx) {
		// Months 1 to 9 get a leading zero, so index 2 reads 03 followed by the month label.
		String arr[] = new String[12];
		for (int i = 1; i <= 12; i++) {
			if (i < 10)
				arr[i - 1] = "0" + i + cx.getString(R.string.month_label);
			else
				arr[i - 1] = new StringBuilder(String.valueOf(i)).append(
						cx.getString(R.string.month_label)).toString();
		}
		return arr;
	}

	/**
	 * 根据年份和月份按日历排列日期数组
	 * 
	 * @param year
	 * @param month
	 * @param cx
	 * @return
	 */
	public String[] getDayArr(int year, int month, Context cx) {
		Calendar calendar = Calendar.getInstance();
		// start from the first day so a late current day cannot roll into the next month
		calendar.set(Calendar.DATE, 1);
		calendar.set(Calendar.YEAR, year);
		// Calendar months are zero-based, hence month - 1. For month 2 in a leap year,
		// getActualMaximum gives 29 and the array holds 29 labels.
		calendar.set(Calendar.MONTH, month - 1);
		int maxDayCount = calendar.getActualMaximum(Calendar.DATE);
		String arr[] = new String[maxDayCount];
		for (int i = 1; i <= maxDayCount; i++) {
			// Days below 10 are zero-padded like the months, so index 4 reads 05 plus the day
			// label.
			if (i < 10)
				arr[i - 1] = "0" + i + cx.getString(R.string.day_label);
			else
				arr[i - 1] = new StringBuilder(String.valueOf(i)).append(
						cx.getString(R.string.day_label)).toString();
		}
		return arr;
	}

	public void setTimeWheelView(String time, Context cx) {
		// 2014-04-04
		String[] times = time.split("-");
		String year = times[0];
		String month, day;
		if (times[1].length() == 1)
			month = "0" + times[1];
		else
			month = times[1];
		if (times[2].length() == 1)
			day = "0" + times[2];
		else
			day = times[2];

		// Each wheel moves to the index CommonMethod.getItemIndexInArray reports for the rebuilt
		// label in a freshly generated array. The day lookup uses the parsed year and month, so
		// its array has that month's length.
		setYearWheel(new StringBuilder(String.valueOf(year)).append("年")
				.toString(), cx);
		setMonthWheel(new StringBuilder(String.valueOf(month)).append("月")
				.toString(), cx);
		setDayWheel(new StringBuilder(String.valueOf(day)).append("日")
				.toString(), cx, Integer.parseInt(year), Integer.parseInt(month));

	}

	private void setYearWheel(String year, Context cx) {
		yearWheelView.setCurrentItem(CommonMethod.getItemIndexInArray(year,
				getYearArr(cx)));
	}

	private void setMonthWheel(String month, Context cx) {
		monthWheelView.setCurrentItem(CommonMethod.getItemIndexInArray(month,
				getMonthArr(cx)));
	}

	private void setDayWheel(String day, Context cx, int year, int month) {
		dayWheelView.setCurrentItem(CommonMethod.getItemIndexInArray(day,
				getDayArr(year, month, cx)));
	}

	/**
	 * Strips the year label from the selected item and parses the digits that remain. The year
	 * adapter must be an ArrayWheelAdapter of String for the cast to hold.
	 */
	private int getSelectedYear(Context cx) {
		ArrayWheelAdapter<String> yearArrayWheelAdapter = (ArrayWheelAdapter<String>) yearWheelView
				.getViewAdapter();
		String item = yearArrayWheelAdapter
				.getItem(yearWheelView.getCurrentItem());
		item = item.replace(cx.getString(R.string.year_label), "");
		return Integer.parseInt(item);
	}

	private int getSelectedMonth(Context cx) {
		ArrayWheelAdapter<String> monthArrayWheelAdapter = (ArrayWheelAdapter<String>) monthWheelView
				.getViewAdapter();
		String item = monthArrayWheelAdapter.getItem(monthWheelView
				.getCurrentItem());
		item = item.replace(cx.getString(R.string.month_label), "");
		// Only a leading zero triggers the removal, so 03 becomes 3 while 10 keeps its zero; the
		// result is the 1-based month.
		if (item.startsWith("0"))
			item = item.replace("0", "");
		return Integer.parseInt(item);
	}

	private int getDayMonth(Context cx) {
		ArrayWheelAdapter<String> dayArrayWheelAdapter = (ArrayWheelAdapter<String>) dayWheelView
				.getViewAdapter();
		String item = dayArrayWheelAdapter.getItem(dayWheelView
				.getCurrentItem());
		item = item.replace(cx.getString(R.string.day_label), "");
		// Strips zeros the same way as for months: 07 becomes 7, and 20 stays 20.
		if (item.startsWith("0"))
			item = item.replace("0", "");
		return Integer.parseInt(item);
	}



	/**
	 * Joins unpadded numbers with dashes, so year 1900, month 3 and day 7 give 1900-3-7.
	 */
	public String getSelectDateStr() {
		return new StringBuilder(String.valueOf(
				getSelectedYear(getContext()))).append("-")
				.append(getSelectedMonth(getContext())).append("-")
				.append(getDayMonth(getContext())).toString();
	}

	private String getMonth(Context cx) {
		ArrayWheelAdapter<String> monthArrayWheelAdapter = (ArrayWheelAdapter<String>) monthWheelView
				.getViewAdapter();
		String item = monthArrayWheelAdapter.getItem(monthWheelView
				.getCurrentItem());
		return item.replace(cx.getString(R.string.month_label), "");
	}

	private String getDay(Context cx) {
		ArrayWheelAdapter<String> dayArrayWheelAdapter = (ArrayWheelAdapter<String>) dayWheelView
				.getViewAdapter();
		String item = dayArrayWheelAdapter.getItem(dayWheelView
				.getCurrentItem());
		return item.replace(cx.getString(R.string.day_label), "");
	}

	/**
	 * Joins the year with the still zero-padded month and day and no separator, so the same
	 * selection gives 19000307.
	 */
	public String getSelectDate() {
		return new StringBuilder(String.valueOf(
				getSelectedYear(getContext()))).append(
				getMonth(getContext())).append(getDay(getContext()))
				.toString();
	}

}
