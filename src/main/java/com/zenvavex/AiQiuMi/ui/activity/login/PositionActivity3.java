/*
 * Shows the position names from `Constants.PositonName` as a single-choice list, preselects the
 * one passed in the "location" extra and saves the chosen name to the server. A row tap only
 * updates the adapter's highlight and the `location` field, and the right-hand title text sends
 * that value through `updateInfo`. On a successful reply the name is written to the local user row
 * and the app-wide user, returned as the activity result with a "position" extra, and the screen
 * closes.
 */
package com.zenvavex.AiQiuMi.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.FootballApplication;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.common.Constants;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.UserInfoDBManage;
import com.zenvavex.AiQiuMi.sqlmanager.model.UserInfo;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.adapter.my.ChoosePositionAdapter;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/** 场位选择  *
 */
public class PositionActivity3 extends BaseActivity implements View.OnClickListener{
	private final static String TAG = "PositionActivity3";
	@ViewInject(R.id.left_res)
	private ImageView left_res;
	@ViewInject(R.id.right_txt)
	private TextView right_txt;
	@ViewInject(R.id.lv_position)
	private ListView lv_position;

	private ArrayList<String> datas = new ArrayList<String>();
	private ChoosePositionAdapter choosePositionAdapter;
	/**
	 * Name currently chosen; starts empty so that tapping the title text before any choice shows a
	 * prompt instead of sending a request.
	 */
	private String location = "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_positon3);
		ViewUtils.inject(this);
		initView();
		bindListener();
		initData();
	}

	private void initView() {
	}

	private void bindListener() {
		right_txt.setOnClickListener(this);
		left_res.setOnClickListener(this);
	}

	private void initData() {
		Intent intent = getIntent();
		// The caller supplies the current position name, which is compared against each list entry
		// just below.
		location = intent.getStringExtra("location");
		int position = -1;
		for (int i = 0; i < Constants.PositonName.length; i++) {
			datas.add(Constants.PositonName[i]);
			// Records the index of the entry equal to the incoming name; if a name appears twice,
			// the later index wins, and with no match nothing is preselected.
			if (location.equals(Constants.PositonName[i])) {
				position = i;
			}
		}
		choosePositionAdapter = new ChoosePositionAdapter(context,datas);
		lv_position.setAdapter(choosePositionAdapter);
		if (position != -1) {
			choosePositionAdapter.setSelectedPosition(position);
		}

		lv_position.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The parameter `position` here is the tapped row index, not the outer local, and
				// the adapter's item at that index becomes the new `location`.
				choosePositionAdapter.setSelectedPosition(position);
				location = choosePositionAdapter.getItem(position);
				choosePositionAdapter.notifyDataSetInvalidated();
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			//返回键
			case R.id.left_res:
				finish();
				break;
			//完成键
			case R.id.right_txt:
				// An empty choice shows a short prompt toast and sends nothing.
				if ("".equals(location)) {
					ToastUtil.showShortToast(context,"请选择");
				}else {
					updateInfo(location);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 更新信息
	 * @param location
	 */
	private void updateInfo(final String location) {
		// The parameter hides the field of the same name, so the callback saves exactly the value
		// passed in at click time.
		mHttp.modifyPersonalData("position", location, new FLHttpListener() {
			@Override
			public void onHttpDone(JSONObject json) throws JSONException {
				LogUtil.d(TAG, "updatePosition");
				try {
					String data = json.getString("data");
					data = DES.decryptDES(data);
					LogUtil.d(TAG, "data:" + data);
					JSONObject temp = new JSONObject(data);
					//修改本地数据库
					UserInfo userInfo = UserInfoDBManage.shareManage(context).find().get(0);
					if(temp.getString("code").equals("200")){
						// As with the pitch screen, local data is updated only when the reply's
						// "info" carries a non-null "position"; otherwise the screen stays open
						// silently.
						if(!temp.getJSONObject("info").isNull("position")){
							userInfo.setPosition(location);
							UserInfoDBManage.shareManage().update(userInfo);
							FootballApplication.userInfo.setPosition(location);
							Intent intent = new Intent();
							intent.putExtra("position",location);
							setResult(RESULT_OK,intent);
							finish();
						}
					}else {
						String message = temp.getString("message");
						ToastUtil.showLongToast(context,message);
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
			public void onHttpErr(String err) {
				closeProgressDialog();
				ToastUtil.showLongToast(context, "网络错误");
			}
		});
	}

}
