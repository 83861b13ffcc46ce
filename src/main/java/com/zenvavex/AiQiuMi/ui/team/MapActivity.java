/*
 * Lets the user pick a place. The login user's stored position and address are offered at the top.
 * Nearby places fill a list when the application's location client delivers them through
 * reciverOpi. Either choice is returned by back, which finishes the activity. The activity
 * registers itself as the application's place callback in onCreate and removes itself in
 * onDestroy.
 */
package com.zenvavex.AiQiuMi.ui.team;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.PoiInfo;
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.common.LocationPoiArraysCallBack;
import com.zenvavex.AiQiuMi.ui.adapter.PoiAdapter;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;

/**
 * Picks a team's home ground: the current position or one of the places near it, as found by the
 * application's location client. The choice goes back as "longitude", "latitude" (double) and
 * "address" with RESULT_OK. The caller's "lng" / "lat" are kept when the current position is
 * unknown.
 */
public class MapActivity extends SwipeBackActivity implements LocationPoiArraysCallBack {
	private PoiAdapter poiAdapter;
	private TextView currentView;
	private double longitude;
	private double latitude;
	private String address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_activity_layout);
		// The caller's coordinates, 0 when absent; they are replaced only when the login user has
		// both c_x and c_y.
		longitude = getIntent().getDoubleExtra("lng", 0);
		latitude = getIntent().getDoubleExtra("lat", 0);
		AiQiuMiApplication application = (AiQiuMiApplication) getApplication();
		User loginUser = application.getLoginUser();
		if (loginUser != null && !TextUtils.isEmpty(loginUser.c_x) && !TextUtils.isEmpty(loginUser.c_y)) {
			longitude = parse(loginUser.c_x);
			latitude = parse(loginUser.c_y);
			address = loginUser.address;
		}
		currentView = (TextView) findViewById(R.id.map_current_view);
		// Without an address, the label shows the locating text and tapping it does nothing.
		currentView.setText(TextUtils.isEmpty(address) ? getString(R.string.map_locating) : address);
		currentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(address)) {
					back(longitude, latitude, address);
				}
			}
		});
		findViewById(R.id.back_icon_image_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView poiListView = (ListView) findViewById(R.id.map_poi_list_view);
		poiAdapter = new PoiAdapter(this, "");
		poiListView.setAdapter(poiAdapter);
		poiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PoiInfo poiInfo = (PoiInfo) parent.getAdapter().getItem(position);
				if (poiInfo != null) {
					// A place's x is sent as longitude and its y as latitude, with its name as the
					// address; a coordinate that cannot be parsed becomes 0.
					back(parse(poiInfo.x), parse(poiInfo.y), poiInfo.name);
				}
			}
		});
		application.setLoactionPoiArraysCallBack(this);
		LocationClient locationClient = application.getLocationClient();
		// Places are requested only from a client that is running; otherwise the list stays empty
		// unless the callback fires.
		if (locationClient != null && locationClient.isStarted()) {
			locationClient.requestPoi();
		}
	}

	@Override
	public void reciverOpi(String poiJson) {
		// An empty delivery keeps the current list.
		if (!TextUtils.isEmpty(poiJson)) {
			poiAdapter.refreshData(poiJson);
		}
	}

	private void back(double lng, double lat, String addr) {
		Intent it = new Intent();
		it.putExtra("longitude", lng);
		it.putExtra("latitude", lat);
		it.putExtra("address", addr);
		setResult(Activity.RESULT_OK, it);
		finish();
	}

	/**
	 * Any failure, from a null value or text such as "abc", gives 0, so 0 stands both for an
	 * unreadable coordinate and for a real zero.
	 */
	private static double parse(String value) {
		try {
			return Double.parseDouble(value);
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	protected void onDestroy() {
		((AiQiuMiApplication) getApplication()).setLoactionPoiArraysCallBack(null);
		super.onDestroy();
	}
}
