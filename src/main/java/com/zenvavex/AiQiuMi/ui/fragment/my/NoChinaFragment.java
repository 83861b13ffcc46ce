/*
 * Specializes ChinaFragment through two hooks: query supplies the entries from the country table,
 * and choose forwards a picked name to the host activity captured in onAttach.
 */
package com.zenvavex.AiQiuMi.ui.fragment.my;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import com.zenvavex.AiQiuMi.cityutil.DBUtils;
import com.zenvavex.AiQiuMi.widget.sortlist.SortModel;

import java.util.Set;

/**
 * 非中国籍: ChinaFragment's searchable list over the countries of data.db's "country" table; the
 * chosen name goes to the host through setNoChinaValue.
 */
public class NoChinaFragment extends ChinaFragment {

    private static final String TABLE_NAME = "country";

    private OnSetValueListener listener;

    public static NoChinaFragment newInstance() {
        return new NoChinaFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails fast at attach when the host lacks the interface, so choose can call listener
        // without a null check.
        if (activity instanceof OnSetValueListener) {
            listener = (OnSetValueListener) activity;
        } else {
            throw new IllegalArgumentException("activity must implements FragmentInteraction");
        }
    }

    @Override
    protected Set<SortModel> query(SQLiteDatabase db) {
        return DBUtils.queryAllCountry(db, TABLE_NAME);
    }

    @Override
    protected void choose(String value) {
        // Relies on onAttach having run; before attach, listener is null.
        listener.setNoChinaValue(value);
    }

    /**
     * 设置NoChinaFragment对应的接口
     */
    public static interface OnSetValueListener {
        void setNoChinaValue(String value);
    }
}
