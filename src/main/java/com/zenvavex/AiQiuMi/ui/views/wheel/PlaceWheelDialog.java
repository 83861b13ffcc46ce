/*
 * Shows a three-level province, city and district picker inside the dialog's frame, reading each
 * level from the place database through DbUtils. initContentView inflates the layout and fills the
 * province wheel. Each province change rebuilds the city wheel, and each city change rebuilds the
 * district wheel. Opening the dialog seeds the lower wheels from the first province and its first
 * city. getPlaceResult reads the current item of each wheel and joins the names with spaces,
 * dropping the city part when the province matches one of four string resources.
 */
package com.zenvavex.AiQiuMi.ui.views.wheel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ralvarex.db.DbUtils;
import com.ralvarex.db.sqlite.Selector;
import com.ralvarex.exception.DbException;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.City;
import com.zenvavex.AiQiuMi.bean.District;
import com.zenvavex.AiQiuMi.bean.Province;
import com.zenvavex.AiQiuMi.db.PlaceDbConfig;
import com.zenvavex.AiQiuMi.ui.dialog.WheelDialog;

import java.util.ArrayList;
import java.util.List;

public class PlaceWheelDialog extends WheelDialog {

    private WheelView provinceWheelView;
    private WheelView cityWheelView;
    private WheelView districtWheelView;
    /**
     * Kept for dealCityResult, which looks up the string resources it compares province names
     * against.
     */
    private Context context;
    /**
     * initCityView runs again on every province change, so this flag lets the city listener be
     * registered only once. Without it, each province change would add another listener, and one
     * city change would rebuild the district wheel several times.
     */
    private boolean cityListenerAdded;

	public PlaceWheelDialog(Context context) {
		super(context);
        this.context = context;
	}

