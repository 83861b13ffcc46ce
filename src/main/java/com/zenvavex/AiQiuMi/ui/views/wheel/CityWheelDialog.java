/*
 * Offers a single wheel for picking a province read from the place database, headed by one extra
 * entry added in code. initContentView inflates the wheel layout into the dialog frame, loads the
 * provinces and binds them through a ListWheelAdapter that shows each province's name.
 * getPlaceResult reads back the name at the wheel's current position.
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
import com.zenvavex.AiQiuMi.bean.Province;
import com.zenvavex.AiQiuMi.db.PlaceDbConfig;
import com.zenvavex.AiQiuMi.ui.dialog.WheelDialog;

import java.util.List;

public class CityWheelDialog extends WheelDialog {

	private WheelView provinceWheelView;

	public CityWheelDialog(Context context) {
		super(context);

	}

	@Override
	protected void initContentView() {
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frame_view);
		FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		frameLayout.addView(initWheelViews(getContext()), fl);
	}

	/**
	 * Opens the place database and reads every Province row. A DbException is printed and leaves
	 * the result null.
	 */
	public List<Province> getProvinceList(Context context) {
		DbUtils dbUtils = DbUtils.create(new PlaceDbConfig(context));
		List<Province> provinces = null;
		try {
			provinces = dbUtils.findAll(Selector.from(Province.class));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return provinces;
	}

	private View initWheelViews(Context context) {
		View selectPlaceView = LayoutInflater.from(context).inflate(
				R.layout.select_city_dialog_layout, null);
		provinceWheelView = (WheelView) selectPlaceView
				.findViewById(R.id.province_wheel_view);
        provinceWheelView.setVisibleItems(5);
		initProvinceView(context);
		return selectPlaceView;
	}

	private void initProvinceView(Context context) {
		List<Province> provinceList = getProvinceList(context
				.getApplicationContext());
		// With a null or empty result no adapter is set, so getPlaceResult later finds a null
		// adapter and returns an empty string.
		if (provinceList != null && provinceList.size() != 0) {
			// Prepends an entry whose only set field is a fixed province name. Index 0 is
			// therefore that entry, and database rows start at index 1.
			Province all = new Province();
			all.provinceName = "全国";
			provinceList.add(0, all);
			ListWheelAdapter<Province> provinceArrayWheelAdapter = new ListWheelAdapter<>(
					context, provinceList);
			provinceArrayWheelAdapter
					.setViewBinder(new ListWheelAdapter.ViewBinder<Province>() {
						@Override
						public String getText(Province province) {
							// A null province is shown as an empty string.
							String provinceName = "";
							if (province != null) {
								provinceName = province.provinceName;
							}
							return provinceName;
						}
					});
			provinceWheelView.setViewAdapter(provinceArrayWheelAdapter);
			provinceWheelView
					.addChangingListener(new OnWheelChangedListener() {
						@Override
						public void onChanged(WheelView wheel, int oldValue,
                                              int newValue) {
							Province item = ((ListWheelAdapter<Province>) wheel
									.getViewAdapter()).getItem(newValue);
						}
					});
		}

	}

	public String getPlaceResult() {
		ListWheelAdapter<Province> provinceArrayWheelAdapter = (ListWheelAdapter<Province>) provinceWheelView
				.getViewAdapter();
		// A current position past the end of the list falls back to the first entry, through
		// ListWheelAdapter.getItem.
		Province province = provinceArrayWheelAdapter == null ? null : provinceArrayWheelAdapter
				.getItem(provinceWheelView.getCurrentItem());
		return province != null ? province.provinceName : "";
	}

}
