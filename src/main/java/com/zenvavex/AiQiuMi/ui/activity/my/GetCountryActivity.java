/*
 * Lets the user choose a country from a searchable list loaded from the "country" table of the
 * bundled database, with China entries grouped ahead of the rest. Tapping a row only records its
 * name in value and highlights it; nothing is sent until the right-hand title text is tapped. That
 * tap calls updateCountry, which decrypts the server reply. On code 200 it saves the country to
 * the stored user record and mApp.userInfo, then returns RESULT_OK. Search narrows allCountryList
 * by substring or pinyin prefix, as in the city picker.
 */
package com.zenvavex.AiQiuMi.ui.activity.my;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.FootballApplication;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.cityutil.DBUtils;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.UserInfoDBManage;
import com.zenvavex.AiQiuMi.sqlmanager.model.UserInfo;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.ui.views.ClearEditText;
import com.zenvavex.AiQiuMi.widget.sortlist.PinyinComparator;
import com.zenvavex.AiQiuMi.widget.sortlist.PinyinUtils;
import com.zenvavex.AiQiuMi.widget.sortlist.SelectAdapter;
import com.zenvavex.AiQiuMi.widget.sortlist.SideCountryBar;
import com.zenvavex.AiQiuMi.widget.sortlist.SortModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCountryActivity extends BaseActivity {
	@ViewInject(R.id.left_res)
	private ImageView back;
	@ViewInject(R.id.right_txt)
	private TextView right_txt;
	@ViewInject(R.id.tv_no_data)
	private TextView tv_no_data;
	@ViewInject(R.id.fl_city) 
	private FrameLayout fl_city;
	private ListView sortListView;
	private SideCountryBar sideBar;
	private TextView character;
	private SQLiteDatabase db;
	private Set<SortModel> countrySet;
	private Set<SortModel> chinaSet;
	private static final String DBNAME = "data.db";
	private static final String TABLE_NAME = "country";
	private SortModel[] allCountryArray;
	private SortModel[] ChinaArray;
	private SelectAdapter adapter;
	private ClearEditText mClearEditText;
	/**
	 * 所有国家
	 */
	private List<SortModel> allCountryList = new ArrayList<SortModel>();
	/**
	 * 其他国家
	 */
	private List<SortModel> countryList;
	/**
	 * 中国
	 */
	private List<SortModel> chinaList;
	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;
	private static final String TAG = "GetCountryActivity";
	/**
	 * Name of the last tapped row; it stays null until a row is tapped. It holds the name, not the
	 * id, and that name is what updateCountry sends.
	 */
	private String value;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_country);
		ViewUtils.inject(this);
		initViews();
		initData();
		bindListener();
	}
	protected void bindListener() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		right_txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no row tapped yet, the confirm tap does nothing.
				if (value == null) {
					return;
				}
				updateCountry(value);		
			}
		});
		
	}
	private void initData() {
	}
	private void initViews() {
		pinyinComparator = new PinyinComparator();
		sideBar = (SideCountryBar) findViewById(R.id.sidebar);
		character = (TextView) findViewById(R.id.tv_character);
		sideBar.setTextView(character);
		//设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideCountryBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				//该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);
				}
			}
		});
		sortListView = (ListView) findViewById(R.id.lv_city);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Records the selection and invalidates the list so every row redraws and the
				// highlight moves to the tapped position.
				value = ((SortModel)adapter.getItem(position)).getName();
				adapter.setSelectedPosition(position);
				adapter.notifyDataSetInvalidated();
			}
		});
		// China entries share the "中国" label and are added first, so they lead the list, with the
		// remaining countries sorted after them.
		chinaList = filledData(getChinaData(),true);
		Collections.sort(chinaList, pinyinComparator);
		countryList = filledData(getAllCityData(),false);
		Collections.sort(countryList, pinyinComparator);
		allCountryList.addAll(chinaList);
		allCountryList.addAll(countryList);
		adapter = new SelectAdapter(this, allCountryList);
		sortListView.setAdapter(adapter);
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		//根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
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
	
	
	/**
	 * Opens the shared assets database on first use and keeps the handle in db for getAllCityData,
	 * which reads the other countries from the same table.
	 */
	private SortModel[] getChinaData() 
	{
		if(db == null){
            db = FootballApplication.assetsDatabaseManager.getDatabase(DBNAME); 
		}
		chinaSet = new HashSet<SortModel>();
		chinaSet = DBUtils.queryChina(db, TABLE_NAME);
		ChinaArray = new SortModel[chinaSet.size()];
		return chinaSet.toArray(ChinaArray);
	}
	private SortModel[] getAllCityData()
	{
		if(db == null){
            db = FootballApplication.assetsDatabaseManager.getDatabase(DBNAME); 
		}
		
		countrySet = new HashSet<SortModel>();
		countrySet = DBUtils.queryAllCountry(db, TABLE_NAME);
		allCountryArray = new SortModel[countrySet.size()];
		return countrySet.toArray(allCountryArray);
	}
	
	/**
	 * Sends the chosen name under "country". On code "200", any returned country is written to the
	 * first saved UserInfo row and to mApp.userInfo, then RESULT_OK is set and the screen closes.
	 * Any other code shows the server's message. A JSON error is only printed, and any other
	 * exception is dropped without a toast, so the screen stays open either way.
	 */
	private void updateCountry(String place){
		mHttp.modifyPersonalData("country", place, new FLHttpListener() {

			@Override
			public void onHttpDone(JSONObject data) throws JSONException {
				try {
					String result = DES.decryptDES(data.getString("data"));
					LogUtil.d(TAG, "data:"+result);
					JSONObject jsonObject = new JSONObject(result);
					UserInfoDBManage manage = UserInfoDBManage.shareManage(context);
					
					// With no saved user row, get(0) throws, and the generic catch below ends the
					// handler silently.
					UserInfo userInfo = manage.find().get(0);
					
					if(jsonObject.getString("code").equals("200")){
						JSONObject info = jsonObject.getJSONObject("info");
						if(!info.isNull("country")){
							userInfo.setCountry(info.getString("country"));
							UserInfoDBManage.shareManage().update(userInfo);
							
							mApp.userInfo.setCountry(info.getString("country"));
						}
						Intent intent=new Intent();
						GetCountryActivity.this.setResult(RESULT_OK,intent);
						GetCountryActivity.this.finish();
					}else{
						String message = jsonObject.getString("message");
						ToastUtil.showLongToast(context, message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
				}
			}

			@Override
			public void onHttpErr(String message) {
				// Transport failures close the progress dialog and leave the current selection in
				// place for another try.
				closeProgressDialog();
				ToastUtil.showLongToast(context, "网络错误");
			}
		});
	}
	
	/**
	 * Copies id, name and value into fresh models. When type is true, every entry gets the "中国"
	 * label. Otherwise the label is the upper-cased first pinyin letter, or "#" when that
	 * character is not A–Z; a name whose pinyin starts with "faguo" gets "F". Each name must yield
	 * non-empty pinyin, or substring(0, 1) throws.
	 */
	private List<SortModel> filledData(SortModel[] data ,boolean type){
		List<SortModel> mSortList = new ArrayList<SortModel>();
		
		if(type == true){

				for (int i = 0; i < data.length; i++) {
					SortModel sortModel = new SortModel();
					sortModel.setId(data[i].getId());
					sortModel.setName(data[i].getName());
					sortModel.setValue(data[i].getValue());
						sortModel.setSortLetters("中国");
					mSortList.add(sortModel);
				}
		}
		else
		{
			for (int i = 0; i < data.length; i++) {
				SortModel sortModel = new SortModel();
				sortModel.setId(data[i].getId());
				sortModel.setName(data[i].getName());
				sortModel.setValue(data[i].getValue());
				//汉字转换成拼音
				String pinyin = PinyinUtils.getPingYin(sortModel.getName());
				String sortString = pinyin.substring(0, 1).toUpperCase();
				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					sortModel.setSortLetters(sortString.toUpperCase());
				} else {
					sortModel.setSortLetters("#");
				}
				mSortList.add(sortModel);
			}
			
		}
		return mSortList;

	}


	/**
	 * Empty text puts back the full allCountryList. Otherwise an entry is kept when the text
	 * occurs in its name or starts its pinyin, and no match swaps the list frame for the no-data
	 * view.
	 */
	private void filterData(String filterStr){
		List<SortModel> filterDateList = new ArrayList<SortModel>();

		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = allCountryList;
			tv_no_data.setVisibility(View.GONE);
			fl_city.setVisibility(View.VISIBLE);
		} else {
			filterDateList.clear();
			for (SortModel sortModel : allCountryList) {
				String name = sortModel.getName();
				if (name.indexOf(filterStr.toString()) != -1 || PinyinUtils.getPingYin(name).startsWith(filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
			if(filterDateList.size() == 0){
				tv_no_data.setVisibility(View.VISIBLE);
				fl_city.setVisibility(View.GONE);
			}else{
				tv_no_data.setVisibility(View.GONE);
				fl_city.setVisibility(View.VISIBLE);
			}
		}
		adapter.updateListView(filterDateList);
	}
}
