/*
 * Abstract base for the app's screens that handles shared lifecycle work. On create it registers
 * with the application, and on create and resume it restores the logged-in user from the local
 * database if the static copy is null. It reports resume and pause to analytics, and on destroy it
 * stops its HTTP client and unregisters. It holds at most one dialog of each kind, adds navigation
 * and log-tag helpers, and hides the keyboard on touch.
 */
package com.zenvavex.AiQiuMi.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import com.umeng.analytics.MobclickAgent;
import com.zenvavex.AiQiuMi.FootballApplication;
import com.zenvavex.AiQiuMi.HttpClient.FLSSHTTP;
import com.zenvavex.AiQiuMi.common.Constants;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.UserInfoDBManage;
import com.zenvavex.AiQiuMi.sqlmanager.model.UserInfo;
import com.zenvavex.AiQiuMi.tool.ProgressDialogUtil;
import com.zenvavex.AiQiuMi.ui.activity.login.FirstActivity;
import com.zenvavex.AiQiuMi.ui.dialog.LoadingGifDialog2;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.widget.dialog.SimleProgressDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * The show methods do nothing while a dialog is already stored, so a second call before
     * closeProgressDialog keeps the first dialog and its message.
     */
    private SimleProgressDialog mProgressDialog = null;
    private LoadingGifDialog2 loadingGifDialog2=null;
    protected FootballApplication mApp;
    protected Context context;
    protected Activity activity;
    /**
     * Each activity instance gets its own client, which onDestroy stops.
     */
    public FLSSHTTP mHttp = new FLSSHTTP();

    protected void showProgressDialogMsg(String message, Context context,
                                         boolean cancleable, boolean canceledOnTouchOutside) {
        if (null == mProgressDialog) {
            mProgressDialog = ProgressDialogUtil.showProgressDialogMsg(message,
                    context, cancleable, canceledOnTouchOutside);
        }
    }

    protected void showProgressDialog(Context context, boolean cancleable, boolean canceledOnTouchOutside) {

        if (null == mProgressDialog) {
            mProgressDialog = ProgressDialogUtil.showProgressDialog(context,
                    cancleable, canceledOnTouchOutside);
        }
    }

    protected void showCustomDialog(Context context,boolean s) {
        if (null == loadingGifDialog2) {
            loadingGifDialog2=ProgressDialogUtil.createProgressDialog(context,
                    s);
        }
    }

    /**
     * Closes and nulls both dialog fields, so the next show call can open a fresh dialog.
     */
    protected void closeProgressDialog() {
        if (null != mProgressDialog) {
            ProgressDialogUtil.closeProgressDialog(mProgressDialog);
            mProgressDialog = null;
        }

        if (null != loadingGifDialog2) {
          ProgressDialogUtil.closeCustomDialog(loadingGifDialog2);
            loadingGifDialog2 = null;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before judgeUserInfo runs, since it reads context.
        this.context = this;
        this.activity = this;
        mApp = (FootballApplication) this.getApplication();
        // Paired with removeActivity in onDestroy.
        mApp.addActivity(this);
        judgeUserInfo(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Checked again on resume because the static user can be found null when the screen
        // returns, as the log below notes.
        judgeUserInfo(context);
    }

    /**
     * Only acts when the static user is null. It then takes the first stored row and copies its
     * uid into Constants.uid. If find returns null or an empty list, both values stay unchanged.
     */
    public static void judgeUserInfo(Context context) {
        if (FootballApplication.userInfo == null) {
            if (UserInfoDBManage.shareManage(context).find() != null && UserInfoDBManage.shareManage(context).find().size() > 0) {
                LogUtil.d("futao","userInfo被清空了");
                FootballApplication.userInfo = UserInfoDBManage.shareManage(context).find().get(0);
                Constants.uid=FootballApplication.userInfo.getUid();
            }
        }
    }


    /**
     * 统一跳转登录的方法，无需传当前Context
     *
     * @param context
     */
    public static void toLogin(Context context) {
        // Used only when no context is passed.
        FootballApplication context1 = FootballApplication.getInstance();

        if (context == null) {
            Intent intent1 = new Intent(context1, FirstActivity.class);
            // 在非Activity中调用startActivity，必须在新的任务栈中执行Activity动作
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context1.startActivity(intent1);
        } else {
            Intent intent = new Intent(context, FirstActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * Builds a log tag. An Activity titled "Home" whose class is MainActivity gives
     * "Home-MainActivity". A Fragment whose own class declares a public TAG field gives
     * "value-SimpleName". Anything else gives the simple name.
     */
    public static String TAG(Object object){
        String name = object.getClass().getSimpleName();//所在类的名字
        try {
            if(object instanceof Activity){
                //是Activity，返回 标题-名称
                return ((Activity)object).getTitle().toString() + "-" + name;
            }else if(object instanceof Fragment){
                //获取Fragment中的TAG字段
                Field tag = object.getClass().getDeclaredField("TAG");
                // getDeclaredField throws NoSuchFieldException rather than returning null, and the
                // catch below handles it. Inherited fields are not found.
                if(tag == null) return name;

                // A TAG field that is not public is skipped, so the plain name is returned.
                if(Modifier.isPublic(tag.getModifiers())){
                    return tag.get(object).toString() + "-" + name;
                }
            }
        } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException ignored) {}
        return name;
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops this activity's client before it leaves the application's list.
        mHttp.onStop();
        mApp.removeActivity(this);
    }

    /**
     * @param ActivityClass
     * @param intent
     * @param forResult     是否需要返回
     * @param requestCode   请求码
     * @param isFinish      是否需要关闭当前窗口
     */
    protected void jumpToPage(Class<?> ActivityClass, Bundle intent,
                              boolean forResult, int requestCode, boolean isFinish) {
        if (null == ActivityClass) {
            return;
        }
        Intent i = new Intent();
        i.setClass(this, ActivityClass);
        if (null != intent) {
            i.putExtras(intent);
        }
        // requestCode matters only on this branch. The shorter overloads pass 0 with forResult
        // false.
        if (forResult) {
            startActivityForResult(i, requestCode);
        } else {
            startActivity(i);
        }
        // Finishing comes after the start call, so the new page is launched before this one
        // closes.
        if (isFinish) {
            finish();
        }
    }

    protected void jumpToPage(Class<?> ActivityClass, Bundle intent, boolean isFinish) {
        jumpToPage(ActivityClass, intent, false, 0, isFinish);
    }

    protected void jumpToPage(Class<?> ActivityClass) {
        jumpToPage(ActivityClass, null, false, 0, false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While a view has focus, the touch is consumed and the result of hiding the keyboard is
        // returned, so super.onTouchEvent is not called.
        if (getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                return manager
                        .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        }
        return super.onTouchEvent(event);
    }
}
