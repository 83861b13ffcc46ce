/*
 * Hosts a page in a BaseWebView and acts as its native side: the intent URL gets a Base64 JSON of
 * launch parameters and the stored token appended, and MyWebViewClient registers named bridge
 * handlers that the page calls. Each handler copies its JSON payload into activity fields and then
 * drives native work such as the title bar, dialogs, sharing, map navigation, picking, cropping
 * and uploading images, and opening other screens. Results go back to the page as "javascript:"
 * URLs that call page functions. Handlers share fields such as web_action and action, so the last
 * one to run decides what later taps and results do.
 */
package com.zenvavex.AiQiuMi.ui.activity.web;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.RongCloudEvent;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.ClientImage;
import com.zenvavex.AiQiuMi.HttpClient.bean.PhotoBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.aliyunUploadData.PutObjectSamples;
import com.zenvavex.AiQiuMi.common.Constants;
import com.zenvavex.AiQiuMi.common.FileConstant;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.TeamInfoDBManage;
import com.zenvavex.AiQiuMi.sqlmanager.model.TeamInfo;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.tool.DateUtil;
import com.zenvavex.AiQiuMi.tool.FileUtils;
import com.zenvavex.AiQiuMi.tool.ImageManager;
import com.zenvavex.AiQiuMi.tool.ProgressDialogUtil;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.activity.BaseWebView;
import com.zenvavex.AiQiuMi.ui.activity.login.LoginMainActivity;
import com.zenvavex.AiQiuMi.ui.activity.my.GetCityActivity;
import com.zenvavex.AiQiuMi.ui.activity.photo.ImagePagerActivity;
import com.zenvavex.AiQiuMi.ui.activity.photo.ImgFileListActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.InviteNewPlayerActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.MipcaActivityCapture;
import com.zenvavex.AiQiuMi.ui.activity.team.TeamHomeActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.grouping.SelectGroupActivity;
import com.zenvavex.AiQiuMi.ui.dialog.ChooseAnyLinearDialog;
import com.zenvavex.AiQiuMi.ui.dialog.ChooseListViewDialog;
import com.zenvavex.AiQiuMi.ui.dialog.CommonDialog;
import com.zenvavex.AiQiuMi.umeng.UmengShare;
import com.zenvavex.AiQiuMi.utils.Base64Utils;
import com.zenvavex.AiQiuMi.utils.BroadUtil;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.SharedPreferencesUtils;
import com.zenvavex.AiQiuMi.utils.StringUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.utils.Util;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description:JBWebView Activity
 */
@SuppressLint("SetJavaScriptEnabled")
public class JBWebViewActivity extends BaseActivity {
    private static final String TAG = "JBWebViewActivity";
    @ViewInject(R.id.left_res)
    private ImageView backButton;
    /**
     * 右上按钮
     */
    @ViewInject(R.id.right_txt)
    private TextView rightTxt;
    /**
     * Map marker inputs. The locationNavigationAction handler fills them and only startBaiduNav
     * reads them, so a payload that omits a key leaves the value from the previous request in
     * place.
     */
    private String lng;
    private String lat;
    private String place;
    private String location_title;
    /**
     * Name or script of the page function that native code calls back. selectCity, Comments and
     * RightButtonInfo write it, and a send sets it to "commentData". rightTxt runs it as is and
     * the city result calls it with arguments, so whichever handler ran last decides what runs.
     */
    private String web_action;

    @ViewInject(R.id.center_txt)
    private TextView centerTxt;

    private BaseWebView webView;
    /**
     * Base page address from the intent. It is kept so a login broadcast can rebuild the same page
     * through load_url with the new token.
     */
    private String url;
    /**
     * Optional address taken from a Click payload's data.url. When it is not empty,
     * openOldWebViewHtml uses it in place of url.
     */
    private String item_url;
    private WVJBWebViewClient webViewClient;

    private MyBroadcastReciver myBroadcastReciver;

    /**
     * Share fields are filled by the shareAction bridge handler and consumed by shareAction().
     * Only share type 3 uses schedule_id and schedule_type.
     */
    private String share_url;
    private String share_title;
    private String share_content;
    private String share_image;
    private String share_sinaImage;
    private String right_title;
    private String schedule_id;

    /**
     * Launch ids parsed from the intent's obj JSON. Each defaults to "0" when absent, and the QR
     * authorization request sends them along.
     */
    private String teamId;

    private String league_id;
    private String show_id;
    private String from_id;
    /**
     * Title from obj. Once it is set, the page's Title handler can no longer replace it.
     */
    private String title;

    private String picturePath;
    @ViewInject(R.id.right_res)
    private ImageView right_res;
    private ProgressBar bar;
    private int count = 0;
    /**
     * Image URLs for the viewer, rebuilt on every clickImage call.
     */
    private ArrayList<String> pathList = new ArrayList<String>();
    private String pots[];
    /**
     * Posts the delayed focus-and-keyboard step in uiAction. onDestroy clears it.
     */
    private Handler mHandler = new Handler();
    private boolean is_pic_update = false;
    /**
     * Working list for a multi-pick: compressed files followed by a trailing entry with id -1 and
     * no path, which stands for the add button. upLoadMoreImg skips entries that have no path.
     */
    private List<ClientImage> imgPath = new ArrayList<ClientImage>();
    /**
     * Right-hand title-bar buttons from RightButtonInfo. Its size chooses the icon in uiAction and
     * the tap behaviour in bindListener.
     */
    private List<ScheduleItem> scheduleItemArrayList = new ArrayList<ScheduleItem>();
    private List<PhotoBean> photoBeanList = new ArrayList<PhotoBean>();
    private ProgressDialog pd;
    /**
     * upload_num counts the files queued in one batch, upload_done counts success callbacks, and
     * upload_queued marks that queuing has finished. The last two are changed under the activity's
     * monitor, the same lock that checkUploadFinished holds.
     */
    private int upload_num = 0;
    private int upload_done = 0;
    private boolean upload_queued = false;
    /**
     * Public URLs for the current batch, in queue order. submitPhoto joins them into one string.
     */
    private List<String> list = new ArrayList<String>();

    /**
     * Comment state from the Comments handler. A non-empty placeholder becomes the hint and also
     * opens the keyboard. comment_id goes back to the page together with the text.
     */
    private String placeholder;
    private String comment;
    private String comment_id;
    @ViewInject(R.id.edt_comment)
    private EditText editComment;
    @ViewInject(R.id.tv_send)
    private TextView tvSend;
    @ViewInject(R.id.cancel)
    private TextView cancel;
    private int schedule_type = 0;
    /**
     * is_comments makes the keyboard-open layout show the comment bar. is_send marks the edit
     * page, which shows scroll_view instead and makes Back ask before leaving.
     */
    private boolean is_show_pic = false;
    private boolean is_comments = false;
    private boolean is_send = false;
    private RelativeLayout mCiRelativeLayout;
    private RelativeLayout rl_send_comment;
    private ScrollView scroll_view;
    @ViewInject(R.id.iv_add)
    private ImageView ivAdd;
    @ViewInject(R.id.tips_res)
    private ImageView tipsRes;

