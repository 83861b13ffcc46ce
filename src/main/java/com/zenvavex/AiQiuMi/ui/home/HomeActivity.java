/*
 * Main screen that holds the home content fragment and a left drawer menu. On creation it
 * registers a login listener with the shared receiver list, starts a version check when the stored
 * date string differs from the current one, and opens the help screen on first run; onDestroy
 * removes the listener and cancels the version request. Back must be pressed twice within two
 * seconds to leave. A result with request code 18 and data is passed to the QR code parser.
 */
package com.zenvavex.AiQiuMi.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.widget.Toast;

import com.ralvarex.file.SharedPreferencesUtils;
import com.ralvarex.util.LogUtils;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.CateInfo;
import com.zenvavex.AiQiuMi.bean.DataIndicatorInfo;
import com.zenvavex.AiQiuMi.bean.IndicatorInfo;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.common.PreferencesKeyMenu;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.net.CheckVersionHelper;
import com.zenvavex.AiQiuMi.reciver.AiQiuMiMessageReciver;
import com.zenvavex.AiQiuMi.reciver.EventListener;
import com.zenvavex.AiQiuMi.ui.WindowStateHelper;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.home.left.LeftMenuFragment;
import com.zenvavex.AiQiuMi.ui.load.HelpActivity;

import java.util.ArrayList;

public class HomeActivity extends BaseActivity {

	private DrawerLayout drawerLayout;
	private LeftMenuFragment leftMenuFragment;
    public ArrayList<CateInfo> cateList;
    public ArrayList<IndicatorInfo> list;
    public ArrayList<DataIndicatorInfo> dataList;

    /**
     * Time of the last back press that showed the exit toast. It is 0 at start, so the first press
     * always shows the toast.
     */
    private long exitTime;

    private SharedPreferencesUtils sharedPreferencesUtils;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
        // One preferences file holds both the version-check date and the first-run flag.
        sharedPreferencesUtils = SharedPreferencesUtils.getInstance(getApplicationContext(), "app_system");

		drawerLayout=(DrawerLayout)findViewById(R.id.drawer_layout);
		if (savedInstanceState == null) {
			HomeFragment homeFragment = new HomeFragment();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, homeFragment).commit();
		} else {
			HomeFragment fragment = (HomeFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
		}

		//左侧
		leftMenuFragment = (LeftMenuFragment) getSupportFragmentManager().findFragmentById(
				R.id.left_menu_frame);
        // Removed again in onDestroy.
        AiQiuMiMessageReciver.eventListeners.add(eventListener);
        String curr = CommonMethod.getCurrentData();
        // The version check runs at most once per distinct value of getCurrentData. The stored
        // value is updated right after the check starts, whatever its result.
        String lastData = sharedPreferencesUtils.getString("checkVersion", "0");
        if(!curr.equals(lastData)){
            CheckVersionHelper checkVersionHelper = new CheckVersionHelper(this, false);
            checkVersionHelper.startCheckVersoin();
            sharedPreferencesUtils.putString("checkVersion", curr);
        }
        showHelp();
	}


    public void refreshLeft(ArrayList<CateInfo> cateList){
        leftMenuFragment.refreshLeftHeader(cateList);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        WindowStateHelper.getInstance().releaseWindow();
        AiQiuMiMessageReciver.eventListeners.remove(eventListener);
        AppRequest.cancelRecentlyRequest("http://api.example/index.php?app=api&mod=Index&act=checkver");
    }

    private EventListener eventListener = new EventListener(){

        @Override
        public void onLogin() {
            // After a login the followed teams are uploaded to the server.
            CommonMethod.attetionTeamsUploadServer(HomeActivity.this);
        }

    };

	/**
	 * 关注球队
	 */
	public void refreshLeftAttentionTeams(){

        // The null check covers a layout without the left menu fragment.
        if (leftMenuFragment != null){
            leftMenuFragment.refreshAdapter();
        }

	}


	public DrawerLayout getDrawerLayout() {
		return drawerLayout;
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: presses at 10000 and 11500 ms are 1500 ms apart, so the second one exits; a
            // second press at 12500 ms would show the toast again and reset exitTime.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), getString(R.string.exit_app_alert),
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                // finish followed by System.exit ends the whole process, not just this activity.
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 18: QR code scan request
        if (requestCode == 18 && data != null){
            String res = data.getStringExtra("scan_result");
            LogUtils.d("scan res : " + res);
            CommonMethod.parseQrCodeScanResult(HomeActivity.this, res);
        }else {
            // Any other request code, and code 18 without data, goes to the base class; resultCode
            // is not checked.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    private void showHelp() {
        // The first-run flag defaults to true, and it is written false right after whether or not
        // help was shown, so help opens at most once.
        if (sharedPreferencesUtils.getBoolean(PreferencesKeyMenu.isFirstRun.name(), true)){
            Intent it1 = new Intent(HomeActivity.this,HelpActivity.class);
            it1.putExtra("type", 1);
            startActivity(it1);
        }
        sharedPreferencesUtils.putBoolean(PreferencesKeyMenu.isFirstRun.name(), false);
    }
}
