/*
 * Lets the user pick a city from a searchable list loaded from a bundled SQLite database, with hot
 * cities placed ahead of all cities sorted by pinyin. initViews loads both lists, sorts each one,
 * joins them into allCityList and binds the adapter. initData then reads the launch extras and
 * starts a location request whose callback shows the device's current city. A tap either returns
 * the chosen name and id to the caller or sends the id to the server as current place or
 * birthplace. In that second case the response handler updates the stored user record and
 * finishes. The search box narrows allCityList by substring or pinyin prefix.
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
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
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
import com.zenvavex.AiQiuMi.widget.sortlist.SideBar;
import com.zenvavex.AiQiuMi.widget.sortlist.SortAdapter;
import com.zenvavex.AiQiuMi.widget.sortlist.SortModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCityActivity extends BaseActivity {
	@ViewInject(R.id.left_res)
	private ImageView back;
	@ViewInject(R.id.tv_no_data)
	private TextView tv_no_data;
	@ViewInject(R.id.fl_city) 
	private FrameLayout fl_city;
	@ViewInject(R.id.location_text)
	private TextView locationText;
	/**
	 * Found in initViews only after the side-bar listener is registered; that listener reads this
	 * field when a letter is touched, by which time it is set.
	 */
	private ListView sortListView;
	private SideBar sideBar;
	private TextView character;
	private SQLiteDatabase db;
	/**
	 * Hold the raw database query results; the array fields below are sized from them so toArray
	 * fills the given array instead of allocating a new one.
	 */
	private Set<SortModel> citySet;
	private Set<SortModel> hotSet;
	private static final String DBNAME = "data.db";
	private static final String TABLE_NAME = "spm_sys_zone";
	private SortModel[] allCityArray;
	private SortModel[] hotCityArray;
	private SortAdapter adapter;
	private ClearEditText mClearEditText;
	/**
	 * 所有城市拼音
	 */
	private List<SortModel> allCityList = new ArrayList<SortModel>();
	/**
	 * 全部城市
	 */
	private List<SortModel> cityList;
	/**
	 * 热门城市
	 */
	private List<SortModel> hotList;
	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;
	private static final String TAG = "GetCityActivity";
	@ViewInject(R.id.getcity)
	private TextView mGetCity;
	//动态定位
		private LocationClient mLocationClient;
		/**
		 * Read from the "type" extra, default 0: 0 returns the tapped city to the caller, while
		 * any other value updates the user's profile on the server instead.
		 */
		private int type = 0;
		/**
		 * Read from the "locationOrbirthplace" extra, default 0; a value other than 1 or 2 sends
		 * nothing to the server, but the tapped name is still written to mApp.userInfo.
		 */
		private int locationOrbirthplace = 0;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// inject must run before initViews, because initViews writes to the injected mGetCity
			// and uses the injected no-data views through filterData.
			setContentView(R.layout.activity_get_city);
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
		}
		/**
		 * 传递过来的参数
		 */
		private void initData() {
			type = getIntent().getIntExtra("type", 0);
			locationOrbirthplace =  getIntent().getIntExtra("locationOrbirthplace", 0);
			getLocation();
		}
		@SuppressWarnings("unchecked")
		private void initViews() {
			// A failure while reading the "city" extra is only logged, so the list below is still
			// built.
			try {
					Intent intent=getIntent();
					mGetCity.setText(intent.getStringExtra("city"));
				} catch (Exception e) {
					LogUtil.d(TAG, "intent get city fail!");
					e.printStackTrace();
				}
			
			pinyinComparator = new PinyinComparator();
			sideBar = (SideBar) findViewById(R.id.sidebar);
			character = (TextView) findViewById(R.id.tv_character);
			sideBar.setTextView(character);
			//设置右侧触摸监听
			sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
				@Override
				public void onTouchingLetterChanged(String s) {
					//该字母首次出现的位置
					int position = adapter.getPositionForSection(s.charAt(0));
					// -1 means no entry carries that letter, so the list stays where it is.
					if (position != -1) {
						sortListView.setSelection(position);
					}
				}
			});
			sortListView = (ListView) findViewById(R.id.lv_city);
			sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Return path: the tapped name and id go back as the activity result, and the
					// picker closes at once.
					if(type == 0){
						//这里要利用adapter.getItem(position)来获取当前position所对应的对象
						Toast.makeText(getApplication(), ((SortModel)adapter.getItem(position)).getName(), Toast.LENGTH_SHORT).show();
						Intent intent = new Intent();
						intent.putExtra("city", ((SortModel)adapter.getItem(position)).getName());
						intent.putExtra("id", ((SortModel)adapter.getItem(position)).getId());
						GetCityActivity.this.setResult(RESULT_OK, intent);
						GetCityActivity.this.finish();
					}else{
						//1为当前地 2为出生地
						if(locationOrbirthplace ==1){
							// The request is asynchronous; this screen closes only when the reply
							// carries code 200.
							updatePlace(((SortModel)adapter.getItem(position)).getId());
						}
						if(locationOrbirthplace ==2){
							updateBirthPlace(((SortModel)adapter.getItem(position)).getId());
						}
						// Runs right after the request is sent, before any reply, and also when
						// neither branch above was taken.
						mApp.userInfo.setCity_name(((SortModel)adapter.getItem(position)).getName());
					}
				}
			});
			
			// Hot cities all share one group label and are added first, so they head the list; a
			// city that is in both queries appears twice in allCityList.
			hotList = filledData(getHotCityData(),true);
			
			Collections.sort(hotList, pinyinComparator);
			
			cityList = filledData(getAllCityData(),false);
			Collections.sort(cityList, pinyinComparator);
			
			allCityList.addAll(hotList);
			allCityList.addAll(cityList);
			adapter = new SortAdapter(this, allCityList);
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
		 * Opens the shared assets database on first use and keeps the handle in db for
		 * getAllCityData; the set's order is not fixed, hence the sort in initViews.
		 */
		private SortModel[] getHotCityData() 
		{
			if(db == null){
	            db = FootballApplication.assetsDatabaseManager.getDatabase(DBNAME); 
			}
			hotSet = new HashSet<SortModel>();
			hotSet = DBUtils.queryHotCity(db, TABLE_NAME);
			hotCityArray = new SortModel[hotSet.size()];
			return hotSet.toArray(hotCityArray);
		}
 
		private SortModel[] getAllCityData()
		{
			if(db == null){
	            db = FootballApplication.assetsDatabaseManager.getDatabase(DBNAME); 
			}
			
			citySet = new HashSet<SortModel>();
			citySet = DBUtils.queryAllCity(db, TABLE_NAME);
			allCityArray = new SortModel[citySet.size()];
			return citySet.toArray(allCityArray);
		}
		
		/**
		 * Sends the chosen id under "city_id". The reply's "data" string is DES-decrypted into
		 * JSON. On code "200", any returned city_name is stored as the location in both the first
		 * saved UserInfo row and mApp.userInfo, then RESULT_OK is set and the screen closes. Any
		 * other code shows the server's message, and any exception shows a failure toast while the
		 * screen stays open.
		 */
		private void updatePlace(String place){
			mHttp.modifyPersonalData("city_id", place, new FLHttpListener() {
				
				@Override
				public void onHttpDone(JSONObject data) throws JSONException {
					try {
						String result = DES.decryptDES(data.getString("data"));
						LogUtil.d(TAG, "data:"+result);
						JSONObject jsonObject = new JSONObject(result);
						UserInfoDBManage manage = UserInfoDBManage.shareManage(context);
						
						// With no saved user row, get(0) throws, and the generic catch below turns
						// that into the failure toast.
						UserInfo userInfo = manage.find().get(0);
						
						// The status code is compared as the string "200", not as a number.
						if(jsonObject.getString("code").equals("200")){
							JSONObject info = jsonObject.getJSONObject("info");
							if(!info.isNull("city_name")){
								userInfo.setLocation(info.getString("city_name"));
								UserInfoDBManage.shareManage().update(userInfo);
								
								mApp.userInfo.setLocation(info.getString("city_name"));
							}
							Intent intent=new Intent();
							GetCityActivity.this.setResult(RESULT_OK,intent);
							GetCityActivity.this.finish();
						}else{
							String message = jsonObject.getString("message");
							ToastUtil.showLongToast(context, message);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtil.showLongToast(context, "修改失败");
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.showLongToast(context, "修改失败");
					}
				}

				@Override
				public void onHttpErr(String message) {
					// Transport failures close the progress dialog and leave the picker open for
					// another try.
					closeProgressDialog();
					ToastUtil.showLongToast(context, "网络错误");
				}
			});
		}
		
		/**
		 * Same flow as updatePlace, but the field sent is "birthplace" and the returned value is
		 * stored with setNative_place.
		 */
		private void updateBirthPlace(String place){
			mHttp.modifyPersonalData("birthplace", place, new FLHttpListener() {
				
				@Override
				public void onHttpDone(JSONObject data) throws JSONException {
					try {
						String result = DES.decryptDES(data.getString("data"));
						LogUtil.d(TAG, "data:"+result);
						JSONObject jsonObject = new JSONObject(result);
						UserInfoDBManage manage = UserInfoDBManage.shareManage(context);
						
						UserInfo userInfo = manage.find().get(0);
						
						if(jsonObject.getString("code").equals("200")){
							JSONObject info = jsonObject.getJSONObject("info");
							if(!info.isNull("birthplace")){
								userInfo.setNative_place(info.getString("birthplace"));
								UserInfoDBManage.shareManage().update(userInfo);
								
								mApp.userInfo.setNative_place(info.getString("birthplace"));
							}
							Intent intent=new Intent();
							GetCityActivity.this.setResult(RESULT_OK,intent);
							GetCityActivity.this.finish();
						}else{
							String message = jsonObject.getString("message");
							ToastUtil.showLongToast(context, message);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtil.showLongToast(context, "修改失败");
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.showLongToast(context, "修改失败");
					}
				}

				@Override
				public void onHttpErr(String message) {
					closeProgressDialog();
					ToastUtil.showLongToast(context, "网络错误");
				}
			});
		}
		
		/**
		 * Copies id and name into fresh models. When type is true, every entry gets the fixed
		 * hot-city label. Otherwise the label is the upper-cased first pinyin letter: a name whose
		 * pinyin starts with "shanghai" gets "S", and one starting with a digit gets "#". Each
		 * name must yield non-empty pinyin, or substring(0, 1) throws.
		 */
		private List<SortModel> filledData(SortModel[] data ,boolean type){
			List<SortModel> mSortList = new ArrayList<SortModel>();
			if(type == true){

					for (int i = 0; i < data.length; i++) {
						SortModel sortModel = new SortModel();
						sortModel.setId(data[i].getId());
						sortModel.setName(data[i].getName());
							sortModel.setSortLetters("热门城市");
						mSortList.add(sortModel);
					}
			}
			else
			{
				for (int i = 0; i < data.length; i++) {
					SortModel sortModel = new SortModel();
					sortModel.setId(data[i].getId());
					sortModel.setName(data[i].getName());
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
		 * Empty text puts back the full allCityList and shows the list. Otherwise an entry is kept
		 * when the text occurs in its name or starts its pinyin, so "shang" matches a city whose
		 * pinyin is "shanghai". No match hides the list frame and shows the no-data view.
		 */
		private void filterData(String filterStr){
			List<SortModel> filterDateList = new ArrayList<SortModel>();

			if (TextUtils.isEmpty(filterStr)) {
				filterDateList = allCityList;
				tv_no_data.setVisibility(View.GONE);
				fl_city.setVisibility(View.VISIBLE);
			} else {
				filterDateList.clear();
				for (SortModel sortModel : allCityList) {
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
			// The adapter is handed either the shared allCityList itself or the new filtered list.
			adapter.updateListView(filterDateList);
		}
		// 定位
		private void getLocation() {
			try {
				MyLocationListener myListener = new MyLocationListener();
				mLocationClient = new LocationClient(getApplicationContext());
				LocationClientOption option = new LocationClientOption();
				option.setOpenGps(true);// 打开gps
				option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
				option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
				option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
				option.setNeedDeviceDirect(true); // 返回的定位结果包含手机机头的方向
				option.setAddrType("all");
				mLocationClient.setLocOption(option);
				mLocationClient.registerLocationListener(myListener); // 注册监听函数
				mLocationClient.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		@Override
		protected void onDestroy() {
			// Stopping the client here ends location callbacks once the activity is gone; the null
			// check covers a setup that failed before the client was created.
			if (mLocationClient != null) {
				mLocationClient.stop();
			}
			super.onDestroy();
		}
		// 定位回调
		public class MyLocationListener implements BDLocationListener {

			@Override
			public void onReceiveLocation(BDLocation location) {
				// A null fix is ignored; otherwise the city name from the address data is shown in
				// locationText.
				if (location == null)
					return;
				LogUtil.d("location", "location"+location.getCityCode());
				locationText.setText(location.getCity());
			}

			/**
			 * Points of interest are not used, so this is a no-op.
			 */
			public void onReceivePoi(BDLocation poiLocation) {
			}
		}
}
