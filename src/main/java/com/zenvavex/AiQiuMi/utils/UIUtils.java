/*
 * Stateless helpers for view sizing and list display. Pixel conversions and screen sizes come from
 * display metrics. Visibility is swapped between a list and its empty hint. A ListView height is
 * summed from every row so the list can sit inside a ScrollView. Durations are formatted as clock
 * text.
 */
package com.zenvavex.AiQiuMi.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Locale;

/**
 * 界面尺寸与列表的小工具
 */
public class UIUtils {

    public static int dip2px(float dip) {
        // Adds 0.5 before the int cast to round: 3 dp at density 1.5 is 4.5, plus 0.5 gives 5 px.
        // The system metrics used here need no Context.
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidthPixels(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics reports the usable display area, which can leave out system bars.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int getScreenHeightPixels(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /** 没有数据时隐藏列表、显示无数据提示，有数据时相反 */
    public static void setNoData(boolean noData, View list, View noDataView) {
        list.setVisibility(noData ? View.GONE : View.VISIBLE);
        noDataView.setVisibility(noData ? View.VISIBLE : View.GONE);
    }

    /** 嵌在 ScrollView 里的列表按全部条目撑开高度；withDivider 时算上分割线 */
    public static void setListViewHeight(ListView listView, boolean withDivider) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as convertView makes the adapter build a fresh row for each position,
            // so the cost grows with the item count.
            View item = adapter.getView(i, null, listView);
            item.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        // n rows have n-1 dividers, so 4 rows with a 2 px divider add 6 px.
        if (withDivider && adapter.getCount() > 1) {
            height += listView.getDividerHeight() * (adapter.getCount() - 1);
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // A list not yet attached to a parent has no params, so new ones are made.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        params.height = height;
        listView.setLayoutParams(params);
    }

    public static void scrollMyListViewToBottom(final ListView listView) {
        // Posted so it runs after pending layout, such as right after notifyDataSetChanged; the
        // count is read again when the runnable runs.
        listView.post(new Runnable() {
            @Override
            public void run() {
                if (listView.getAdapter() != null && listView.getAdapter().getCount() > 0) {
                    listView.setSelection(listView.getAdapter().getCount() - 1);
                }
            }
        });
    }

    /** 毫秒转为 mm:ss 或 hh:mm:ss */
    public static String converLongTimeToStr(long millis) {
        // Integer division drops leftover milliseconds. 3,725,000 ms is 3725 s and gives
        // "01:02:05"; 65,000 ms gives "01:05", because hours appear only when above zero.
        long seconds = millis / 1000;
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }
}