    /**
     * 裁剪图片的请求码
     */
    private static final int RESULT_CUT_PIC = 257;
    /**
     * Set by Click or openPhoto. complyAction dispatches on it, and upLoadImg also uses it as the
     * page function that receives the uploaded URL.
     */
    private String action;
    private String phone;
    @ViewInject(R.id.tv_to_qrcode)
    private TextView tv_to_qrcode;
    private int img_index;
    private String city_name;
    private String city_id;
    private String src;
    private JSONObject jsonData;
    /**
     * The default 0, and any value other than 1, 2 or 3, selects the full share panel in
     * shareAction.
     */
    private int share_type = 0;
    /**
     * Local path built just before a single image is picked. The crop writes to it and upLoadImg
     * uploads that file.
     */
    private String imagepath;
    private String invite_code;
    private String uid;
    private String team_id;
    private String nativeUrl;
    private boolean isCompression;
    private String commentString;
    private int type = 0;
    private String obj;
    private Boolean show_detail = false;
    @ViewInject(R.id.finish_res)
    private ImageView finishButton;

    @ViewInject(R.id.rl_layout)
    private RelativeLayout rl_layout;

    private String data;
    private String url_action;

    /**
     * Created on the main thread, so it runs there the outcome of the compression thread from
     * onActivityResult case 3. what 1 means images are ready and what 0 means nothing was picked.
     */
    @SuppressLint("HandlerLeak")
    private Handler mPicHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // The blocking dialog shown before compression started is closed for either outcome.
            if (pd != null && pd.isShowing()) pd.dismiss();
            if (msg.what == 1) {
                // A size above 1 means at least one real image sits beside the trailing add entry.
                // For example, two picks plus the add entry give 3, which starts a type 4 batch
                // upload.
                if (imgPath != null && imgPath.size() > 1) {
                    upLoadMoreImg(4);
                }
            } else if (msg.what == 0) {
                ToastUtil.showLongToast(context, "图片处理失败");
            }
            // Clears the flag that was raised when compression began.
            isCompression = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must come first: initData loads the URL into webView, and bindListener attaches
        // to views that injection and findViewById fill.
        super.onCreate(savedInstanceState);
        initView();
        initData();
        bindListener();
    }

    protected void initView() {
        // The layout must be set before ViewUtils.inject and findViewById, which look views up
        // inside it.
        setContentView(R.layout.activity_other_webview);
        ViewUtils.inject(this);
        is_show_pic = false;

        rl_send_comment = (RelativeLayout) findViewById(R.id.rl_send_comment);
        mCiRelativeLayout = (RelativeLayout) findViewById(R.id.rl_root_inMain);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        webView = (BaseWebView) findViewById(R.id.webview);
        bar = (ProgressBar) findViewById(R.id.myProgressBar);
        pd = new ProgressDialog(this);
        // Deletes the folder at FileConstant.IMG_PATH each time the screen is created.
        FileUtils.deleteFolder(FileConstant.IMG_PATH);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());

        // The bridge client is installed before any load, so its handlers exist by the time the
        // page starts calling them.
        webViewClient = new MyWebViewClient(webView);
        webViewClient.enableLogging();
        webView.setWebViewClient(webViewClient);
        // Replaces the plain WebChromeClient set above with one that drives the progress bar. At
        // 100 the bar hides, and any lower value shows it again, so a reload after completion
        // brings the bar back.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (progress == 100) {
                    bar.setVisibility(View.GONE);
                } else {
                    if (View.GONE == bar.getVisibility()) {
                        bar.setVisibility(View.VISIBLE);
                    }
                    bar.setProgress(progress);
                }
                super.onProgressChanged(view, progress);
            }
        });

    }

    protected void initData() {
        // obj must be read before load_url, which parses it.
        url = getIntent().getStringExtra("url");
        obj = getIntent().getStringExtra("obj");
        LogUtil.d(TAG, "url2222:" + url);
        load_url(url);

        // Registered after the first load. onDestroy unregisters it.
        registerBroadReceiver();
    }

    /**
     * 加载Url
     *
     * @param url
     */
    private void load_url(String url) {
        // The final address is url followed by Base64 of a JSON object. When obj is present, its
        // ids are read out (a missing id becomes "0", a missing title becomes "") and that same
        // object is extended. Otherwise a fresh object is used. For example, obj {"team_id":"5"}
        // is encoded with team_id, http_url and token and then appended, so url must end where a
        // parameter value starts.
        try {
            JSONObject jsonObject = null;
            if (!TextUtil.isEmpty(obj)) {
                jsonObject = new JSONObject(obj);
                if (!jsonObject.isNull("team_id")) {
                    teamId = jsonObject.getString("team_id");
                } else {
                    teamId = "0";
                }
                if (!jsonObject.isNull("from_id")) {
                    from_id = jsonObject.getString("from_id");
                } else {
                    from_id = "0";
                }

                if (!jsonObject.isNull("league_id")) {
                    league_id = jsonObject.getString("league_id");
                } else {
                    league_id = "0";
                }

                if (!jsonObject.isNull("show_id")) {
                    show_id = jsonObject.getString("show_id");
                } else {
                    show_id = "0";
                }

                if (!jsonObject.isNull("title")) {
                    title = jsonObject.getString("title");
                } else {
                    title = "";
                }

            } else {
                jsonObject = new JSONObject();
            }
            // Every load carries the server base and the current token inside the encoded JSON.
            // This is why the login broadcast reloads the page.
            jsonObject.put("http_url", "https://server.sportsapp.example/");
            jsonObject.put("token", SharedPreferencesUtils.getSharedPreferences(context, "token"));
            LogUtil.d(TAG, "object:" + jsonObject.toString());
            String t_url = url + Base64Utils.getBase64(jsonObject.toString());
            LogUtil.d(TAG, "url3333:" + t_url);
            webView.loadUrl(t_url);
        } catch (Exception e) {
            // Any failure, such as malformed obj JSON, is only printed, and the WebView loads
            // nothing.
            e.printStackTrace();
        }
    }


    /**
     * 上传多张图片到阿里云，图片地址存入list
     *
     * @param type
     */
    private void upLoadMoreImg(int type) {
        // Queues one upload for each imgPath entry that has a local path and records each public
        // URL in list, in queue order. The counters are reset before queuing, with upload_done and
        // upload_queued reset under the lock.
        list.clear();
        upload_num = 0;
        synchronized (this) {
            upload_done = 0;
            upload_queued = false;
        }
        // Sized to imgPath, so a slot stays null for each skipped entry such as the add entry.
        String[] files = new String[imgPath.size()];
        for (int i = 0; i < imgPath.size(); i++) {
            if (!TextUtils.isEmpty(imgPath.get(i).getSd_path())) {
                files[i] = imgPath.get(i).getSd_path();
                upload_num++;
                // The remote key and the URL recorded for the page both come from type and the
                // local path.
                String uoLoadPath = Util.getUpLoadPath(type, files[i]);
                String aliPic = Util.getAliPic(context, type, files[i]);
                list.add(aliPic);
                PutObjectSamples objSample = new PutObjectSamples(context,
                        SharedPreferencesUtils.getSharedPreferences(context, "bucketName"),
                        uoLoadPath, files[i]);
                objSample.asyncPutObjectFromLocalFile(new PutObjectSamples.OnClickEditActionListener1() {
                    @Override
                    public void onAction2() {
                        LogUtil.d("path", "path" + list.size());
                        LogUtil.d("path", "imgPath.size()" + imgPath.size());
                        LogUtil.d("path", "upload_num" + upload_num);
                        // Every success counts toward the batch. onAction3 is left empty, so only
                        // successes are counted, and a batch with any failed file does not reach
                        // submitPhoto.
                        checkUploadFinished(true);
                    }

                    @Override
                    public void onAction3() {

                    }
                });
            }
        }
        // After the loop, list.size() equals upload_num because each queued file added one URL.
        // Raising upload_queued and then checking again covers callbacks that finished during the
        // loop. For example, with 3 files and all 3 callbacks already in, the false call sees 3 ==
        // 3 and submits. Otherwise the third callback does it.
        if (list.size() == upload_num) {
            synchronized (this) {
                upload_queued = true;
            }
            checkUploadFinished(false);
        }
    }

    /**
     * 全部图片上传完成后提交给网页
     */
    private synchronized void checkUploadFinished(boolean uploaded) {
        // Synchronized so an increment and the final comparison cannot interleave. Clearing
        // upload_queued when it fires lets submitPhoto run only once per batch, even if a later
        // call repeats the check.
        if (uploaded) {
            upload_done++;
        }
        if (upload_queued && upload_done == upload_num) {
            upload_queued = false;
            submitPhoto();
        }
    }

    /**
     * 把图片地址提交给网页
     */
    private void submitPhoto() {
        // Posted to the WebView so that loadUrl runs on its thread, whichever thread reached this
        // point.
        webView.post(new Runnable() {
            @Override
            public void run() {
                String toBeStored = "";
                for (int i = 0; i < list.size(); i++) {
                    toBeStored += list.get(i) + ",";
                }
                // Joins list with commas and then drops the trailing comma. For example, ["a","b"]
                // gives "a,b," and then "a,b", which is sent as submitImg('a,b').
                String substring = toBeStored.substring(0, toBeStored.length() - 1);
                LogUtil.d(TAG ,"javascript:javascript:submitImg('" + substring + "')");
                webView.loadUrl("javascript:submitImg('" + substring + "')");

                LogUtil.d("toBeStored", toBeStored);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending handler work is dropped first, so no delayed keyboard request or upload start
        // touches the views destroyed below.
        mHandler.removeCallbacksAndMessages(null);
        mPicHandler.removeCallbacksAndMessages(null);
        // Pairs with registerBroadReceiver in initData.
        JBWebViewActivity.this.unregisterReceiver(myBroadcastReciver);
        // The WebView is detached from its parent and emptied before destroy().
        mCiRelativeLayout.removeView(webView);
        webView.setVisibility(View.GONE);
        webView.removeAllViews();
        webView.destroy();

        // Releases the share API used by this activity.
        UMShareAPI.get(this).release();
    }


    // 广播接收动作
    private void registerBroadReceiver() {
        // Listens for three app-wide actions so that separate instances of this screen can
        // coordinate: reload after a post, reload after login, and close second-level pages.
        myBroadcastReciver = new MyBroadcastReciver();
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.zenvavex.AiQiuMi.send.blog");
        myIntentFilter.addAction("com.zenvavex.AiQiuMi.login.success.ACTION");
        myIntentFilter.addAction("com.zenvavex.AiQiuMi.close.twice.page");
        registerReceiver(myBroadcastReciver, myIntentFilter);
    }

    // 广播接收者
    private class MyBroadcastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The three checks are independent ifs, each comparing against a different action, so
            // at most one matches.
            String action = intent.getAction();
            // 发布微博成功［返回刷新list数据］
            if (action.equals("com.zenvavex.AiQiuMi.send.blog")) {
                // Calls the page's reloadHttp(). The CloseAndRefresh handler of another instance
                // sends this action.
                JBWebViewActivity.this.webView.loadUrl("javascript:reloadHttp()");
            }
            if (action.equals("com.zenvavex.AiQiuMi.login.success.ACTION")) {//登录成功
                // Rebuilds the URL so that load_url picks up the new token from SharedPreferences.
                load_url(url);
            }

            if (action.equals("com.zenvavex.AiQiuMi.close.twice.page")) {//关闭二层页
                // Every instance registered for this action finishes, including the one whose page
                // sent it.
                finish();
            }
        }
    }

    /**
     * 裁剪图片方法实现
     *
     * @param uri       　　 需要被裁切图片的uri
     * @param outputX   　　 输出的宽度
     * @param outputY   　　 输出的高度
     * @param requestHead 　　开启一个Activity的返回值 用于startActivityForResult的请求码
     * @param output      　　 输出图片的uri
     */

    private void cutPic(Uri uri, int outputX, int outputY,
                        final int requestHead, Uri output) {
        // Asks the system crop action for a square (10:10) JPEG of outputX by outputY written to
        // output. Because return-data is false, the result is the file rather than data in the
        // intent. The outcome arrives in onActivityResult under requestHead.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 10);
        intent.putExtra("aspectY", 10);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        //不以数据流的方式返回数据
        intent.putExtra("return-data", false);
        //输出图片的格式
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, requestHead);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the share API before this activity handles it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. A cancelled picker, crop, scan or city screen leaves the page
        // untouched.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    // Single-pick result from onePicLocal. It resolves a file path through the
                    // MediaStore DATA column, falls back to the URI's own path, and then crops the
                    // image to 500x500 into imagepath.
                    case 1:
                        if (data != null) {
                            Constants.isNeedQuit = true;

                            Uri selecedImage = data.getData();
                            String[] filePathColumns = {MediaStore.Images.Media.DATA};
                            Cursor c = null;
                            // A result with a null data URI skips the query, and picturePath then
                            // takes the fallback below.
                            if(selecedImage != null){
                                c = getContentResolver().query(selecedImage, filePathColumns, null, null, null);
                            }
                            picturePath = null;
                            if (c != null) {
                                int columnIndex = c.getColumnIndex(filePathColumns[0]);
                                if (c.moveToFirst() && columnIndex >= 0) {
                                    picturePath = c.getString(columnIndex);
                                }
                                c.close();
                            }
                            // Used when the query returned no row or no DATA column, for example
                            // for a file URI.
                            if (picturePath == null) {
                                picturePath = data.getData().getPath();
                            }

                            File oldImgPath = new File(picturePath);
                            // Only an existing file is cropped. Otherwise nothing more happens and
                            // isNeedQuit stays true.
                            if (oldImgPath.exists()) {
                                Constants.isNeedQuit = false;
                                Uri oldImgFilePath = Uri.fromFile(oldImgPath);
                                // onePicLocal set imagepath before the picker opened. Its parent
                                // folder is created here so the crop can write to it.
                                File newImgPath = new File(imagepath);
                                if (!newImgPath.getParentFile().exists()) {
                                    newImgPath.getParentFile().mkdirs();
                                }
                                is_pic_update = true;
                                cutPic(oldImgFilePath, 500, 500, RESULT_CUT_PIC, Uri.fromFile(new File(imagepath)));
                            }
                        }
                        break;

                    // The crop has finished, so the file at imagepath is uploaded with type 1 and
                    // its URL is sent to the page function named by action.
                    case RESULT_CUT_PIC:
                        Constants.isNeedQuit = true;
                        upLoadImg(1);
                        break;

                    // Multi-pick result from morePicLocal. Compression runs on a plain thread
                    // behind a non-cancelable dialog, and mPicHandler then continues on the main
                    // thread.
                    case 3://多选返回
                        if (data != null) {
                            pd.setMessage(getString(R.string.activity_add_weibo_progress_message));
                            pd.setCancelable(false);
                            pd.show();
                            isCompression = true;
                            new Thread() {
                                @Override
                                public void run() {
                                    ArrayList<String> morePhotoList = data.getStringArrayListExtra("files");
                                    // The trailing add entry is removed first so new images go
                                    // before it. It is added back below if there is room.
                                    if (morePhotoList.size() > 0) {
                                        //先把加号做的图片移除
                                        imgPath.remove(imgPath.size() - 1);
                                        for (int i = 0; i < morePhotoList.size(); i++) {
                                            String compressImgPath = Util.builderImagePath();
                                            // An image that fails to compress is skipped. Each
                                            // saved image gets a fresh path and id 0.
                                            Bitmap bm = ImageManager.getInstance().compressImageMK(morePhotoList.get(i));
                                            if (bm != null) {
                                                ImageManager.getInstance().saveBitmap(bm, compressImgPath);
                                                bm.recycle();
                                                System.gc();
                                                System.gc();
                                                ClientImage client = new ClientImage();
                                                client.setId(0);
                                                client.setSd_path(compressImgPath);
                                                imgPath.add(client);
                                            }
                                        }
                                        // Adds the add entry back only while there is room. For
                                        // example, picking 4 gives 4 entries, 4 <= 8 and the last
                                        // id is 0, so the size becomes 5. With 9 images, 9 > 8 and
                                        // no add entry is appended.
                                        if (imgPath.size() <= 8 && (imgPath.size() == 0 || imgPath.get(imgPath.size() - 1).getId() != -1)) {
                                            ClientImage c = new ClientImage();
                                            c.setId(-1);
                                            imgPath.add(c);
                                        }
                                        // Hands back to the main thread: 1 starts the batch upload
                                        // and 0 shows the failure toast.
                                        mPicHandler.sendMessage(mPicHandler.obtainMessage(1));
                                    } else {
                                        mPicHandler.sendMessage(mPicHandler.obtainMessage(0));
                                    }
                                }
                            }.start();
                            Constants.isNeedQuit = true;

                        }
                        break;

                    // Scanner result from tv_to_qrcode. The trimmed text goes to loginQrcode
                    // together with the ids from the launch obj.
                    case 10100:
                        Bundle bundle = data.getExtras();
                        String scanResult = bundle.getString("result").trim();
                        //显示扫描到的内容
                        LogUtil.d(TAG, "onActivityResult -> " + scanResult);
                        // 处理提交到服务器的操作
                        loginQrcode(scanResult, from_id, league_id, show_id, teamId);
                        break;
                    // City picker result for the selectCity handler. The page function named by
                    // web_action receives the quoted name and the raw id, for example
                    // setCity("Hangzhou",12). city_id is not quoted, so it lands in the script as
                    // a bare literal.
                    case 10002:
                        city_name = data.getStringExtra("city");
                        city_id = data.getStringExtra("id");
                        LogUtil.d(TAG, "cityId:" + city_id);
                        //选择城市
                        if (!TextUtil.isEmpty(city_name)) {
                            webView.loadUrl("javascript:" + web_action + "(\"" + city_name + "\"," + city_id + ")");
                        }
                        LogUtil.d(TAG, "select city:" + "javascript:" + web_action + "(\"" + city_name + "\"," + city_id + ")");
                        break;
                    // Result from a child page opened by openNewHtml. A child that ended through
                    // reloadData passes back a script to run here. Otherwise the page's
                    // reloadHttp() refreshes it.
                    case 10000:
                        String reloadData = data.getStringExtra("reloadData");
                        if (!TextUtil.isEmpty(reloadData)) {
                            webView.loadUrl("javascript:" + reloadData);
                        } else {
                            webView.loadUrl("javascript:reloadHttp()");
                        }

                        break;
                    default:
                        break;
                }
        }
    }

    /**
     * 扫描二维码，确定授权
     */
    private void loginQrcode(String uuid, String from_id, String league_id, String show_id, String team_id) {
        // Sends the scanned text and the ids to the server and passes the response's data field
        // through DES.decryptDES before parsing it. Code "200" shows success, and any other code
        // shows the server message or a default text. Any parse or decrypt error shows the failure
        // toast.
        mHttp.loginQrcode(uuid, from_id, league_id, show_id, team_id, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject res) throws JSONException {
                LogUtil.d("tester", "loginQrcode");
                String data = null;
                try {
                    data = DES.decryptDES(res.getString("data"));
                    LogUtil.d("tester", "data:" + data);
                    JSONObject object = new JSONObject(data);
                    String code = object.getString("code");
                    if (code.equals("200")) {
                        object.isNull("info");
                        // 授权成功
                        ToastUtil.showShortToast(context, "授权成功");
                    } else {
                        ToastUtil.showShortToast(context, object.optString("message", "授权失败"));
                    }
                } catch (JSONException e2) {
                    e2.printStackTrace();
                    ToastUtil.showShortToast(context, "授权失败");
                } catch (Exception e2) {
                    ToastUtil.showShortToast(context, "授权失败");
                }
            }

            // A network error only closes the progress dialog and shows no toast.
            public void onHttpErr(String err) {
                closeProgressDialog();
            }
        });
    }

    /**
     * Uploads the single cropped file at imagepath. On success it posts a call to the page
     * function named by action with the file's public URL, so action "setTeamPhoto" becomes
     * setTeamPhoto('the URL'). A failure reaches the empty onAction3, so the page hears nothing.
     */
    private void upLoadImg(int type) {
        PutObjectSamples objSample = new PutObjectSamples(context,
                SharedPreferencesUtils.getSharedPreferences(context, "bucketName"),
                Util.getUpLoadPath(type, imagepath), imagepath);
        objSample.asyncPutObjectFromLocalFile(new PutObjectSamples.OnClickEditActionListener1() {

            @Override
            public void onAction2() {
                LogUtil.d(TAG, "imagepath:" + imagepath);
                String uoLoadPath = Util.getUpLoadPath(type, imagepath);
                LogUtil.d(TAG, "upLoadImg:" + uoLoadPath);
                LogUtil.d(TAG, "javascript:" + action + "('" + Util.getAliPic(context, type, imagepath) + "')");
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:" + action + "('" + Util.getAliPic(context, type, imagepath) + "')");
                    }
                });
            }

            @Override
            public void onAction3() {
            }
        });

    }

    /**
     * 打开本地相册多选图片
     */
    private void morePicLocal() {
        // Starts a new multi-pick. imgPath is reset to the add entry alone, so the requested count
        // is 10 - (1 - 1) = 10. Result code 3 then leads to compression and a batch upload.
        imgPath.clear();
        ClientImage clientImage = new ClientImage();
        clientImage.setId(-1);
        clientImage.setSd_path("");
        imgPath.add(clientImage);
        Constants.isNeedQuit = false;
        imagepath = Util.builderImagePath();
        Intent intent = new Intent(JBWebViewActivity.this, ImgFileListActivity.class);
        intent.putExtra("count", 10 - (imgPath.size() - 1));
        JBWebViewActivity.this.startActivityForResult(intent, 3);
    }

    /**
     * 从相册选择一张图片
     */
    private void onePicLocal() {
        // Prepares imagepath as the crop output before the gallery opens. The pick returns under
        // result code 1.
        Constants.isNeedQuit = false;
        imagepath = Util.builderImagePath();
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 1);

    }

    /**
     * 拨打电话
     *
     * @param phone
     */
    private void call(String phone) {
        // ACTION_DIAL only fills in the dialer, and the user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Wires the title-bar buttons, the comment bar, the add-image and scan buttons, and the layout
     * listener that reacts to the soft keyboard.
     */
    protected void bindListener() {
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // clickTitle sets is_send. On the edit page, Back asks for confirmation first.
                if (is_send) {
                    ProgressDialogUtil.createCommonCancleOrSureDialog(context, "是否退出编辑，退出将不保存编辑内容", false).setListener(new CommonDialog.OnSubClickListener() {
                        @Override
                        public void onSure() {
                            finish();
                        }
                    });
                } else {
                    finish();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.hideKeyBoard(JBWebViewActivity.this);
            }
        });
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending sets web_action to "commentData", so a later rightTxt tap runs that name
                // unless a handler replaces it.
                web_action = "commentData";
                commentString = editComment.getText().toString();
                if (StringUtil.isEmpty(commentString)) {
                    ToastUtil.showShortToast(context, "输入内容不能为空");
                } else {
                    // 转义评论内容，避免破坏脚本
                    String escapedComment = commentString.replace("\\", "\\\\").replace("'", "\\'")
                            .replace("\n", "\\n").replace("\r", "\\r");
                    // Text and comment_id are passed as single-quoted arguments. For example, it's
                    // followed by a newline becomes it\'s\n inside the quotes. comment_id is
                    // inserted without escaping.
                    webView.loadUrl("javascript:" + web_action + "('" + escapedComment + "'" + ",'" + comment_id + "'" + ")");
                    LogUtil.d(TAG, "comment:" + "javascript:" + web_action + "('" + escapedComment + "'" + ",'" + comment_id + "'" + ")");
                }
                // The placeholder is cleared on every tap, even when the text was empty.
                placeholder = "";
                Util.hideKeyBoard(JBWebViewActivity.this);
            }
        });
        editComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Send is enabled only for non-empty text and greyed out otherwise.
                if (s.toString().equals("")) {
                    tvSend.setTextColor(context.getResources().getColor(R.color.assists_front_color));
                    tvSend.setEnabled(false);
                } else {
                    tvSend.setTextColor(context.getResources().getColor(R.color.main_front_color));
                    tvSend.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        right_res.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d(TAG, "scheduleItemArrayList:" + scheduleItemArrayList.size());
                // One button runs its action directly and several open a list dialog. A tap with
                // an empty list does nothing.
                if (scheduleItemArrayList != null) {
                    if (scheduleItemArrayList.size() == 1) {
                        webView.loadUrl("javascript: " + scheduleItemArrayList.get(0).getAction());
                    } else if (scheduleItemArrayList.size() > 1) {
                        ProgressDialogUtil.createChooseListViewDialog(context, scheduleItemArrayList).setChooseListViewItemListener(new ChooseListViewDialog.OnChooseListView() {
                            @Override
                            public void OnChooseListView(int position) {
                                // The chosen action runs first. Analytics events are recorded only
                                // for the three edit and delete actions named below.
                                loadUrlAction(scheduleItemArrayList.get(position).getAction());
                                //比赛参赛，编辑，删除
                                String action = scheduleItemArrayList.get(position).getAction();
                                if ("matchScheduleDetailController.editMatchData()".equals(action)) {
                                    MobclickAgent.onEvent(context, "466019");
                                }
                                if ("matchScheduleDetailController.editMatchInfo()".equals(action)) {
                                    MobclickAgent.onEvent(context, "466020");
                                }
                                if ("matchScheduleDetailController.deleteMatch()".equals(action)) {
                                    MobclickAgent.onEvent(context, "466021");
                                }
                            }
                        });
                    }
                }
            }
        });

        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog offers one option with tag 0. Any other tag does nothing.
                String[] item = {"本地相册"};
                ChooseAnyLinearDialog photoDialog = new ChooseAnyLinearDialog(context, R.style.Dialog_Fullscreen, item, -1);
                photoDialog.setListener(new ChooseAnyLinearDialog.OnChoseAnyLineayClickListener() {
                    @Override
                    public void onSelected(View view) {
                        switch ((int) view.getTag()) {
                            case 0://本地相册
                                morePicLocal();
                                break;
                        }
                    }
                });
                photoDialog.show();
            }
        });
        rightTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Util.fastclick gates repeated taps. The script that runs is whatever web_action
                // holds at that moment.
                if (Util.fastclick()) {
                    LogUtil.d(TAG, "web_action:" + web_action);
                    webView.loadUrl("javascript: " + web_action);
                }
            }
        });

        mCiRelativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // For example, a root of 1920 and a layout of 1100 give 820, which is
                        // above the threshold. With the keyboard open, the comment bar shows only
                        // on comment pages, and the edit page shows scroll_view instead. When the
                        // keyboard is closed, both are hidden.
                        int heightDiff = mCiRelativeLayout.getRootView().getHeight() - mCiRelativeLayout.getHeight();

                        if (heightDiff > 250) { // 大小超过250时，一般为显示虚拟键盘事件
                            if (is_comments) {
                                rl_send_comment.setVisibility(View.VISIBLE);
                            } else {
                                rl_send_comment.setVisibility(View.GONE);
                            }
                            //发布页
                            if (is_send) {
                                scroll_view.setVisibility(View.VISIBLE);
                                rl_send_comment.setVisibility(View.GONE);
                            }
                        } else {
                            rl_send_comment.setVisibility(View.GONE);
                            scroll_view.setVisibility(View.GONE);
                        }
                    }
                });

        tv_to_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(JBWebViewActivity.this, MipcaActivityCapture.class);
                // Result code 10100 brings the scan text back to onActivityResult.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 10100);
            }
        });

    }

    /**
     * Action在Web中的实现，点击Title上的Button，调用这个实现
     *
     * @param action
     */
    private void loadUrlAction(String action) {
        // Runs the action string as script, the same way the single-button path of right_res does.
        LogUtil.d(TAG, "loadUrlAction:" + "javascript:" + action);
        webView.loadUrl("javascript: " + action);
    }


    /**
     * 更新用户的球队信息
     */
    private void getUserTeam() {
        // On code "200", passes any info list to Parser.parseTeamInfoList, then reads type "1"
        // teams from TeamInfoDBManage for push setup and broadcasts that teams were updated. Any
        // other code shows the server message. Parse errors are printed and other exceptions are
        // ignored.
        mHttp.getUserTeam(new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject res) throws JSONException {
                LogUtil.d(TAG, "getUserTeam");
                String data = null;
                try {
                    data = DES.decryptDES(res.getString("data"));
                    LogUtil.d(TAG, "data:" + data);
                    JSONObject object = new JSONObject(data);
                    String code = object.getString("code");
                    if (code.equals("200")) {
                        if (!object.isNull("info")) {
                            Parser.parseTeamInfoList(object, context);
                        }
                        List<TeamInfo> list = TeamInfoDBManage.shareManage(context).findByType("1");
                        if (RongCloudEvent.getInstance() != null) {//融云实例存在时才setPush
                            RongCloudEvent.getInstance().setPush(list);
                        }
                        BroadUtil.sendBroadReceiverWithNoData(context, "com.zenvavex.AiQiuMi.update.team.success");
                    } else {
                        String detial = object.getString("message");
                        ToastUtil.showLongToast(context, detial);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (Exception e2) {
                }

            }

            public void onHttpErr(String err) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    /**
     * 分享
     */
    private void shareAction() {
        // Types 2 and 1 share straight to one SHARE_MEDIA target each. Type 3 opens
        // SelectGroupActivity with the schedule id and type and hands the text over through the
        // static Constants.share_content. Any other value opens the full share panel.
        if (share_type == 2) {
            //分享朋友圈
            UmengShare.ShareDirect(this, share_title, share_content, share_url, share_image, SHARE_MEDIA.WEIXIN_CIRCLE);
        } else if (share_type == 1) {
            //分享微信
            UmengShare.ShareDirect(this, share_title, share_content, share_url, share_image, SHARE_MEDIA.WEIXIN);
        } else if (share_type == 3) {
            //分享到圈子
            Intent intent = new Intent(context, SelectGroupActivity.class);
            intent.putExtra("id", schedule_id);
            intent.putExtra("type", schedule_type);
            Constants.share_content = share_content;
            JBWebViewActivity.this.startActivity(intent);
        } else {
            // An empty sina image falls back to share_image. A null value is passed on unchanged.
            if ("".equals(share_sinaImage)) {
                share_sinaImage = share_image;
            }
            UmengShare.ShareAction(null, false, false, this, share_title, share_content,
                    share_url, share_image, share_sinaImage, null);
        }
    }

    /**
     * 原生实现跳转
     */
    private void complyAction() {
        // Dispatches on action from Click or openPhoto using separate ifs. openNewHtml and
        // openAndReplace build SD_URL_SRC + src + "?" and pass jsonData as obj, so the child's
        // load_url appends the Base64 right after the "?".
        if (!TextUtil.isEmpty(action)) {
            if ("openNewHtml".equals(action)) {
                String src_url = Constants.SD_URL_SRC + src + "?";
                Intent intent = new Intent(context, JBWebViewActivity.class);
                intent.putExtra("obj", jsonData.toString());
                intent.putExtra("url", src_url);
                // Opened for result 10000 so that the child's reloadData can refresh this page.
                JBWebViewActivity.this.startActivityForResult(intent, 10000);
            }
            if ("openOldWebViewHtml".equals(action)) {
                Intent intent = new Intent();
                intent.setClass(context, NoTitleWebViewActivity.class);
                intent.putExtra("url", TextUtil.isEmpty(item_url) ? url : item_url);
                startActivity(intent);
            }
            if ("openAndReplace".equals(action)) {
                String src_url = Constants.SD_URL_SRC + src + "?";
                Intent intent = new Intent(context, JBWebViewActivity.class);
                intent.putExtra("obj", jsonData.toString());
                intent.putExtra("url", src_url);
                // Replaces this page: the child starts and this instance finishes without
                // returning a result.
                JBWebViewActivity.this.startActivity(intent);
                JBWebViewActivity.this.finish();
            }
            // Single-photo path: onePicLocal, then the crop, then upLoadImg, which calls the page
            // function named by action with the URL.
            if (action.contains("setTeamPhoto")) {
                LogUtil.d(TAG, "openPhoto:");
                String[] item = {"本地相册"};
                ChooseAnyLinearDialog photoDialog = new ChooseAnyLinearDialog(context, R.style.Dialog_Fullscreen, item, -1);
                photoDialog.setListener(new ChooseAnyLinearDialog.OnChoseAnyLineayClickListener() {
                    @Override
                    public void onSelected(View view) {
                        switch ((int) view.getTag()) {
                            case 0://本地相册
                                onePicLocal();
                                break;
                        }
                    }
                });
                photoDialog.show();
            }
        }
    }

    /**
     * 标记评论成功，回调
     */
    private void commentAction() {
        // Resets the input and its hint through runOnUiThread so that the bridge handlers can call
        // it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                editComment.setText("");
                editComment.setHint("别愣着，说点啥");
            }
        });
    }

    /**
     * UI改变操作,拆分至统一一个方法
     */
    private void uiAction() {
        // Applies the latest bridge data to the title bar and the comment box on the UI thread. It
        // is called after Title, RightButtonInfo, Comments and shareAction.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //顶部图文，右上角替换文字
                if (!TextUtil.isEmpty(title)) {
                    centerTxt.setText(title);
                }
                //都是替换的数据，这里都去处理
                if (!TextUtil.isEmpty(right_title)) {
                    // right_title holds the title of the last button from RightButtonInfo. An
                    // empty value hides the text button.
                    rightTxt.setText(right_title);
                } else {
                    rightTxt.setVisibility(View.GONE);
                }
                if (scheduleItemArrayList != null) {
                    // The button list chooses the control. One share button shows the share icon,
                    // one detail button shows the more icon, and one of any other type keeps the
                    // text. Several buttons show the more icon.
                    if (scheduleItemArrayList.size() == 1) {
                        //单个按钮，分享图标
                        if ("share".equals(scheduleItemArrayList.get(0).getType())) {
                            rightTxt.setVisibility(View.GONE);
                            right_res.setVisibility(View.VISIBLE);
                            right_res.setImageResource(R.mipmap.team_nav_bar_share);
                            //详情，点点点
                        } else if ("detail".equals(scheduleItemArrayList.get(0).getType())) {
                            rightTxt.setVisibility(View.GONE);
                            right_res.setVisibility(View.VISIBLE);
                            right_res.setImageResource(R.mipmap.more);
                            //文字
                        } else {
                            right_res.setVisibility(View.GONE);
                            rightTxt.setVisibility(View.VISIBLE);
                        }

                    } else if (scheduleItemArrayList.size() > 1) {
                        //点点点
                        rightTxt.setVisibility(View.GONE);
                        right_res.setVisibility(View.VISIBLE);
                        right_res.setImageResource(R.mipmap.more);
                    }
                } else {
                    right_res.setVisibility(View.GONE);
                }

                //评论页的评论输入框
                if (!TextUtil.isEmpty(placeholder)) {
                    // Focus and the soft keyboard are requested 100 ms later through mHandler,
                    // whose pending posts onDestroy removes.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            editComment.requestFocus();
                            InputMethodManager imm = (InputMethodManager) getSystemService(JBWebViewActivity.this.getApplicationContext().INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                imm.showSoftInput(editComment, InputMethodManager.SHOW_IMPLICIT);
                            }
                        }
                    }, 100);

                    if ("别愣着，说点啥".equals(placeholder)) {
                        editComment.setHint(placeholder);
                    } else {
                        editComment.setHint(placeholder);
                    }
                }

            }
        });
    }

    /**
     * If DateUtil.isAvilible finds the map app, opens its marker URI with lat,lng and place as the
     * title. Otherwise a VIEW intent opens the web marker page with location_title as the title
     * and place as the content.
     */
    private void startBaiduNav() {
        if (DateUtil.isAvilible(context, "com.baidu.BaiduMap")) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("baidumap://map/marker?");
            stringBuilder.append("location=" + lat + "," + lng);
            stringBuilder.append("&title=" + place);
            Intent intent = new Intent();
            intent.setData(Uri.parse(stringBuilder.toString()));
            startActivity(intent);
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("http://api.map.baidu.com/marker?");
            stringBuilder.append("location=" + lat + "," + lng);
            stringBuilder.append("&title=" + location_title);
            stringBuilder.append("&content=" + place);
            stringBuilder.append("&output=html");
            stringBuilder.append("&src=aiqiumi|aiqiumi");

            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(stringBuilder.toString()));
            startActivity(intent);
        }
    }

    /**
     * The invite and myTeam values open a screen for team_id, and myTeam does so only when team_id
     * is not empty. An unmatched value starts nothing.
     */
    private void openNative(String nativeUrl) {
        if ("aiqiumi://team/invite".equals(nativeUrl)) {
            Intent intent = new Intent(context, InviteNewPlayerActivity.class);
            intent.putExtra("isFromTeamPlayerActivity", true);
            intent.putExtra("team_id", team_id);
            startActivity(intent);
        } else if ("aiqiumi://otherinfo".equals(nativeUrl)) {
            TextUtil.isEmpty(uid);
        } else if ("aiqiumi://team/myTeam".equals(nativeUrl)) {
            if (!TextUtil.isEmpty(team_id)) {
                Intent intent = new Intent();
                intent.setClass(context, TeamHomeActivity.class);
                intent.putExtra("team_id", team_id);
                startActivity(intent);
            }
        }
    }

    /**
     * Activity与Web的信息交互
     */
    class MyWebViewClient extends WVJBWebViewClient {
        /**
         * Every bridge handler is registered here, once per client. Each handler parses
         * data.toString() as JSON and keeps only the keys that are present, so fields keep older
         * values across calls when a key is missing.
         */
        MyWebViewClient(WebView webView) {
            super(webView);
            enableLogging();
            // If parsing fails, the confirm dialog still appears and dials whatever phone was
            // stored earlier.
            registerHandler("callPhone", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    try {
                        JSONObject jsonObject = new JSONObject(data.toString());
                        if (!jsonObject.isNull("phone")) {
                            phone = jsonObject.getString("phone");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    ProgressDialogUtil.createCommonCancleOrSureDialog(context, "是否要拨打电话？", false).setListener(new CommonDialog.OnSubClickListener() {
                        @Override
                        public void onSure() {
                            call(phone);
                        }
                    });
                }
            });

            //选择城市
            registerHandler("selectCity", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    // action becomes web_action, the function the city result will call. city_name
                    // preselects the entry in the picker.
                    try {
                        JSONObject jsonObject = new JSONObject(data.toString());
                        if (!jsonObject.isNull("action")) {
                            web_action = jsonObject.getString("action");
                        }
                        if (!jsonObject.isNull("city_name")) {
                            city_name = jsonObject.getString("city_name");
                        }

                        if (!jsonObject.isNull("city_id")) {
                            city_id = jsonObject.getString("city_id");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Intent intent = new Intent(context, GetCityActivity.class);
                    intent.putExtra("city", city_name);
                    intent.putExtra("type", 0);
                    JBWebViewActivity.this.startActivityForResult(intent, 10002);

                }
            });

            //跳转登录页
            registerHandler("loginAction", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    Intent intent = new Intent(context, LoginMainActivity.class);
                    startActivity(intent);
                }
            });

            //关闭二层页
            registerHandler("CloseTwicePage", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    // Sent as a broadcast, so every registered instance finishes, this one
                    // included.
                    BroadUtil.sendBroadReceiverWithNoData(context, "com.zenvavex.AiQiuMi.close.twice.page");
                }
            });

            //更新用户的球队信息
            registerHandler("sendNotification", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    try {
                        JSONObject jsonObject = new JSONObject(data.toString());
                        if (!jsonObject.isNull("name")) {
                            // Only the presence of name matters. Its value is not read.
                            getUserTeam();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            //点击内容：显示底部栏
            registerHandler("clickContent", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    is_show_pic = true;
                    scroll_view.setVisibility(View.VISIBLE);
                }
            });


            //调起导航
            registerHandler("locationNavigationAction", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    try {
                        // Each text field under data has a backslash put before every letter u and
                        // is then converted with Util.ascii2native, the same decoding most
                        // handlers below use. lat and lng go through it too. Navigation starts
                        // even when parsing failed, using earlier values.
                        JSONObject jsonObject = new JSONObject(data.toString());

                        if (!jsonObject.isNull("data")) {
                            JSONObject data_object = jsonObject.getJSONObject("data");
                            if (!data_object.isNull("title")) {
                                location_title = Util.ascii2native(data_object.getString("title").replace("u", "\\u"));
                            }
                            if (!data_object.isNull("place")) {
                                place = Util.ascii2native(data_object.getString("place").replace("u", "\\u"));
                            }
                            if (!data_object.isNull("lat")) {
                                lat = Util.ascii2native(data_object.getString("lat").replace("u", "\\u"));
                            }
                            if (!data_object.isNull("lng")) {
                                lng = Util.ascii2native(data_object.getString("lng").replace("u", "\\u"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    startBaiduNav();
                }
            });

            //点击title：可编辑，调系统键盘
            registerHandler("clickTitle", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    // Marks the edit page: hides the bottom bar and rl_layout and toggles the
                    // keyboard. From then on, is_send changes Back and the keyboard layout
                    // handling.
                    is_show_pic = false;
                    is_send = true;
                    scroll_view.setVisibility(View.GONE);
                    rl_layout.setVisibility(View.GONE);
                    Util.toggleKeyBoard(context);
                }
            });
            //调原生界面
            registerHandler("openNative", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    try {
                        // openNative reads only nativeUrl and team_id. The other parameters are
                        // stored on the activity.
                        JSONObject jsonObject = new JSONObject(data.toString());
                        if (!jsonObject.isNull("nativeUrl")) {
                            nativeUrl = jsonObject.getString("nativeUrl");
                        }
                        if (!jsonObject.isNull("nativeParams")) {
                            JSONObject nativeParams_object = jsonObject.getJSONObject("nativeParams");
                            if (!nativeParams_object.isNull("uid")) {
                                uid = nativeParams_object.getString("uid");
                            }
                            if (!nativeParams_object.isNull("team_id")) {
                                team_id = nativeParams_object.getString("team_id");
                            }
                            if (!nativeParams_object.isNull("invite_code")) {
                                invite_code = nativeParams_object.getString("invite_code");
                            }
                            if (!nativeParams_object.isNull("showdetail")) {
                                show_detail = nativeParams_object.getBoolean("showdetail");
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    openNative(nativeUrl);
                }
            });
            //标记评论成功
            registerHandler("comment_successful", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    // The page reports that a comment was posted, so the box is cleared and the
                    // hint reset.
                    commentAction();
                }
            });

            //评论
            registerHandler("Comments", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    // Sets is_comments so the keyboard listener shows the comment bar. A non-empty
                    // placeholder also focuses the box and opens the keyboard through uiAction.
                    is_comments = true;
                    try {
                        JSONObject jsonObject = new JSONObject(data.toString());
                        if (!jsonObject.isNull("action")) {
                            web_action = jsonObject.getString("action");
                        }

                        if (!jsonObject.isNull("data")) {
                            JSONObject data_object = jsonObject.getJSONObject("data");
                            if (!data_object.isNull("placeholder")) {
                                placeholder = Util.ascii2native(data_object.getString("placeholder").replace("u", "\\u"));
                            } else {
                                placeholder = "";
                            }
                            LogUtil.d(TAG, "placeholder:" + placeholder);
                            if (!data_object.isNull("comment_id")) {
                                comment_id = data_object.getString("comment_id");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    commentAction();
                    uiAction();
                }
            });

            //提交成功之后刷新数据
            registerHandler("reloadData", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    //回调前页刷新数据
                    Intent intent = new Intent();
                    // A payload containing any u is decoded the same way as the other text fields,
                    // and other payloads pass through raw. The parent's case 10000 runs it as
                    // script after this page finishes.
                    if (data.toString().contains("u")) {
                        intent.putExtra("reloadData", Util.ascii2native(data.toString().replace("u", "\\u")));
                    } else {
                        intent.putExtra("reloadData", data.toString());
                    }

                    JBWebViewActivity.this.setResult(RESULT_OK, intent);
                    finish();
                }
            });

            //Web界面确定后，native分享
            registerHandler("shareAction", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    try {
                        JSONObject jsonObject = new JSONObject(data.toString());
                        // type is read only when it is non-empty, so an empty string keeps the
                        // previous share_type.
                        if (!jsonObject.isNull("type") && jsonObject.getString("type").length() > 0) {
                            share_type = jsonObject.getInt("type");
                        }
                        if (!jsonObject.isNull("data")) {
                            JSONObject data_object = jsonObject.getJSONObject("data");
                            if (!data_object.isNull("share_title")) {
                                share_title = Util.ascii2native(data_object.getString("share_title").replace("u", "\\u"));
                            }
                            LogUtil.d(TAG, "share_title:" + share_title);
                            if (!data_object.isNull("share_content")) {
                                share_content = Util.ascii2native(data_object.getString("share_content").replace("u", "\\u"));
                            }
                            LogUtil.d(TAG, "share_content:" + share_content);
                            if (!data_object.isNull("share_url")) {
                                share_url = Util.ascii2native(data_object.getString("share_url").replace("u", "\\u"));
                            }
                            LogUtil.d(TAG, "share_url:" + share_url);
                            if (!data_object.isNull("share_image")) {
                                share_image = Util.ascii2native(data_object.getString("share_image").replace("u", "\\u"));
                            }
                            if (!data_object.isNull("share_sinaImage")) {
                                share_sinaImage = Util.ascii2native(data_object.getString("share_sinaImage").replace("u", "\\u"));
                            }

                            // share_other carries the schedule id and type that share type 3 uses.
                            if (!data_object.isNull("share_other") && data_object.getString("share_other").length() > 0) {
                                JSONObject other_object = data_object.getJSONObject("share_other");
                                if (!other_object.isNull("schedule_id")) {
                                    schedule_id = other_object.getString("schedule_id");
                                }

                                if (!other_object.isNull("schedule_type") && other_object.getString("schedule_type").length() > 0) {
                                    schedule_type = other_object.getInt("schedule_type");
                                }
                            }
                        }
                        // Sharing starts before uiAction refreshes the title bar. A parse error
                        // skips both.
                        shareAction();
                        uiAction();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            //查看图片
            registerHandler("clickImage", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    try {
                        JSONObject jsonObject = new JSONObject(data.toString());
                        if (!jsonObject.isNull("data")) {
                            JSONObject data_object = jsonObject.getJSONObject("data");
                            // img_index is the page the viewer opens at. It keeps its previous
                            // value when the key is missing or empty.
                            if (!data_object.isNull("img_index") && data_object.getString("img_index").length() > 0) {
                                img_index = data_object.getInt("img_index");
                            }
                            pathList.clear();
                            if (!data_object.isNull("images")) {
                                JSONArray array = data_object.getJSONArray("images");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject photo_path = array.getJSONObject(i);
                                    if (!photo_path.isNull("photo")) {
                                        pathList.add(Util.ascii2native(photo_path.getString("photo").replace("u", "\\u")));
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    LogUtil.d(TAG, "img_index:" + img_index);
                    LogUtil.d(TAG, "pathList:" + pathList.size());
                    // The viewer opens only with at least one page image. photoBeanList entries
                    // are appended after them.
                    if (pathList != null && pathList.size() > 0) {
                        for (int i = 0; i < photoBeanList.size(); i++) {
                            pathList.add(photoBeanList.get(i).getPhoto());
                        }
                        pots = Util.toStringArray(pathList);
                        Intent intent = new Intent(context, ImagePagerActivity.class);
                        intent.putExtra("image_urls", pots);
                        intent.putExtra("image_index", img_index);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        JBWebViewActivity.this.startActivity(intent);
                    }
                }
            });

            //刷新数据,关闭页面
            registerHandler("CloseAndRefresh", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    // Broadcasts send.blog so that other open instances call reloadHttp, then
                    // closes this page.
                    Util.hideKeyBoard(JBWebViewActivity.this);
                    BroadUtil.sendBroadReceiverWithNoData(context, "com.zenvavex.AiQiuMi.send.blog");
                    finish();
                }
            });

            //Title栏图文
            registerHandler("Title", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    LogUtil.d("webdev", "Title:" + data);
                    try {
                        JSONObject jsonObject = new JSONObject(data.toString());
                        if (!jsonObject.isNull("title")) {
                            // A title from the launch obj wins, and the page's title is used only
                            // when none is set. For example, an obj title "Match" and a page title
                            // "Detail" keep "Match".
                            if (TextUtil.isEmpty(title)) {
                                title = Util.ascii2native(jsonObject.getString("title").replace("u", "\\u"));
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    uiAction();
                }
            });

            //上传图片
            registerHandler("openPhoto", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    LogUtil.d("webdev", "Title:" + data);
                    try {
                        JSONObject jsonObject = new JSONObject(data.toString());
                        // Stores action, count and type, then lets complyAction act on action the
                        // same way it does for Click. For example, an action containing
                        // setTeamPhoto opens the single-image picker.
                        if (!jsonObject.isNull("action")) {
                            action = jsonObject.getString("action");
                        }
                        if (!jsonObject.isNull("count") && jsonObject.getString("count").length() > 0) {
                            count = jsonObject.getInt("count");
                        }

                        if (!jsonObject.isNull("type") && jsonObject.getString("type").length() > 0) {
                            type = jsonObject.getInt("type");
                        }
                        LogUtil.d(TAG, "openPhoto action:" + action);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    complyAction();
                }
            });
            //右边按钮Info
            registerHandler("RightButtonInfo", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    LogUtil.d("webdev", "RightButtonInfo:" + data);
                    try {
                        // The list is cleared before parsing, so a malformed payload leaves no
                        // buttons. right_title and web_action are overwritten for each button, so
                        // after two buttons they hold the second one's values. A button without a
                        // title sets right_title to "".
                        scheduleItemArrayList.clear();
                        JSONObject jsonObject = new JSONObject(data.toString());
                        if (!jsonObject.isNull("buttons")) {
                            JSONArray buttons_array = jsonObject.getJSONArray("buttons");
                            for (int i = 0; i < buttons_array.length(); i++) {
                                JSONObject buttons_object = buttons_array.getJSONObject(i);
                                ScheduleItem item = new ScheduleItem();
                                if (!buttons_object.isNull("title")) {
                                    right_title = Util.ascii2native(buttons_object.getString("title").replace("u", "\\u"));
                                    item.setTitle(right_title);
                                } else {
                                    right_title = "";
                                }
                                if (!buttons_object.isNull("action")) {
                                    web_action = Util.ascii2native(buttons_object.getString("action").replace("u", "\\u"));
                                    item.setAction(web_action);
                                }
                                if (!buttons_object.isNull("type")) {
                                    item.setType(buttons_object.getString("type"));
                                }
                                scheduleItemArrayList.add(item);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    uiAction();
                }
            });

            //点击：打开新页面
            registerHandler("Click", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    LogUtil.d("webdev", "click:" + data);
                    try {
                        JSONObject jsonObject = new JSONObject(data.toString());
                        // src and data are decoded like the other text fields. data becomes
                        // jsonData with token and http_url added, and a missing data gives a JSON
                        // holding only those two. A new page receives jsonData as obj, and
                        // data.url is kept as item_url.
                        if (!jsonObject.isNull("action")) {
                            action = jsonObject.getString("action");
                        }

                        if (!jsonObject.isNull("src")) {
                            src = Util.ascii2native(jsonObject.getString("src").replace("u", "\\u"));
                        }
                        if (!jsonObject.isNull("data")) {
                            jsonData = new JSONObject(Util.ascii2native(jsonObject.getString("data").replace("u", "\\u")));
                            if (!jsonData.isNull("url")) {
                                item_url = jsonData.getString("url");
                            }

                            jsonData.put("token", SharedPreferencesUtils.getSharedPreferences(context, "token"));
                            jsonData.put("http_url", "https://server.sportsapp.example/");
                        } else {
                            jsonData = new JSONObject();
                            jsonData.put("token", SharedPreferencesUtils.getSharedPreferences(context, "token"));
                            jsonData.put("http_url", "https://server.sportsapp.example/");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    complyAction();
                }
            });
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

    }

}
