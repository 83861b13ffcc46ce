/*
 * Hosts the profile-completion web page in a BaseWebView and connects it to native gallery,
 * camera, upload and profile-update code. initView sets up the WebView and registers
 * JavaScriptObject as "NativeBrige". initData then loads the remote page with the login token in
 * both the query string and a cookie. The page calls the bridge to open the gallery (request code
 * 1) or the camera (RESULT_MODIFY_PHOTO). onActivityResult either passes the camera photo path
 * back through showPhoto, or uploads the picked avatar. After the upload, the avatar URL goes to
 * the page through receiveUserHeaderUrl and to the server, and the saved photo then updates
 * UserInfo and the RongIM user. Back steps through the web history before the screen closes.
 */
package com.zenvavex.AiQiuMi.ui.activity.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.RongCloudEvent;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zenvavex.AiQiuMi.FootballApplication;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.aliyunUploadData.PutObjectSamples;
import com.zenvavex.AiQiuMi.common.Constants;
import com.zenvavex.AiQiuMi.net.RequestDataCreate;
import com.zenvavex.AiQiuMi.sqlmanager.model.UserInfo;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.activity.BaseWebView;
import com.zenvavex.AiQiuMi.ui.activity.camera.CameraActivity;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.SharedPreferencesUtils;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.utils.Util;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class MyInfoActivity extends BaseActivity {

    // h5相机权限开启回调
    private final static int RESULT_MODIFY_PHOTO = 10002;
    /**
     * Rebuilt on every loadUrl call and sent along with the request as extra headers.
     */
    private static HashMap<String, String> titleMap;
    private static final String TAG = "MyInfoActivity";

    @ViewInject(R.id.left_res)
    private ImageView backButton;

    @ViewInject(R.id.center_txt)
    private TextView centerTxt;

    @ViewInject(R.id.finish_res)
    private ImageView finishButton;

    @ViewInject(R.id.cancel)
    private TextView cancel;

    /**
     * Root layout; onDestroy detaches the WebView from it before destroying the WebView.
     */
    private RelativeLayout mCiRelativeLayout;

    private BaseWebView webView;
    private ProgressBar bar;
    /**
     * Serves both as the base page address and as the URL the token cookie is set for, so it must
     * be assigned before syncCookie runs.
     */
    private String urlWeb = "";
    private String photo;
    private String name;
    /**
     * Compressed local path of the picked avatar; upLoadImg uses it to build the upload object
     * name and the remote picture URL.
     */
    private String avatar;
    private String cert_photo;

    //调用h5的方法名
    private String setPhoto = "receiveUserHeaderUrl()";
    /**
     * Replacing "()" with "('path')" turns the name into a JavaScript call with one string
     * argument, e.g. showPhoto() becomes showPhoto('/sdcard/a.jpg').
     */
    private String setUserIDPhoto = "showPhoto()";
    /**
     * initData replaces this with the application's shared UserInfo, which may be null.
     */
    private UserInfo userInfo = new UserInfo();
    private String token;

    //头像选择器list
    private List<LocalMedia> selectAvatar = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        bindListener();
    }

    protected void bindListener() {
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow goes through goBack, the same path as the hardware back key.
                onBackPressed();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.hideKeyBoard(MyInfoActivity.this);
            }
        });

    }

    /**
     * Pops one WebView history entry if there is one; otherwise the activity finishes.
     */
    private void goBack() {
        Util.hideKeyBoard(MyInfoActivity.this);
        LogUtil.d(TAG, "canGoBack:" + webView.canGoBack());
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    protected void initData() {
        // When no user is stored, photo and name stay null, and a later Rong update then uses a
        // null name.
        userInfo = FootballApplication.userInfo;
        if (userInfo != null) {
            photo = userInfo.getPhoto();
            name = userInfo.getNickname();
        }

        urlWeb = "https://m.sample.example/webapps/league/pages/perfectinfo.html?";
        token = SharedPreferencesUtils.getSharedPreferences(context, "token");
        // Appended right after the "?" already in urlWeb, e.g.
        // ...perfectinfo.html?is_app=1&token=abc.
        String urlTalWith = "is_app=1&token=" + token;
        // Runs before the page load so the first request already carries the token cookie; the
        // boolean result is not used here.
        syncCookie();
        if (!TextUtil.isEmpty(urlWeb)) {
            loadUrl(urlWeb + urlTalWith);
            LogUtil.d(TAG, "urlWeb " + urlWeb);
        }
    }

    private void loadUrl(String url){
        titleMap = RequestDataCreate.createTitleMap(FootballApplication.getInstance());
        webView.loadUrl(url,titleMap);
    }


    /**
     * Stores "token=<token>" for urlWeb and turns cookie acceptance on. Below API 21 it also
     * flushes through CookieSyncManager. It then reports whether any cookie can now be read back
     * for that URL.
     */
    public boolean syncCookie() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(urlWeb, "token=" + token);
        cookieManager.setAcceptCookie(true);
        String newCookie = cookieManager.getCookie(urlWeb);
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.createInstance(context).sync();
        }
        if (TextUtils.isEmpty(newCookie)) {
            return false;
        } else {
            return true;
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    protected void initView() {
        setContentView(R.layout.activity_other_webview);
        ViewUtils.inject(this);
        mCiRelativeLayout = (RelativeLayout) findViewById(R.id.rl_root_inMain);
        webView = (BaseWebView) findViewById(R.id.webview);
        webView.setWebViewClient(new MyWebClient());
        // The page must call the bridge by this exact spelling; only methods annotated with
        // @JavascriptInterface on JavaScriptObject are reachable from it.
        webView.addJavascriptInterface(new JavaScriptObject(this.context), "NativeBrige");
        bar = (ProgressBar) findViewById(R.id.myProgressBar);
        bar.setVisibility(View.GONE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // The finish button shows only while there is web history, so the user can close
                // the screen at once instead of stepping back page by page.
                if (webView.canGoBack()) {
                    finishButton.setVisibility(View.VISIBLE);
                } else {
                    finishButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                centerTxt.setText(title);
            }

        });

        //本地相机h5交互页面
        webView.loadUrl("file:///android_asset/up.html");

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached and destroyed, then set to null; the upload callback checks for
        // null because it can arrive after this point.
        mCiRelativeLayout.removeView(webView);
        webView.removeAllViews();
        webView.setVisibility(View.GONE);
        webView.destroy();
        webView = null;
    }

    @NeedsPermission("android.permission.CAMERA")
    void jumpToCamera() {
        // Reached through the dispatcher, so it runs only once the camera permission is held.
        startActivityForResult(new Intent(context, CameraActivity.class), RESULT_MODIFY_PHOTO);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_MODIFY_PHOTO) {
            //相机页面跳转回来
            if (data != null) {
                // The camera screen returns the photo path under the extra "modifyed_photo"; an
                // empty path is not sent to the page.
                cert_photo = data.getStringExtra("modifyed_photo");
                if (!TextUtil.isEmpty(cert_photo)) {
                    //h5普通方法调用
                    webView.loadUrl("javascript:" + setUserIDPhoto.replace("()", "('" + cert_photo + "')"));

                }
            }
            // Logs even when data was null, in which case cert_photo keeps its earlier value.
            LogUtil.d(TAG, "modify_photo:" + "javascript:" + setUserIDPhoto.replace("()", "('" + cert_photo + "')"));
        } else if (requestCode == 1 && data != null) {
            //头像
            selectAvatar = PictureSelector.obtainMultipleResult(data);
            // selectionMode(PictureConfig.SINGLE) allows one pick, so only the first entry is used.
            // Its compressed path exists because compress(true) was requested.
            avatar = selectAvatar.get(0).getCompressPath();
            // Type 2 is passed on to Util both for the upload path and for the picture URL built
            // after the upload.
            upLoadImg(2);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets a granted camera request continue into jumpToCamera.
        MyInfoActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }


    /**
     * Uploads the file at avatar to the bucket named in shared preferences, under a name built
     * from type and avatar. In onAction2 the remote URL is pushed into the page and then sent to
     * the server; onAction3 does nothing.
     */
    private void upLoadImg(final int type) {
        String fileName = Util.getUpLoadPath(type, avatar);
        PutObjectSamples putObjectSamples = new PutObjectSamples(context, SharedPreferencesUtils.getSharedPreferences(context, "bucketName"), fileName, avatar);
        putObjectSamples.asyncPutObjectFromLocalFile(new PutObjectSamples.OnClickEditActionListener1() {
            @Override
            public void onAction2() {
                // WebView calls must be made on the UI thread, and this upload callback is not
                // assumed to run there.
                MyInfoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (webView != null) {
                            webView.loadUrl("javascript:" + setPhoto.replace("()", "('" + Util.getAliPic(context, type, avatar) + "')"));
                        }
                    }
                });
                // Runs directly in the callback, outside the UI-thread block, with the same URL
                // that was given to the page.
                updatePhoto(Util.getAliPic(context, type, avatar));
            }

            @Override
            public void onAction3() {
            }
        });
    }


    //上传头像
    private void updatePhoto(final String photo) {
        // Sends the new URL as the "photo" field. The response's "data" is DES-decrypted into
        // JSON, and code "200" means success. Any other code shows the server message and returns
        // before the local and Rong updates.
        mHttp.modifyPersonalData("photo", photo, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject object) throws JSONException {
                LogUtil.d(TAG, "updatePhoto");
                try {
                    String data = DES.decryptDES(object.getString("data"));
                    LogUtil.d(TAG, "data:" + data);
                    JSONObject dataJson = new JSONObject(data);
                    String code = dataJson.getString("code");
                    if (code.equals("200")) {
                        if (!dataJson.isNull("info")) {
                            JSONObject infoJson = dataJson.getJSONObject("info");
                            // The parameter named photo hides the field, so the qualified name is
                            // needed to store the server's value.
                            MyInfoActivity.this.photo = infoJson.getString("photo");

                        }
                    } else {
                        String message = dataJson.getString("message");
                        ToastUtil.showLongToast(context, message);
                        closeProgressDialog();
                        return;
                    }

                    // If the success response has no "info", the field photo keeps its earlier
                    // value, and that value is still copied here and sent to Rong.
                    if (userInfo != null) {
                        userInfo.setPhoto(MyInfoActivity.this.photo);
                    }

                    /**
                     * 更新融云个人信息
                     */
                    updateRongPersonal();

                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressDialog();
                    ToastUtil.showLongToast(context, "网络错误");
                } catch (Exception e) {
                    e.printStackTrace();
                    closeProgressDialog();
                    ToastUtil.showLongToast(context, "网络错误");
                }
            }

            @Override
            public void onHttpErr(String errorMsg) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    /**
     * 更新融云个人信息
     */
    private void updateRongPersonal() {
        // Both IM singletons must exist. An empty photo gives the Rong user a null portrait Uri
        // instead of parsing an empty string.
        if (RongIM.getInstance() != null && RongIMClient.getInstance() != null) {
            io.rong.imlib.model.UserInfo rongUser;
            if (!TextUtil.isEmpty(photo)) {
                rongUser = new io.rong.imlib.model.UserInfo(Constants.uid, name, Uri.parse(photo));
            } else {
                rongUser = new io.rong.imlib.model.UserInfo(Constants.uid, name, null);
            }
            RongCloudEvent.getInstance().refreshUserInfo(rongUser);
        }
    }


    /**
     * Leaves page start and finish unchanged and only intercepts link navigation.
     */
    class MyWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true means the WebView does not follow links clicked in the page, and
            // nothing else handles them. Loads started by loadUrl are not affected.
            return true;
        }
    }

    /**
     * Methods exposed to the page's JavaScript. The page's argument strings are only logged.
     */
    public class JavaScriptObject {
        Context mContext;

        public JavaScriptObject(Context mContext) {
            this.mContext = mContext;
        }

        //打开相册
        @JavascriptInterface
        public void openLocalAlbumForUserHeaderWithParams(String p) {
            LogUtil.d("futao", "头像 " + p);
            // Opens the gallery for one image with free 1:1 cropping and compression (files under
            // 100 KB stay as they are). The result comes back as request code 1 and is handled in
            // onActivityResult.
            PictureSelector.create(MyInfoActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .imageSpanCount(4)
                    .minSelectNum(1)
                    .enableCrop(true)// 是否裁剪
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                    .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                    .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .compress(true)// 是否压缩
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .selectionMedia(selectAvatar)
                    .selectionMode(PictureConfig.SINGLE)// 单选
                    .forResult(1);
        }

        //正面免冠照
        @JavascriptInterface
        public void openIDPhotoWithParams(String p) {
            LogUtil.d("futao", "正面免冠照 " + p);
            // Goes through the generated dispatcher, which asks for the camera permission first if
            // it is not held.
            MyInfoActivityPermissionsDispatcher.jumpToCameraWithPermissionCheck(MyInfoActivity.this);
        }

        //关闭当前页面
        @JavascriptInterface
        public void popCurrentViewAnination(boolean p) {
            LogUtil.d("futao", "关闭当前页面 ");
            // Closes the screen directly, without stepping through the web history.
            finish();
        }
    }
}
