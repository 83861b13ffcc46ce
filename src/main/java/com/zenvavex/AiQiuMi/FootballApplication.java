package com.zenvavex.AiQiuMi;

import android.app.Activity;
import android.content.SharedPreferences;

import com.app.RongCloudEvent;
import com.ralvarex.exception.CrashHandler;
import com.zenvavex.AiQiuMi.sqlmanager.model.UserInfo;
import com.zenvavex.AiQiuMi.utils.AssetsDatabaseManager;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

/**
 * The manifest's application. It extends AiQiuMiApplication so the older screens' casts hold, and
 * adds what the current screens use: the signed-in user, the offline city database, the list of
 * open activities, the saved login and the first-run flags.
 */
public class FootballApplication extends AiQiuMiApplication {

    private static FootballApplication instance;
    // 当前登录用户，未登录为 null
    public static UserInfo userInfo;
    // assets 里的离线数据库（城市、国家、民族）
    public static AssetsDatabaseManager assetsDatabaseManager;

    private final List<Activity> activityList = new ArrayList<Activity>();
    private SharedPreferences preferences;

    public static FootballApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        preferences = getSharedPreferences("football_app", MODE_PRIVATE);
        super.onCreate();
        // 崩溃时写下日志并打开报告页（AiQiuMiApplication is the observer）
        CrashHandler.getInstance().init(this, this);
        AssetsDatabaseManager.initManager(this);
        assetsDatabaseManager = AssetsDatabaseManager.getManager();
        // RongCloudEvent registers its listeners and providers on the IM SDK, so the SDK comes first.
        RongIM.init(this);
        RongCloudEvent.init(this);
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    // 关闭所有打开的界面
    public void destoryAllActivity() {
        for (Activity activity : new ArrayList<Activity>(activityList)) {
            activity.finish();
        }
        activityList.clear();
    }

    /**
     * The saved login: {account, password, loginType}. Nothing saved gives {"", "", 0}.
     */
    public Object[] getUserInfo() {
        return new Object[]{preferences.getString("account", ""), preferences.getString("password", ""),
                preferences.getInt("loginType", 0)};
    }

    public void saveUserInfo(String account, String password, int loginType) {
        preferences.edit().putString("account", account).putString("password", password)
                .putInt("loginType", loginType).apply();
    }

    /**
     * Forgets the password; with delAccount the account and login type too. A phone login keeps
     * its number, so the login screen can offer it again.
     */
    public void delUserInfo(boolean delAccount) {
        SharedPreferences.Editor editor = preferences.edit().remove("password");
        if (delAccount) {
            editor.remove("account").remove("loginType");
        }
        editor.apply();
    }

    // 是否首次打开（首次打开显示引导页）
    public boolean getFirstLogin() {
        return preferences.getBoolean("first_login", true);
    }

    public void saveIsFirstLogin(boolean isFirst) {
        preferences.edit().putBoolean("first_login", isFirst).apply();
    }

    // 是否首次启动（首次启动解压网页包）
    public boolean getFirstStartUp() {
        return preferences.getBoolean("first_start_up", true);
    }

    public void saveIsFirstStartUp(boolean isFirst) {
        preferences.edit().putBoolean("first_start_up", isFirst).apply();
    }

    public void saveIsFirstMobile(boolean isFirst) {
        preferences.edit().putBoolean("first_mobile", isFirst).apply();
    }
}
