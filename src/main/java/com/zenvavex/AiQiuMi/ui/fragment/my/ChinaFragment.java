/*
 * Shows a searchable list of names read from the national table of an asset database, grouped
 * under initial letters, and reports the tapped name to a listener. Everything is set up in
 * initView. getAllCityData loads rows through query, filledData copies each row and tags it with
 * the uppercase first letter of its pinyin or "#", and PinyinComparator sorts the result into
 * allCountryList, which backs SelectAdapter. Typing in the filter box runs filterData, which hands
 * the adapter either a narrowed copy or the full list and switches between the list and a no-data
 * message. Touching the side bar jumps the list to the first row of that letter. onAttach requires
 * the host activity to implement OnSetValueListener, and query and choose are protected so a
 * subclass can change where the names come from and where a choice goes.
 */
package com.zenvavex.AiQiuMi.ui.fragment.my;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.FootballApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.cityutil.DBUtils;
import com.zenvavex.AiQiuMi.ui.fragment.BaseFragment;
import com.zenvavex.AiQiuMi.ui.views.ClearEditText;
import com.zenvavex.AiQiuMi.widget.sortlist.PinyinComparator;
import com.zenvavex.AiQiuMi.widget.sortlist.PinyinUtils;
import com.zenvavex.AiQiuMi.widget.sortlist.SelectAdapter;
import com.zenvavex.AiQiuMi.widget.sortlist.SideMinorityBar;
import com.zenvavex.AiQiuMi.widget.sortlist.SortModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChinaFragment extends BaseFragment {

    /**
     * Asset database file opened through the app-wide assetsDatabaseManager.
     */
    private static final String DBNAME = "data.db";
    /**
     * Table name passed to DBUtils.queryAllMinority by query.
     */
    private static final String TABLE_NAME = "national";

    private static final String TAG = "ChinaFragment";

    /**
     * Sized to the set's size in getAllCityData so toArray fills it and returns it.
     */
    private SortModel[] allCountryArray;// 全部国家
    /**
     * Sorted list of every row, used as the adapter's initial data and as the source filterData
     * searches; an empty filter shows it again.
     */
    private List<SortModel> allCountryList = new ArrayList<SortModel>();// 全部国家
    private List<SortModel> countryList;

    private SelectAdapter adapter;
    private ClearEditText mClearEditText;

    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;

    private SQLiteDatabase db;
    private OnSetValueListener listener;
    private SideMinorityBar sideBar;
    private TextView character;
    private ListView sortListView;
    /**
     * The set has no useful order; the display order comes from the sort in initView.
     */
    private Set<SortModel> countrySet;
    /**
     * Name of the row tapped last, passed on to choose.
     */
    private String value;
    private FrameLayout fl_city;
    private TextView tv_no_data;

    public static ChinaFragment newInstance() {
        return new ChinaFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        localView = inflater.inflate(R.layout.ft_activity_china, container, false);
        initView();
        initData();
        bindListener();
        return localView;
    }

    @Override
    protected void initView() {
        fl_city = (FrameLayout) localView.findViewById(R.id.fl_city);
        tv_no_data = (TextView) localView.findViewById(R.id.tv_no_data);
        pinyinComparator = new PinyinComparator();

        sideBar = (SideMinorityBar) localView.findViewById(R.id.sidebar);
        character = (TextView) localView.findViewById(R.id.tv_character);
        // The side bar writes the letter being touched into this TextView.
        sideBar.setTextView(character);

        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideMinorityBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });

        // The listeners above read adapter and sortListView when a touch happens, which is after
        // initView has assigned both.
        sortListView = (ListView) localView.findViewById(R.id.lv_city);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // 这里要利用adapter.getItem(position)来获取当前position所对应的对象
                value = ((SortModel) adapter.getItem(position)).getName();
                // Records the tapped row and invalidates the adapter so the list redraws with the
                // new highlight.
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetInvalidated();
                choose(value);
            }
        });

        // Rows are converted and sorted by pinyin before they are shown.
        countryList = filledData(getAllCityData(), false);
        Collections.sort(countryList, pinyinComparator);

        allCountryList.addAll(countryList);

        adapter = new SelectAdapter(context, allCountryList);

        sortListView.setAdapter(adapter);

        mClearEditText = (ClearEditText) localView.findViewById(R.id.filter_edit);
        // 根据输入框输入值的改变来过滤搜索
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering reruns on every text change, including when the box is cleared.
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private SortModel[] getAllCityData() {
        // The database is opened on first use and kept in db for later calls.
        if (db == null) {
            db = FootballApplication.assetsDatabaseManager.getDatabase(DBNAME);
        }
        countrySet = new HashSet<SortModel>();
        countrySet = query(db);
        // The array matches the set's size, so toArray copies into it and returns that same array.
        allCountryArray = new SortModel[countrySet.size()];
        return countrySet.toArray(allCountryArray);
    }

    /**
     * 为ListView填充数据
     */
    private List<SortModel> filledData(SortModel[] citys, boolean isOversea) {
        List<SortModel> pList = new ArrayList<SortModel>();

        // Each row is copied into a new SortModel, leaving the queried objects unchanged.
        for (int i = 0; i < citys.length; i++) {
            SortModel sortModel = new SortModel();
            sortModel.setId(citys[i].getId());
            sortModel.setName(citys[i].getName());
            sortModel.setValue(citys[i].getValue());
            // 汉字转换成拼音
            String pinyin = PinyinUtils.getPingYin(citys[i].getName());
            // Takes the first pinyin character, so getPingYin must return at least one character.
            // A name whose pinyin starts with "b" gets "B", and one starting with a digit or
            // symbol falls to "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            pList.add(sortModel);
        }
        return pList;

    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        List<SortModel> filterDateList = new ArrayList<SortModel>();

        // An empty query restores the full list and hides the no-data message.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = allCountryList;
            tv_no_data.setVisibility(View.GONE);
            fl_city.setVisibility(View.VISIBLE);
        } else {
            filterDateList.clear();
            for (SortModel sortModel : allCountryList) {
                String name = sortModel.getName();
                // A row matches if the typed text occurs anywhere in the name, or if the name's
                // pinyin starts with it. Both tests use case-sensitive String methods.
                if (name.indexOf(filterStr.toString()) != -1 || PinyinUtils.getPingYin(name).startsWith(
                        filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }

            // With no matches the list frame is hidden and the no-data text is shown instead.
            if (filterDateList.size() == 0) {
                tv_no_data.setVisibility(View.VISIBLE);
                fl_city.setVisibility(View.GONE);
            } else {
                tv_no_data.setVisibility(View.GONE);
                fl_city.setVisibility(View.VISIBLE);
            }
        }
        // The adapter gets either the full list itself or the new filtered list.
        adapter.updateListView(filterDateList);
    }

    /** The names the list offers; NoChinaFragment reads another table. */
    protected Set<SortModel> query(SQLiteDatabase db) {
        return DBUtils.queryAllMinority(db, TABLE_NAME);
    }

    /** Hands the chosen name to the host. */
    protected void choose(String value) {
        listener.setChinaValue(value);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void bindListener() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that doesn't implement the interface fails at attach time, before any row can be
        // tapped.
        if (activity instanceof OnSetValueListener) {
            listener = (OnSetValueListener) activity;
        } else {
            throw new IllegalArgumentException("activity must implements FragmentInteraction");
        }
    }

    /**
     * onAttach assigns listener whenever the fragment attaches, so a listener set here before
     * attachment is replaced by the activity.
     */
    public void setValueListener(OnSetValueListener l) {
        listener = l;
    }

    /**
     * 设置ChinaFragment对应的接口
     */
    public static interface OnSetValueListener {
        /**
         * Called from choose with the name of the tapped row.
         */
        void setChinaValue(String value);
    }
}