	@Override
	protected void initContentView() {
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frame_view);
		FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		frameLayout.addView(initWheelViews(getContext()), fl);
	}

    public List<Province> getProvinceList(Context context){
        // A new DbUtils is built from PlaceDbConfig on each query, and the same is done in the two
        // methods below.
        DbUtils dbUtils = DbUtils.create(new PlaceDbConfig(context));
        List<Province> provinceList = null;
        try {
            provinceList = dbUtils.findAll(Selector.from(Province.class));
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Returns null when the query throws DbException, and initProvinceView checks for that.
        return provinceList;
    }

    public List<City> getCityList(long provincId, Context context){
        DbUtils dbUtils = DbUtils.create(new PlaceDbConfig(context));
        List<City> cityList = null;
        try {
            cityList = dbUtils.findAll(Selector.from(City.class).where("ProvinceID", "=", provincId));
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Null on DbException, as for provinces; initCityView treats null like an empty list.
        return cityList;
    }

    public List<District> getDistrictList(long cityId, Context context){
        DbUtils dbUtils = DbUtils.create(new PlaceDbConfig(context));
        List<District> districtList = new ArrayList<District>();
        try {
            // Districts are matched on the CityID column. The result is empty if the query fails.
            districtList = dbUtils.findAll(Selector.from(District.class).where("CityID", "=", cityId));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return districtList;
    }

    private View initWheelViews(final Context context){
        // Inflated without a parent; initContentView attaches it to frame_view with MATCH_PARENT
        // in both directions.
        View selectPlaceView =  LayoutInflater.from(context).inflate(R.layout.select_place_dialog_layout, null);
        provinceWheelView = (WheelView)selectPlaceView.findViewById(R.id.province_wheel_view);
        cityWheelView = (WheelView)selectPlaceView.findViewById(R.id.city_wheel_view);
        districtWheelView = (WheelView)selectPlaceView.findViewById(R.id.district_wheel_view);
        provinceWheelView.setVisibleItems(5);
        cityWheelView.setVisibleItems(5);
        districtWheelView.setVisibleItems(5);
        // Filling the province wheel also fills the city and district wheels through the seeding
        // calls further down.
        initProvinceView(context);
        return selectPlaceView;
    }

    private void initProvinceView(final Context context) {
        // The database is opened with the application context, while the adapters below use the
        // context passed in.
        final List<Province> provinceList = getProvinceList(context.getApplicationContext());
        // With no provinces, no adapter is set on any wheel; getPlaceResult copes with those null
        // adapters.
        if(provinceList == null || provinceList.size() == 0){
            return;
        }
        ListWheelAdapter<Province> provinceArrayWheelAdapter = new ListWheelAdapter<Province>(context, provinceList);
        provinceArrayWheelAdapter.setViewBinder(new ListWheelAdapter.ViewBinder<Province>() {
            @Override
            public String getText(Province data) {
                return data == null ? "": data.provinceName;
            }
        });
        provinceWheelView.setViewAdapter(provinceArrayWheelAdapter);
        provinceWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // newValue is the new position on the wheel and indexes the adapter's province
                // list.
                Province province = ((ListWheelAdapter<Province>)wheel.getViewAdapter()).getItem(newValue);
                initCityView(wheel.getContext(), province);
            }
        });
        // Seeds the city wheel with the first province so the lower wheels match position 0 before
        // any scroll.
        initCityView(context, provinceList.get(0));
    }

    private void initCityView(final Context context, final Province province) {
       final List<City> cityList = getCityList(province.provinceId, context.getApplicationContext());
        // On an empty or failed lookup it returns before touching the city or district wheels.
        if(cityList == null || cityList.size() == 0){
            return;
        }
        ListWheelAdapter<City> cityArrayWheelAdapter = new ListWheelAdapter<City>(context, cityList);
        cityArrayWheelAdapter.setViewBinder(new ListWheelAdapter.ViewBinder<City>() {
            @Override
            public String getText(City data) {
                return data == null ? "": data.cityName;
            }
        });
        cityWheelView.setViewAdapter(cityArrayWheelAdapter);
        if (!cityListenerAdded) {
            cityListenerAdded = true;
            cityWheelView.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    City city = ((ListWheelAdapter<City>)wheel.getViewAdapter()).getItem(newValue);
                    initDistrictView(wheel.getContext(), city);
                }
            });
        }
        // Seeds the district wheel with the first city, as the province level does for cities.
        initDistrictView(context, cityList.get(0));
    }

    private void initDistrictView(final Context context, final City city) {
        // Unlike the other levels, there is no empty check here. An empty district list is still
        // set on the wheel, and getPlaceResult allows for that.
        List<District> districtList = getDistrictList(city.cityId, context);
        ListWheelAdapter<District> districtArrayWheelAdapter = new ListWheelAdapter<District>(context, districtList);
        districtArrayWheelAdapter.setViewBinder(new ListWheelAdapter.ViewBinder<District>() {
            @Override
            public String getText(District data) {
                return data == null ? "": data.districtName;
            }
        });
        districtWheelView.setViewAdapter(districtArrayWheelAdapter);
    }

    public String getPlaceResult(){
        ListWheelAdapter<Province> provinceAdapter = (ListWheelAdapter<Province>)provinceWheelView.getViewAdapter();
        // Each wheel's current position indexes its own adapter.
        Province province = provinceAdapter == null ? null : provinceAdapter.getItem(provinceWheelView.getCurrentItem());
        ListWheelAdapter<City> cityAdapter = (ListWheelAdapter<City>)cityWheelView.getViewAdapter();
        City city = cityAdapter == null ? null : cityAdapter.getItem(cityWheelView.getCurrentItem());
        // The district wheel is also checked for an empty adapter, since it is the only
        // one set without an empty check.
        District district = ((ListWheelAdapter<District>)districtWheelView.getViewAdapter()) == null ||
                ((ListWheelAdapter<District>)districtWheelView.getViewAdapter()).getItemsCount() <= 0
                ? null :((ListWheelAdapter<District>)districtWheelView.getViewAdapter()).getItem(districtWheelView.getCurrentItem());
        // The city and district parts carry a leading space. With province "P", city "C" and
        // district "D" the result is "P C D". When no district is found, the result is "P C " with
        // a trailing space.
        return dealCityResult(province != null ? province.provinceName : "", " "+ (city != null ? city.cityName : ""), " " + ( district != null ? district.districtName : ""));
    }

    /**
     * Blanking the city argument also drops its leading space. For a matching province with
     * district "D", the result is the province name followed by " D".
     */
    private String dealCityResult(String province, String city, String district) {
        if(context.getString(R.string.Beijing).equals(province)){
            city = "";
        }else if (context.getString(R.string.TianJin).equals(province)) {
            city = "";
        } else if(context.getString(R.string.ShangHai).equals(province)){
            city = "";
        }else if(context.getString(R.string.ChongQing).equals(province)){
            city = "";
        }

        return province + city + district;
    }

}
