/*
 * Base for schedule sections built from a list of schedule info beans. The constructor keeps the
 * activity and a LayoutInflater created from it. When the list has items, fillView stores it in
 * mEntity and calls the subclass getView to build views into the given layout.
 */
package com.zenvavex.AiQiuMi.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zenvavex.AiQiuMi.HttpClient.bean.TeamScheduleBean;
import com.zenvavex.AiQiuMi.utils.LogUtil;

import java.util.List;

public abstract class ScheduleViewInterface<T> {
    protected Activity mContext;
    protected LayoutInflater mInflate;
    protected List<TeamScheduleBean.InfoBean> mEntity;

    public ScheduleViewInterface(Activity context) {
        this.mContext = context;
        this.mInflate = LayoutInflater.from(context);
    }

    public boolean fillView(List<TeamScheduleBean.InfoBean> t, LinearLayout relativeLayout) {
        boolean re = false;
        // Returns false for a null or empty list without touching the layout, and true only after
        // getView has run.
        if (t != null) {
            if (t instanceof List) {
                List list = (List) t;
                if (list.size() == 0) {
                    return re;
                }
            }
            mEntity = t;
            getView(t, relativeLayout);
            LogUtil.d("schedule_dbg", "t:" + t.size());
            re = true;
        }
        return re;
    }

    /**
     * 根据数据创建视图并添加到父布局
     **/
    protected abstract void getView(List<TeamScheduleBean.InfoBean> strings, LinearLayout relativeLayout);
}
