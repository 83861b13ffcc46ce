/*
 * Plays a match video above a web page of match details, and overlays live chat on the video:
 * chat-room text becomes scrolling danmaku and gift messages become gift animations while in
 * fullscreen. Start-up loads the page, registers a network receiver and requests the video info;
 * that reply sets the stream URL, the live or replay state, the gift list and the team names, and
 * joins the chat room when the match is live. The player is created when the surface appears on a
 * non-mobile connection, or when the user confirms on mobile data. Its prepared callback starts a
 * one-second timer that moves the time labels and seek bars. Both Handler fields feed
 * handleMessage, which handles chat messages and the delayed hiding of the controller overlays. A
 * gesture detector fed by the danmaku view's touches drives seeking, volume and brightness.
 */
package com.zenvavex.AiQiuMi.ui.activity.live;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.app.RongCloudEvent;
import com.app.message.provider.ChatroomGift;
import com.ralvarex.view.ViewUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zenvavex.AiQiuMi.FootballApplication;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.common.Constants;
import com.zenvavex.AiQiuMi.event.MainMessage;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.net.RequestDataCreate;
import com.zenvavex.AiQiuMi.rongUtil.RIMLogic;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.tool.LightnessControl;
import com.zenvavex.AiQiuMi.tool.PhoneUtil;
import com.zenvavex.AiQiuMi.tool.ProgressDialogUtil;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.activity.BaseWebView;
import com.zenvavex.AiQiuMi.ui.activity.login.LoginMainActivity;
import com.zenvavex.AiQiuMi.ui.activity.my.FeedBackActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.TeamHomeActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.VueLeagueWebViewActivity;
import com.zenvavex.AiQiuMi.ui.gift.GiftBean;
import com.zenvavex.AiQiuMi.ui.gift.GiftListAdapter;
import com.zenvavex.AiQiuMi.ui.gift.GiftSendModel;
import com.zenvavex.AiQiuMi.ui.gift.GiftView;
import com.zenvavex.AiQiuMi.umeng.UmengShare;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.SharedPreferencesUtils;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.utils.UIUtils;
import com.zenvavex.AiQiuMi.utils.Util;
import com.zenvavex.AiQiuMi.views.HorizontalListView;
import com.zenvavex.AiQiuMi.views.ProgressWheel;
import com.zenvavex.AiQiuMi.widget.CommonTitle;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveVideoActivity extends BaseActivity implements UmengShare.OnClickActionListener, View.OnClickListener,
        Handler.Callback, SeekBar.OnSeekBarChangeListener, GestureDetector.OnGestureListener, IAliyunVodPlayer.OnPreparedListener, IAliyunVodPlayer.OnCompletionListener, IAliyunVodPlayer.OnErrorListener {
    private static final String TAG = "LiveVideoActivity";
    private WebSettings settings;
    private CommonTitle title;
    private ImageView left_res, right_res, iv_back_portrait, iv_back_landscape, share_more_portrait, share_more_landscape,
            iv_play_pause_portrait, iv_play_pause_landscape, iv_fullscreen_portrait, iv_fullscreen_exit_landscape, iv_danmu_visible,
            share_more_net, iv_back_net, iv_net, cancel, iv_gift_landscape, iv_gift_effect, gesture_iv_progress;
    private BaseWebView webView;
    private TextView center_txt, tv_current_time_portrait, tv_total_time_portrait, tv_current_time_landscape, tv_total_time_landscape,
            tv_net, tv_send, geture_tv_progress_time;
    private RelativeLayout layout_landscape_top, layout_landscape_bottom, layout_net_controller, rl_send_danmu, gesture_progress_layout, gesture_volume_layout, gesture_light_layout;
    /**
     * The share fields are filled by the page through the JavaScript bridge. The team ids and
     * names come from the video-info reply. delete holds a script that onAction3 runs in the page.
     * select_team and select_team_id follow the gift popup's radio buttons, and token is read from
     * preferences in initData.
     */
    private String urlWeb = "", is_app, share_title, share_content, share_url, share_image, share_sinaImage, match_id, live_status, danmu_content,
    home_id, home_name, away_id, away_name, select_team, select_team_id, present_id, token, delete;
    private boolean isMyDynamic = false;
    private String live_url = "", live_cover = "";
    /**
     * is_live decides whether a horizontal drag can seek and whether a chat room is joined. The
     * network receiver sets is_4g when the phone connects over mobile data, and it stops
     * surfaceCreated from preparing the player until btn_keep_on is tapped.
     */
    private boolean isPrepare = false, isPause = false, isCompleted = false, isFullscreen = false, isControllerHiden = false, isLockScreen = false, is_live = false, is_4g = false;//is_4g代表是否是4g状态,true为4g状态
    private Timer timer_video_time;
    /**
     * Set only when onStop pauses a player that was in the Started state. onResume therefore
     * resumes only playback it paused itself, never playback the user paused. The mobile-data
     * branch of the receiver clears it so that returning to the screen does not undo the
     * data-saving pause.
     */
    private boolean isPausedByStop = false;
    private TimerTask task_video_timer;
    /**
     * Delay in milliseconds before HANDLER_HIDE_CONTROLLER hides the overlays. Each interaction
     * removes the pending message and posts it again, so the five-second count restarts from the
     * latest touch rather than from the first.
     */
    private static final int HANDLER_CONTROLLER_DURATION = 5000;
    /**
     * Message code for hiding the controllers. It shares handleMessage with chat messages, which
     * arrive with what values 0 and 1, so it must stay different from those two codes.
     */
    private static final int HANDLER_HIDE_CONTROLLER = 100;
    private FrameLayout layout_top, fl_layout;
    private RelativeLayout layout_landscape, layout_portrait;
    private LinearLayout ll_time_portrait, ll_time_landscape, ll_net, ll_danmu;
    private SeekBar mn_seekBar_portrait, mn_seekBar_landscape, mn_gesture_volume_seekBar, mn_gesture_light_seekBar;
    private ProgressWheel progressbar;
    private SurfaceView surfaceview;
    /**
     * handler is registered with RongCloudEvent in onCreate so chat messages reach handleMessage.
     * controllerHandler is created in initView on the same callback and only carries hide
     * messages, so removeMessages on it cancels pending hides without dropping chat.
     */
    private Handler handler = new Handler(this),//主线程handler
            controllerHandler;//同步处理控制器的隐藏和显示
    private EditText edt_comment_landscape, edt_danmu;//输入评论框;

    //自定义弹出窗口
    private PopupWindow popupWindow, popupGift;

    //自定义礼物
    private GiftView giftView;

    /////////////////////////////////////////Danmu//////////////////////////////////////////////////////////
    private DanmakuContext danmakuContext;
    private AliyunVodPlayer mediaPlayer;
    private boolean isShowDanmu = false;
    private LinearLayout mLinearLayout;//最外层的布局
    private ViewTreeObserver.OnGlobalLayoutListener mKeyboardListener;//键盘监听
    private DanmakuView danmuView;
    /**
     * Returns an empty collection, so the danmaku view starts with nothing preloaded and every
     * item is added at runtime by addDanmuOnDanmakuView. The parser's displayer also supplies the
     * screen density used there to size the text.
     */
    private final BaseDanmakuParser parser = new BaseDanmakuParser() {
        @Override
        protected IDanmakus parse() {
            return new Danmakus();
        }
    };
    /**
     * Compared by identity in the danmaku click listener to tell the user's own items from
     * received ones. Clicking one of the user's own items opens no report popup. One entry is
     * added for each message sent from this screen.
     */
    private List<BaseDanmaku> myDanmakus = new ArrayList<>();//自己发出的弹幕

    /////////////////////////////////////////Danmu End//////////////////////////////////////////////////////////
    private String roomId;//聊天室ID

    private GiftListAdapter mGiftListAdapter;
    private GiftBean gift;
    private int giftNum = 0;
    /**
     * Whether gift animations are shown. It starts true and is flipped by the gift-effect button,
     * which also toggles giftView's visibility.
     */
    private Boolean isShowGift = true;
    /**
     * Filled once from present_list in the video-info reply. The same list object backs every
     * GiftListAdapter that initGiftPopup creates, and item clicks index into it.
     */
    private List<GiftBean> giftSendList = new ArrayList<GiftBean>();
    /**
     * Index of the gift last tapped in the gift popup. It stays -1 until the first tap.
     */
    private int currentPosition = -1;
    private static HashMap<String, String> titleMap;
    /**
     * How long a sent gift is shown, in the same units as the gift's vanish time. It starts at
     * 1000, is replaced by the vanish time of the selected gift, and travels inside the chat
     * message so receivers show the gift for that long.
     */
    private int showTime = 1000;
    /**
     * Chat identity set by joinChat from the logged-in uid and nickname. The visitor connect in
     * getRongToken passes whatever value it holds to setCurrentUser.
     */
    private UserInfo user;

    /**
     * Gesture modes chosen by onScroll. A value of 0 means no mode, which happens for a horizontal
     * drag while the player is not playing.
     */
    private static final int GESTURE_MODIFY_PROGRESS = 1;
    private static final int GESTURE_MODIFY_VOLUME = 2;
    private static final int GESTURE_MODIFY_BRIGHTNESS = 3;
    /**
     * Thresholds in dp that a single scroll event's vertical distance must reach before the volume
     * or brightness changes by one step. Smaller movements in that event change nothing.
     */
    private static final float STEP_VOLUME = 2f;// 协调音量滑动时的步长，避免每次滑动都改变，导致改变过快
    private static final float STEP_LIGHT = 2f;// 协调亮度滑动时的步长，避免每次滑动都改变，导致改变过快
    private static final float STEP_PROGRESS = 2f;// 协调进度滑动时的步长，避免每次滑动都改变，导致改变过快
    private AudioManager audiomanager;
    private NetworkConnectChangedReceiver myBroadcastReceiver;//自定义监听网络广播
    private int maxVolume, currentVolume;
    private GestureDetector gestureDetector;

    /**
     * mInitPosition is the playback position captured in onDown when a drag starts. mFinalPosition
     * is the clamped seek target last computed by getTargetPosition, and getFinalPosition reads it
     * back.
     */
    private int mInitPosition = 0;
    private int mFinalPosition = 0;

    /**
     * Holds the first mode a drag picks, so that a drag which starts as volume cannot turn into
     * brightness or seeking halfway. The danmaku view's touch listener resets it to 0 on
     * ACTION_UP.
     */
    private int GESTURE_FLAG = 0;//GESTURE_FLAG = 1 --> 滑动快进；GESTURE_FLAG = 2 --> 滑动音量 ；GESTURE_FLAG = 3  --> 滑动亮度

    /**
     * Main-looper handler whose handleMessage does nothing. The timer uses it only to post
     * Runnables, because the timer's thread must not touch views directly.
     */
    static final Handler myHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From here until the quit-success callback in onDestroy removes it, chat messages from
        // the chat layer are delivered to handleMessage through this handler.
        RongCloudEvent.addEventHandler(handler);
        // The order matters. initView creates the web view and the gesture detector, initData
        // loads into that web view, and initDanmu installs a touch listener that calls the
        // detector.
        initView();
        initData();
        initDanmu();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    protected void initView() {
        setContentView(R.layout.activity_live_video);
        ViewUtils.inject(this);
        title = (CommonTitle) findViewById(R.id.title);
        left_res = (ImageView) findViewById(R.id.left_res);
        left_res.setOnClickListener(this);
        right_res = (ImageView) findViewById(R.id.right_res);
        right_res.setOnClickListener(this);
        center_txt = (TextView) findViewById(R.id.center_txt);
        mLinearLayout = (LinearLayout) findViewById(R.id.ll_view);
        webView = (BaseWebView) findViewById(R.id.webview);
        webView.setWebViewClient(new MyWebClient());
        JavaScriptObject hcc = new JavaScriptObject(context);
        // Scripts on any page loaded into this web view can call the @JavascriptInterface methods
        // of JavaScriptObject under this name. Those calls arrive on a WebView background thread,
        // not the UI thread.
        webView.addJavascriptInterface(hcc, "NativeBrige");
        //设置WebChromeClient类
        webView.setWebChromeClient(new WebChromeClient() {
            //获取网站标题
            @Override
            public void onReceivedTitle(WebView view, String title) {
                center_txt.setText(title);
            }

            //获取加载进度
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        // This bundled page shows first. initData then replaces it with the match URL from the
        // intent, if one was passed.
        webView.loadUrl("file:///android_asset/up.html");

        layout_top = (FrameLayout) findViewById(R.id.layout_top);
        layout_landscape = (RelativeLayout) findViewById(R.id.layout_landscape);
        layout_landscape_top = (RelativeLayout) findViewById(R.id.layout_landscape_top);
        layout_landscape_bottom = (RelativeLayout) findViewById(R.id.layout_landscape_bottom);
        layout_portrait = (RelativeLayout) findViewById(R.id.layout_portrait);
        iv_back_portrait = (ImageView) findViewById(R.id.iv_back_portrait);
        iv_back_portrait.setOnClickListener(this);
        iv_back_landscape = (ImageView) findViewById(R.id.iv_back_landscape);
        iv_back_landscape.setOnClickListener(this);
        share_more_portrait = (ImageView) findViewById(R.id.share_more_portrait);
        share_more_portrait.setOnClickListener(this);
        share_more_landscape = (ImageView) findViewById(R.id.share_more_landscape);
        share_more_landscape.setOnClickListener(this);
        iv_play_pause_portrait = (ImageView) findViewById(R.id.iv_play_pause_portrait);
        iv_play_pause_portrait.setOnClickListener(this);
        iv_play_pause_landscape = (ImageView) findViewById(R.id.iv_play_pause_landscape);
        iv_play_pause_landscape.setOnClickListener(this);
        iv_fullscreen_portrait = (ImageView) findViewById(R.id.iv_fullscreen_portrait);
        iv_fullscreen_portrait.setOnClickListener(this);
        iv_fullscreen_exit_landscape = (ImageView) findViewById(R.id.iv_fullscreen_exit_landscape);
        iv_fullscreen_exit_landscape.setOnClickListener(this);
        mn_player_iv_lock = (ImageView) findViewById(R.id.mn_player_iv_lock);
        mn_player_iv_lock.setOnClickListener(this);
        ll_time_portrait = (LinearLayout) findViewById(R.id.ll_time_portrait);
        mn_seekBar_portrait = (SeekBar) findViewById(R.id.mn_seekBar_portrait);
        mn_seekBar_portrait.setOnSeekBarChangeListener(this);
        tv_current_time_portrait = (TextView) findViewById(R.id.tv_current_time_portrait);
        tv_total_time_portrait = (TextView) findViewById(R.id.tv_total_time_portrait);
        ll_time_landscape = (LinearLayout) findViewById(R.id.ll_time_landscape);
        mn_seekBar_landscape = (SeekBar) findViewById(R.id.mn_seekBar_landscape);
        mn_seekBar_landscape.setOnSeekBarChangeListener(this);
        tv_current_time_landscape = (TextView) findViewById(R.id.tv_current_time_landscape);
        tv_total_time_landscape = (TextView) findViewById(R.id.tv_total_time_landscape);
        ll_danmu = (LinearLayout) findViewById(R.id.ll_danmu);
        fl_layout = (FrameLayout) findViewById(R.id.fl_layout);
        rl_send_danmu = (RelativeLayout) findViewById(R.id.rl_send_danmu);
        edt_comment_landscape = (EditText) findViewById(R.id.edt_comment_landscape);
        edt_comment_landscape.setOnClickListener(this);
        edt_danmu = (EditText) findViewById(R.id.edt_danmu);
        cancel = (ImageView) findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        tv_send = (TextView) findViewById(R.id.tv_send);
        tv_send.setOnClickListener(this);
        danmuView = (DanmakuView) findViewById(R.id.danmuview);
        iv_danmu_visible = (ImageView) findViewById(R.id.iv_danmu_visible);
        iv_danmu_visible.setOnClickListener(this);
        giftView = (GiftView) findViewById(R.id.giftView);
        giftView.setViewCount(2);
        giftView.init();
        iv_gift_landscape = (ImageView) findViewById(R.id.iv_gift_landscape);
        iv_gift_landscape.setOnClickListener(this);
        iv_gift_effect = (ImageView) findViewById(R.id.iv_gift_effect);
        iv_gift_effect.setOnClickListener(this);
        layout_net_controller = (RelativeLayout) findViewById(R.id.layout_net_controller);
        tv_net = (TextView) findViewById(R.id.tv_net);
        btn_keep_on = (Button) findViewById(R.id.btn_keep_on);
        btn_keep_on.setOnClickListener(this);
        iv_back_net = (ImageView) findViewById(R.id.iv_back_net);
        iv_back_net.setOnClickListener(this);
        share_more_net = (ImageView) findViewById(R.id.share_more_net);
        share_more_net.setOnClickListener(this);
        iv_net = (ImageView) findViewById(R.id.iv_net);
        ll_net = (LinearLayout) findViewById(R.id.ll_net);
        // Created only after the views are bound. Every later show or hide of the controllers goes
        // through this handler.
        controllerHandler = new Handler(this);
        progressbar = (ProgressWheel) findViewById(R.id.progressbar);

        /**
         * 设置SurfaceView的Holder
         */
        surfaceview = (SurfaceView) findViewById(R.id.surfaceview);
        surfaceview.setOnClickListener(this);
        // The spinner stays visible until onPrepared hides it. If the player is never prepared,
        // for example on mobile data before the user confirms, it stays on screen.
        progressbar.setVisibility(View.VISIBLE);
        // The player draws into this holder. surfaceChanged forwards size changes only once the
        // player exists, because the surface can be ready before the player is.
        surfaceview.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                if (mediaPlayer != null) {
                    mediaPlayer.surfaceChanged();
                }
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // On mobile data the player is not created here; btn_keep_on prepares it once the
                // user agrees. If the surface is created again later, prepareMediaPlayer only
                // rebinds the display to the new holder.
                if (!is_4g) {
                    prepareMediaPlayer();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });
        // Must run inside initView, because initDanmu, called next from onCreate, installs a touch
        // listener that calls gestureDetector.
        initGesture();
    }

    //加入聊天室
    private void joinChatRoom(String chatRoomId) {
        RongCloudEvent.joinChatRoom(chatRoomId, -1, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                Log.d("futao", "加入聊天室成功");
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {

            }
        });
    }


    /**
     * Initializes the chat SDK once per process, reads the match id and page URL from the intent,
     * sets the token cookie, loads the page, registers the network receiver and requests the video
     * info. The page load and the video request run independently.
     */
    protected void initData() {
        // RIMLogic初始化
        if (!RIMLogic.getInstances(
                FootballApplication.getInstance()).initlized) {
            RIMLogic.getInstances(
                    FootballApplication.getInstance()).initlizeSDK();
        }

        match_id = getIntent().getStringExtra("match_id");
        urlWeb = getIntent().getStringExtra("url");
        roomId = match_id;
        LogUtil.d(TAG, "urlWeb " + urlWeb);
        token = SharedPreferencesUtils.getSharedPreferences(context, "token");
        // The suffix starts with "&", so the incoming URL is expected to carry a query already.
        // For example "...?id=7" becomes "...?id=7&is_app=1&token=<token>&hidden_video=1".
        is_app = "&is_app=1&token=" + token + "&hidden_video=1";
        // Runs before the page is loaded so that, for a league URL, the token cookie is already
        // stored when the first request goes out.
        syncCookie();//同步cookie
        if (!TextUtil.isEmpty(urlWeb)) {
            // Only URLs that pass isLeagueUrl get the token in the query. Other pages get the two
            // flags without it.
            if (isLeagueUrl(urlWeb)) {
                loadUrl(urlWeb + is_app);
            } else {
                loadUrl(urlWeb + "&is_app=1&hidden_video=1");
            }
        }
        // Besides the network actions, the app's own login-success broadcast is included, so
        // logging in from this screen makes the receiver call joinChat. The receiver is
        // unregistered in onDestroy.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        mFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mFilter.addAction("com.zenvavex.AiQiuMi.login.success.ACTION");
        myBroadcastReceiver = new NetworkConnectChangedReceiver();
        registerReceiver(myBroadcastReceiver, mFilter);
        // Shows a blocking progress dialog. The reply then decides whether the video area is shown
        // at all and fills the playback, gift and team state.
        getVideoPlay();
    }

    @Override
    public void onClick(View v) {
        // One handler serves both the portrait and the landscape controls. Back and share buttons
        // that share an action are grouped into the same case.
        switch (v.getId()) {
            case R.id.cancel:
                edt_danmu.setText("");
                Util.hideKeyBoard(this);
                break;
            case R.id.left_res:
            case R.id.iv_back_portrait:
            case R.id.iv_back_net:
                finish();
                break;
            case R.id.right_res:
            case R.id.share_more_portrait:
            case R.id.share_more_net:
                // Opens the share sheet with this activity as its action listener, so its extra
                // items come back to onAction1 through onAction3. isMyDynamic becomes true once
                // the page has supplied a non-empty delete script.
                UmengShare.ShareAction(this, true, isMyDynamic, this, share_title,
                        share_content, share_url, share_image, share_sinaImage, null);
                break;
            case R.id.tv_send:
                // Sending restarts the hide timer, so the controllers stay up for another five
                // seconds after each send.
                controllerHandler.removeMessages(HANDLER_HIDE_CONTROLLER);
                controllerHandler.sendEmptyMessageDelayed(HANDLER_HIDE_CONTROLLER, HANDLER_CONTROLLER_DURATION);
                String danmuContent = edt_danmu.getText().toString();
                if (TextUtils.isEmpty(danmuContent)) {
                    ToastUtil.showShortToast(context, "发送弹幕内容不能为空");
                    return;
                }
                if (activity == null) {
                    ToastUtil.showShortToast(context, "发送弹幕内容失败");
                    return;
                }
                // The text goes to the chat room and is also drawn locally with isRecevied false.
                // The user's own message therefore appears at once in the own-message colour and
                // is recorded in myDanmakus.
                RongCloudEvent.sendMessage(TextMessage.obtain(danmuContent));
                addDanmuOnDanmakuView(danmuContent, false);
                edt_danmu.getText().clear();
                break;
            /**
             * 横屏界面
             */
            case R.id.iv_back_landscape:
                exitFullscreen();
                break;
            case R.id.share_more_landscape:
                initPopupWindow(true);
                break;
            case R.id.mn_player_iv_lock:
                // While locked, onScroll ignores gestures, onSingleTapUp keeps the top and bottom
                // bars hidden, and onBackPressed will not leave fullscreen.
                if (isLockScreen) {
                    unLockScreen();
                    layout_landscape_top.setVisibility(View.VISIBLE);
                    layout_landscape_bottom.setVisibility(View.VISIBLE);
                } else {
                    lockScreen();
                    layout_landscape_top.setVisibility(View.GONE);
                    layout_landscape_bottom.setVisibility(View.GONE);
                }
                break;
            /**
             * 底部控制条，播放暂停按钮
             */
            case R.id.iv_play_pause_landscape:
            case R.id.iv_play_pause_portrait:
                // After completion, onCompletion has stopped the position timer, so a replay must
                // start it again. Pause and resume leave the timer running, so those branches do
                // not touch it.
                if (isCompleted) {
                    isCompleted = false;
                    mediaPlayer.replay();
                    initTimeTask();
                    iv_play_pause_portrait.setImageResource(R.mipmap.btn_pause);
                    iv_play_pause_landscape.setImageResource(R.mipmap.btn_pause);
                } else {
                    if (isPause) {
                        isPause = false;
                        mediaPlayer.resume();
                        iv_play_pause_portrait.setImageResource(R.mipmap.btn_pause);
                        iv_play_pause_landscape.setImageResource(R.mipmap.btn_pause);
                    } else {
                        isPause = true;
                        mediaPlayer.pause();
                        iv_play_pause_portrait.setImageResource(R.mipmap.btn_play);
                        iv_play_pause_landscape.setImageResource(R.mipmap.btn_play);
                    }
                }
                break;
            /**
             * 底部控制条，退出全屏按钮
             */
            case R.id.iv_fullscreen_exit_landscape:
                exitFullscreen();
                break;
            /**
             * 底部控制条，输入评论按钮
             */
            case R.id.edt_comment_landscape:
                // A uid of "0" sends the user to the login screen instead of opening the input.
                // After login, the login broadcast makes the receiver join the chat.
                if ("0".equals(Constants.uid)) {
                    Intent intent = new Intent(context, LoginMainActivity.class);
                    intent.putExtra("is_insurance", true);
                    startActivity(intent);
                } else {
                    edt_danmu.requestFocus();
                    Util.showKeyBoard(edt_danmu, context);
                }
                break;
            /**
             * 底部控制条，弹幕开关按钮
             */
            case R.id.iv_danmu_visible:
                // Flips the flag and the danmaku visibility together, then picks the icon from the
                // new flag value.
                if (isShowDanmu) {
                    isShowDanmu = false;
                    danmuView.hide();
                    iv_danmu_visible.setImageResource(isShowDanmu ? R.mipmap.btn_danmu_on : R.mipmap.btn_danmu_off);
                } else {
                    isShowDanmu = true;
                    danmuView.show();
                    iv_danmu_visible.setImageResource(isShowDanmu ? R.mipmap.btn_danmu_on : R.mipmap.btn_danmu_off);
                }
                break;
            /**
             * 底部控制条，礼物效果开关按钮
             */
            case R.id.iv_gift_effect:
                if (isShowGift) {
                    isShowGift = false;
                    iv_gift_effect.setImageResource(R.mipmap.btn_gift_off);
                    giftView.setVisibility(View.GONE);
                } else {
                    isShowGift = true;
                    iv_gift_effect.setImageResource(R.mipmap.btn_gift_on);
                    giftView.setVisibility(View.VISIBLE);
                }
                break;
            /**
             * 底部控制条，送礼按钮
             */
            case R.id.iv_gift_landscape:
                // Sending gifts needs a logged-in user; a uid of "0" opens the login screen
                // instead of the gift popup.
                if ("0".equals(Constants.uid)) {
                    Intent intent = new Intent(context, LoginMainActivity.class);
                    intent.putExtra("is_insurance", true);
                    startActivity(intent);
                } else {
                    initGiftPopup();
                }

                break;
            /**
             * 底部控制条，横屏切换按钮
             */
            case R.id.iv_fullscreen_portrait:
                // Danmaku is shown on entering fullscreen and hidden again by exitFullscreen, so
                // by default it is visible only in landscape.
                danmuView.show();
                enterFullscreen();
                break;
            // This button serves the mobile-data prompt, the error prompt and the ended-stream
            // prompt. A paused player is resumed, and a player in the Error or Completed state is
            // replayed. On mobile data the player is prepared, which creates it the first time or
            // only rebinds the display afterwards; is_4g stays true.
            case R.id.btn_keep_on:
                layout_net_controller.setVisibility(View.GONE);
                if (mediaPlayer != null && mediaPlayer.getPlayerState() == IAliyunVodPlayer.PlayerState.Paused)
                    mediaPlayer.resume();

                if (mediaPlayer != null && mediaPlayer.getPlayerState() == IAliyunVodPlayer.PlayerState.Error)
                    mediaPlayer.replay();

                if (mediaPlayer != null && mediaPlayer.getPlayerState() == IAliyunVodPlayer.PlayerState.Completed)
                    mediaPlayer.replay();

                if (is_4g) {
                    prepareMediaPlayer();
                }
                break;
            default:
                break;
        }
    }

    //进入全屏
    private void enterFullscreen() {
        // Shows the gift layer, marks fullscreen, restarts the hide timer and asks for landscape.
        // The web page is hidden and the landscape controls replace the portrait ones. The play
        // icon is taken from isPause so it matches the real state.
        giftView.setVisibility(View.VISIBLE);
        isFullscreen = true;
        isControllerHiden = false;
        controllerHandler.removeMessages(HANDLER_HIDE_CONTROLLER);
        controllerHandler.sendEmptyMessageDelayed(HANDLER_HIDE_CONTROLLER, HANDLER_CONTROLLER_DURATION);
        setLandscape(this);
        webView.setVisibility(View.GONE);
        layout_landscape.setVisibility(View.VISIBLE);
        layout_portrait.setVisibility(View.GONE);
        iv_play_pause_landscape.setImageResource(isPause ? R.mipmap.btn_play : R.mipmap.btn_pause);
        //监听键盘
        if (mKeyboardListener == null) {
            // The keyboard listener is created and attached only once. It stays attached after
            // leaving fullscreen, and the isFullscreen check inside it keeps it inactive in
            // portrait.
            mKeyboardListener =
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (isFullscreen) {
                            Rect r = new Rect();
                            mLinearLayout.getWindowVisibleDisplayFrame(r);
                            int screenHeight = r.bottom - r.top;
                            int heightDifference = mLinearLayout.getHeight() - screenHeight;
                            // A visible frame more than 100 px shorter than the root layout counts
                            // as the keyboard being open. For example, a root 1080 px high with a
                            // visible frame of 600 px gives 480, so the input bar is shown.
                            if (heightDifference > 100) {
                                //键盘弹出
                                LogUtil.d("futao", "键盘弹出");
                                rl_send_danmu.setVisibility(View.VISIBLE);
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                // The top margin places the input container 40 dp above the top of
                                // the visible frame. With a 600 px frame at density 3, the margin
                                // is 600 - 120 = 480 px.
                                params.setMargins(0, screenHeight - UIUtils.dip2px(40), 0, 0);
                                fl_layout.setLayoutParams(params);
                            } else {
                                //键盘隐藏
                                rl_send_danmu.setVisibility(View.GONE);
                                // When the keyboard closes, this reapplies the immersive flags
                                // that onWindowFocusChanged sets in fullscreen, hiding the system
                                // bars again.
                                onWindowFocusChanged(true);
                            }
                        }
                    }
                };
            mLinearLayout.getViewTreeObserver().addOnGlobalLayoutListener(mKeyboardListener);
        }
    }

    //退出全屏
    private void exitFullscreen() {
        // The mirror of enterFullscreen. Danmaku and gifts are hidden, the web page returns, and
        // the portrait controls replace the landscape ones. The hide timer restarts here as well.
        danmuView.hide();
        giftView.setVisibility(View.GONE);
        isFullscreen = false;
        isControllerHiden = false;
        controllerHandler.removeMessages(HANDLER_HIDE_CONTROLLER);
        controllerHandler.sendEmptyMessageDelayed(HANDLER_HIDE_CONTROLLER, HANDLER_CONTROLLER_DURATION);
        // Surface and container sizes for the new orientation are set in onConfigurationChanged
        // when the change is delivered there, not in this method.
        setPortrait(this);
        webView.setVisibility(View.VISIBLE);
        layout_landscape.setVisibility(View.GONE);
        layout_portrait.setVisibility(View.VISIBLE);
    }

    /**
     * 设置横屏
     *
     * @param activity
     */
    public static void setLandscape(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * 强制为竖屏
     */
    public static void setPortrait(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            //隐藏控制条
            case HANDLER_HIDE_CONTROLLER:
                // Hides both control layouts whatever the orientation, and records the hidden
                // state that the next single tap uses to decide between showing and hiding.
                layout_landscape.setVisibility(View.GONE);
                layout_portrait.setVisibility(View.GONE);
                isControllerHiden = true;
                break;
            case 0:
            case 1:
                io.rong.imlib.model.Message m = (io.rong.imlib.model.Message) msg.obj;
                MessageContent content = m.getContent();
                if (isFullscreen) {
                    if (content instanceof TextMessage) {
                        addDanmuOnDanmakuView(((TextMessage) content).getContent(), true);
                    } else if (content instanceof ChatroomGift) {
                        ChatroomGift gift = (ChatroomGift) content;
                        // Gifts with a number of zero or less are ignored. The caption is "送给"
                        // followed by the extra field, which sendGiftMessage fills with the chosen
                        // team's name, and the display time comes from the message itself.
                        if (gift.getNumber() > 0) {
                            GiftSendModel giftSendModel = new GiftSendModel(1);
                            giftSendModel.setGiftRes(gift.getUrl());
                            giftSendModel.setNickname(gift.getName());
                            giftSendModel.setGiftName(gift.getGiftName());
                            giftSendModel.setSig("送给" + gift.getExtra());
                            giftView.addGift(giftSendModel, gift.getTime());
                        }
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 单击手势监听
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Taps do nothing until the player is prepared. Otherwise a tap toggles the controller
        // layout for the current orientation: showing it restarts the five-second hide timer, and
        // hiding posts the hide message at once. In locked fullscreen only the landscape container
        // becomes visible, and its top and bottom bars stay hidden.
        if (isPrepare) {
            if (isFullscreen) {
                if (isLockScreen) {
                    layout_landscape.setVisibility(View.VISIBLE);
                    layout_landscape_top.setVisibility(View.GONE);
                    layout_landscape_bottom.setVisibility(View.GONE);
                } else {
                    if (isControllerHiden) {
                        layout_landscape.setVisibility(View.VISIBLE);
                        layout_portrait.setVisibility(View.GONE);
                        controllerHandler.removeMessages(HANDLER_HIDE_CONTROLLER);
                        controllerHandler.sendEmptyMessageDelayed(HANDLER_HIDE_CONTROLLER, HANDLER_CONTROLLER_DURATION);
                        isControllerHiden = false;
                    } else {
                        controllerHandler.removeMessages(HANDLER_HIDE_CONTROLLER);
                        controllerHandler.sendEmptyMessage(HANDLER_HIDE_CONTROLLER);
                    }
                }
            } else {
                if (isControllerHiden) {
                    layout_landscape.setVisibility(View.GONE);
                    layout_portrait.setVisibility(View.VISIBLE);
                    controllerHandler.removeMessages(HANDLER_HIDE_CONTROLLER);
                    controllerHandler.sendEmptyMessageDelayed(HANDLER_HIDE_CONTROLLER, HANDLER_CONTROLLER_DURATION);
                    isControllerHiden = false;
                } else {
                    controllerHandler.removeMessages(HANDLER_HIDE_CONTROLLER);
                    controllerHandler.sendEmptyMessage(HANDLER_HIDE_CONTROLLER);
                }
            }
        }
        return false;
    }

    /**
     * 滑动屏幕手势监听，快进快退、声音亮度调节
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // The dominant axis of each scroll event chooses the mode. A horizontal drag seeks, but
        // only while the player is playing. A vertical drag changes brightness on the left half of
        // the screen and volume on the right half. For example, on a 1920 px wide screen, a
        // vertical drag that starts at x = 1200 changes the volume.
        if (isPrepare && !isLockScreen) {
            int flag = 0;
            // 判断进度还是音量
            if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                    flag = 0;
                } else {
                    flag = GESTURE_MODIFY_PROGRESS;
                }
            } else {
                //滑动中心线的左边为亮度，右边为音量
                if ((int) e1.getX() > UIUtils.getScreenWidthPixels((Activity) context) / 2)
                    flag = GESTURE_MODIFY_VOLUME;
                else
                    flag = GESTURE_MODIFY_BRIGHTNESS;
            }
            // After a drag has a mode, events that would pick a different mode are ignored until
            // ACTION_UP resets GESTURE_FLAG. When the flag is still 0 from a paused horizontal
            // drag, the next event may pick any mode.
            if (GESTURE_FLAG != 0) {
                if (GESTURE_FLAG != flag) {
                    return false;
                }
            }
            GESTURE_FLAG = flag;
            // 进度
            if (flag == GESTURE_MODIFY_PROGRESS) {
                // Live streams cannot seek, so a horizontal drag on a live stream shows nothing.
                if (is_live) {
                    //直播无进度
                } else {
                    gesture_volume_layout.setVisibility(View.GONE);
                    gesture_light_layout.setVisibility(View.GONE);
                    gesture_progress_layout.setVisibility(View.VISIBLE);
                    try {
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            if (Math.abs(distanceX) > Math.abs(distanceY)) {// 左右滑动
                                long position = 0;
                                long duration = mediaPlayer.getDuration();
                                long currentPosition = mInitPosition;
                                // The offset is based on the total travel since the drag began, e2
                                // minus e1, so every event recomputes the target from the start
                                // position captured in onDown instead of adding up. For a
                                // 10-minute video on a 1920 px screen, a 480 px drag gives 600000
                                // * 480 / 1920 = 150000 ms before damping.
                                long delta = (long) (e2.getX() - e1.getX()) * duration
                                        / UIUtils.getScreenWidthPixels(this);
                                mInitPosition = (int) currentPosition;
                                updateSeek(duration, currentPosition, delta);
                                position = getFinalPosition();
                                // Seeks on every scroll event of the drag. Only the portrait seek
                                // bar is updated here; the timer later moves both bars.
                                mediaPlayer.seekTo((int) position);
                                mn_seekBar_portrait.setProgress((int) position);
                            }
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }
            //声音
            else if (flag == GESTURE_MODIFY_VOLUME) {
                gesture_volume_layout.setVisibility(View.VISIBLE);
                gesture_light_layout.setVisibility(View.GONE);
                gesture_progress_layout.setVisibility(View.GONE);
                // The system volume is read again on each event, so changes made with the hardware
                // keys during a drag are picked up.
                currentVolume = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (Math.abs(distanceY) > Math.abs(distanceX)) {
                    //手势调节音量的大小
                    if (currentVolume == 0) gesture_iv_player_volume.setImageResource(R.drawable.mn_player_volume_close);
                    // At most one step up or down per event, and only when that event moved at
                    // least STEP_VOLUME dp. Slower drags change nothing.
                    if (distanceY >= UIUtils.dip2px(context, STEP_VOLUME)) {// 音量调大,注意横屏时的坐标体系,尽管左上角是原点，但横向向上滑动时distanceY为正
                        if (currentVolume < maxVolume) {// 为避免调节过快，distanceY应大于一个设定值
                            currentVolume++;
                        }
                        gesture_iv_player_volume.setImageResource(R.drawable.mn_player_volume_open);
                    } else if (distanceY <= -UIUtils.dip2px(context, STEP_VOLUME)) {// 音量调小
                        if (currentVolume > 0) {
                            currentVolume--;
                            if (currentVolume == 0) {// 静音，设定静音独有的图片
                                gesture_iv_player_volume.setImageResource(R.drawable.mn_player_volume_close);
                            }
                        }
                    }
                    // Converts the level to a percentage for the panel's bar. For example, level 6
                    // of a maximum of 15 gives 40. maxVolume comes from initGesture.
                    int percentage = (currentVolume * 100) / maxVolume;
                    mn_gesture_volume_seekBar.setProgress(percentage);
                    audiomanager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
                }
            }
            //亮度
            else if (flag == GESTURE_MODIFY_BRIGHTNESS) {
                // From Android M on, changing the system brightness needs the write-settings
                // permission. Without it, the gesture opens the system page to grant the
                // permission instead of changing brightness.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.System.canWrite(context)) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + context.getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {
                        gestureLight(distanceX, distanceY);
                    }
                } else {
                    gestureLight(distanceX, distanceY);
                }
            }
        }
        return false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            if (isFullscreen) {
                tv_current_time_landscape.setText(UIUtils.converLongTimeToStr(progress));
            } else {
                tv_current_time_portrait.setText(UIUtils.converLongTimeToStr(progress));
            }
        }
    }


    @Override
    public void onStartTrackingTouch(SeekBar s2) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeks only while playing, and keeps the target at least 5000 ms before the end. For
        // example, with a maximum of 600000, a release at 598000 seeks to 595000.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            int MAX_PROGRESS = seekBar.getMax() - 5000;
            if (seekBar.getProgress() < MAX_PROGRESS)
                mediaPlayer.seekTo(seekBar.getProgress());
            else
                mediaPlayer.seekTo(MAX_PROGRESS);
        }
    }

    /**
     * 播放准备就绪的消息
     */
    @Override
    public void onPrepared() {
        // Starts playback and marks it prepared, which is what lets taps and drags act. It sizes
        // the surface to 16:9 of the screen width, so 1080 px wide gives 607 px high. Both seek
        // bars get the duration in ms as their maximum, the timer starts, and the portrait
        // controls show with the five-second hide timer running.
        progressbar.setVisibility(View.GONE);
        mediaPlayer.start();
        isPrepare = true;
        isPause = false;
        iv_play_pause_portrait.setImageResource(R.mipmap.btn_pause);
        ViewGroup.LayoutParams layoutParams = surfaceview.getLayoutParams();
        layoutParams.height = (int) (UIUtils.getScreenWidthPixels(this) * 9f / 16f);
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mn_seekBar_portrait.setMax((int) mediaPlayer.getDuration());
        tv_current_time_portrait.setText(UIUtils.converLongTimeToStr(mediaPlayer.getCurrentPosition()));
        tv_total_time_portrait.setText(UIUtils.converLongTimeToStr(mediaPlayer.getDuration()));
        mn_seekBar_landscape.setMax((int) mediaPlayer.getDuration());
        tv_current_time_landscape.setText(UIUtils.converLongTimeToStr(mediaPlayer.getCurrentPosition()));
        tv_total_time_landscape.setText(UIUtils.converLongTimeToStr(mediaPlayer.getDuration()));
        initTimeTask();
        layout_portrait.setVisibility(View.VISIBLE);
        controllerHandler.removeMessages(HANDLER_HIDE_CONTROLLER);
        controllerHandler.sendEmptyMessageDelayed(HANDLER_HIDE_CONTROLLER, HANDLER_CONTROLLER_DURATION);
    }

    /**
     * 视频正常结束后回调
     */
    @Override
    public void onCompletion() {
        LogUtil.d(TAG, "播放结束--- ");
        // Stops the position timer; the play button's replay path restarts it. For a live stream,
        // the end is shown as a disconnection with a refresh button, which replays because the
        // player is then in the Completed state.
        isCompleted = true;
        iv_play_pause_portrait.setImageResource(R.mipmap.btn_play);
        iv_play_pause_landscape.setImageResource(R.mipmap.btn_play);
        destroyTimeTask();
        if (is_live) {
            layout_net_controller.setVisibility(View.VISIBLE);
            tv_net.setText("直播已断开，请刷新后重试");
            btn_keep_on.setText("刷新");
        }

    }

    /**
     * 视频内部错误回调
     *
     * @param errorCode
     * @param position
     * @param errorMsg
     */
    @Override
    public void onError(int errorCode, int position, String errorMsg) {
        LogUtil.d(TAG, "播放错误--- "+errorMsg);
        // Any player error shows the refresh overlay. btn_keep_on then replays, because the player
        // is in the Error state.
        layout_net_controller.setVisibility(View.VISIBLE);
        tv_net.setText("后台开小差，请刷新重试");
        btn_keep_on.setText("刷新");
    }

    //视频播放器
    private void prepareMediaPlayer() {
        // Only one player is ever created. Later calls, such as after the surface is recreated or
        // when mobile-data playback is confirmed, only attach the current surface.
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(surfaceview.getHolder());
            return;
        }
        mediaPlayer = new AliyunVodPlayer(getApplicationContext());
        mediaPlayer.setDisplay(surfaceview.getHolder());
        AliyunLocalSource.AliyunLocalSourceBuilder alsb = new AliyunLocalSource.AliyunLocalSourceBuilder();
        // The source is whatever live_url holds at the moment of this first call. getVideoPlay
        // sets it to the server's URL, or to an empty string for statuses "0" and "1".
        alsb.setSource(live_url);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.prepareAsync(alsb.build());
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initDanmu() {
        //最多显示前多少行的弹幕
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 3);

        danmuView.enableDanmakuDrawingCache(true);
        danmuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void updateTimer(DanmakuTimer timer) {
            }

            @Override
            public void drawingFinished() {
            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {
            }

            @Override
            public void prepared() {
                try {
                    isShowDanmu = true;
                    danmuView.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        danmuView.setOnDanmakuClickListener(new IDanmakuView.OnDanmakuClickListener() {
            @Override
            public boolean onDanmakuClick(IDanmakus danmakus) {
                // When several items overlap the tap, the last one in the set is the one acted on.
                // Returning true for the user's own items still consumes the click, so no popup
                // opens for them.
                BaseDanmaku latest = danmakus.last();
                if (null != latest) {
                    if (myDanmakus.contains(latest)) {
                        //自己发出的弹幕，不可举报
                    } else {
                        //别人发出的弹幕可以举报
                        controllerHandler.removeMessages(HANDLER_HIDE_CONTROLLER);
                        controllerHandler.sendEmptyMessageDelayed(HANDLER_HIDE_CONTROLLER, HANDLER_CONTROLLER_DURATION);
                        danmu_content = String.valueOf(latest.text);
                        initPopupWindow(false);
                    }
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDanmakuLongClick(IDanmakus danmakus) {
                return false;
            }

            @Override
            public boolean onViewClick(IDanmakuView view) {
                return false;
            }
        });
        // Marking the view long-clickable makes it a touch target. Even though the listener often
        // returns false on ACTION_DOWN, the view keeps the gesture, so MOVE and UP events keep
        // arriving for scroll detection.
        danmuView.setLongClickable(true);
        danmuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The danmaku view lies over the video, so its touches drive the gesture detector.
                // Lifting the finger ends the drag's mode and hides all three gesture panels.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    GESTURE_FLAG = 0;// 手指上移，重置,否则可能出现屏幕锁失效
                    gesture_volume_layout.setVisibility(View.GONE);
                    gesture_progress_layout.setVisibility(View.GONE);
                    gesture_light_layout.setVisibility(View.GONE);
                }
                return gestureDetector.onTouchEvent(event);
            }
        });
        danmakuContext = DanmakuContext.create();
        danmakuContext.setMaximumLines(maxLinesPair);
        danmakuContext.setDuplicateMergingEnabled(true);
        danmakuContext.setScrollSpeedFactor(1.5f).setDanmakuMargin(20);
        danmuView.prepare(parser, danmakuContext);
        danmuView.hide();
    }

    /**
     * 在播放器上添加弹幕
     *
     * @param content 弹幕内容
     */
    public void addDanmuOnDanmakuView(String content, boolean isRecevied) {
        // Creates one right-to-left item, or returns early if the factory gives none or the view
        // is already released. The text size scales with density: density 3 gives 25 * 2.4 = 60 px
        // and density 2 gives 35 px. The start time is 1200 ms after the view's current time.
        final BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (null == danmaku || null == danmuView) {
            return;
        }
        danmaku.text = content;
        danmaku.padding = 10;
        danmaku.textSize = 25 * (parser.getDisplayer().getDensity() - 0.6f);
        // Received items are white. The user's own items use the theme's danmu colour and are
        // recorded so that clicking them does not offer a report.
        if (isRecevied) {
            danmaku.textColor = Color.WHITE;
        } else {
            danmaku.textColor = context.getResources().getColor(R.color.danmu_front_color);
            myDanmakus.add(danmaku);
        }
        danmaku.textShadowColor = Color.BLACK;
        danmaku.setTime(danmuView.getCurrentTime() + 1200);
        danmuView.addDanmaku(danmaku);
    }

    //返回
    @Override
    public void onBackPressed() {
        // In fullscreen, back leaves fullscreen instead of closing the screen, and while the
        // screen is locked it does nothing at all.
        if (isFullscreen) {
            if (!isLockScreen)
                exitFullscreen();
        } else {
            finish();
        }
    }

    /**
     * 加载客户端指定的url
     */
    private void loadUrl(String url) {
        // Every load made through this method sends the header map from RequestDataCreate.
        // onAction1's reload goes straight to the web view without these headers.
        titleMap = RequestDataCreate.createTitleMap(FootballApplication.getInstance());
        webView.loadUrl(url, titleMap);
    }

    /**
     * 是否为联赛页面地址
     */
    private static boolean isLeagueUrl(String url) {
        // Only an https URL whose host matches the fixed league host, ignoring case, passes this
        // check. An empty string, another scheme or another host returns false. The result decides
        // whether the token is added to the query and cookie, and whether the bridge opens a new
        // page.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return "https".equalsIgnoreCase(uri.getScheme())
                && "league-match.example".equalsIgnoreCase(uri.getHost());
    }

    /**
     * 同步cookie
     *
     * @return
     */
    public boolean syncCookie() {
        // Stores the token cookie for league URLs only and turns on cookie acceptance. Before API
        // 21 it also flushes through CookieSyncManager. It returns true when any cookie is stored
        // for the URL, which may be an older cookie rather than the token.
        CookieManager cookieManager = CookieManager.getInstance();
        final String token = "token=" + this.token;

        if (isLeagueUrl(urlWeb)) {
            cookieManager.setCookie(urlWeb, token);
        }
        LogUtil.d("futao", "token " + (TextUtils.isEmpty(this.token) ? "empty" : "set"));
        cookieManager.setAcceptCookie(true);

        final String newCookie = cookieManager.getCookie(urlWeb);
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.createInstance(context).sync();
        }
        return !TextUtils.isEmpty(newCookie);
    }

    /**
     * 刷新本页面
     */
    @Override
    public void onAction1() {
        // Reloads whatever URL the web view currently shows, without the extra header map that
        // loadUrl sends.
        webView.loadUrl(webView.getUrl());
    }

    /**
     * 我要反馈
     */
    @Override
    public void onAction2() {
        // Opens the feedback screen and records an analytics event for the tap.
        Intent intent = new Intent();
        intent.setClass(context, FeedBackActivity.class);
        startActivity(intent);
        MobclickAgent.onEvent(context, "464016");
    }

    /**
     * 删除
     */
    @Override
    public void onAction3() {
        // Runs the script string that the page supplied through setNavigationRightItemConfig. This
        // item is offered only once isMyDynamic is true.
        webView.loadUrl("javascript:" + delete);
    }


    /**
     * 定时器
     */
    private void initTimeTask() {
        // Cancels any earlier timer first, so only one timer ever runs. The task fires at once and
        // then every 1000 ms on the Timer thread, and it posts the view updates to the main thread
        // through myHandler.
        destroyTimeTask();
        timer_video_time = new Timer();
        task_video_timer = new TimerTask() {
            public void run() {
                myHandler.post(new Runnable() {
                    public void run() {
                        // A runnable queued before onDestroy cleared the player would otherwise
                        // use it after release. This check makes such late runnables do nothing.
                        if (mediaPlayer == null) {
                            return;//定时器未能及时销毁，这里直接返回
                        } else {
                            tv_current_time_portrait.setText(String.valueOf(UIUtils.converLongTimeToStr(mediaPlayer.getCurrentPosition())));
                            tv_current_time_landscape.setText(String.valueOf(UIUtils.converLongTimeToStr(mediaPlayer.getCurrentPosition())));
                            //滑动条
                            int position = (int) mediaPlayer.getCurrentPosition();
                            mn_seekBar_portrait.setProgress(position);
                            mn_seekBar_landscape.setProgress(position);
                        }
                    }
                });
            }
        };
        timer_video_time.schedule(task_video_timer, 0, 1000);
    }

    private void destroyTimeTask() {
        // Cancels both and clears the fields, so calling it twice, or before any timer exists,
        // does nothing.
        if (timer_video_time != null && task_video_timer != null) {
            timer_video_time.cancel();
            task_video_timer.cancel();
            timer_video_time = null;
            task_video_timer = null;
        }
    }


    /**
     * 手势控制
     */
    private ImageView gesture_iv_player_volume;
    private ImageView mn_player_iv_lock;
    private Button btn_keep_on;

    @SuppressLint("ClickableViewAccessibility")
    private void initGesture() {
        // 音量
        gesture_volume_layout = (RelativeLayout) findViewById(R.id.mn_gesture_volume_layout);
        gesture_iv_player_volume = (ImageView) findViewById(R.id.mn_gesture_iv_player_volume);
        mn_gesture_volume_seekBar = (SeekBar) findViewById(R.id.mn_gesture_volume_seekBar);

        // 快进
        gesture_progress_layout = (RelativeLayout) findViewById(R.id.mn_gesture_progress_layout);
        geture_tv_progress_time = (TextView) findViewById(R.id.mn_gesture_tv_progress_time);
        gesture_iv_progress = (ImageView) findViewById(R.id.mn_gesture_iv_progress);

        // 亮度
        gesture_light_layout = (RelativeLayout) findViewById(R.id.mn_gesture_light_layout);
        mn_gesture_light_seekBar = (SeekBar) findViewById(R.id.mn_gesture_light_seekBar);
        // 初始
        gesture_volume_layout.setVisibility(View.GONE);
        gesture_progress_layout.setVisibility(View.GONE);
        gesture_light_layout.setVisibility(View.GONE);

        gestureDetector = new GestureDetector(context, this);
        gestureDetector.setIsLongpressEnabled(true);
        audiomanager = (AudioManager) context.getSystemService(Service.AUDIO_SERVICE);
        maxVolume = audiomanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);// 最大音量
        currentVolume = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);//当前音量
    }

    private void unLockScreen() {
        // Lock and unlock only change the flag and the icon. The click handler shows or hides the
        // landscape bars to match.
        isLockScreen = false;
        mn_player_iv_lock.setImageResource(R.mipmap.btn_lock_open);
    }

    private void lockScreen() {
        isLockScreen = true;
        mn_player_iv_lock.setImageResource(R.mipmap.btn_lock_close);
    }

    @Override
    protected void onPause() {
        // Only the danmaku view is paused here. The player is paused later in onStop, so it keeps
        // playing while the screen is merely partly covered.
        super.onPause();
        if (danmuView != null && danmuView.isPrepared()) {
            danmuView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //防止锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Resumes only when onStop was the one that paused the player, and clears the marker in
        // every case so that a later user pause is respected.
        if (isPausedByStop && mediaPlayer != null && mediaPlayer.getPlayerState() == IAliyunVodPlayer.PlayerState.Paused) {
            mediaPlayer.resume();
            isPause = false;
        }
        isPausedByStop = false;
        if (danmuView != null && danmuView.isPrepared() && danmuView.isPaused()) {
            danmuView.resume();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses only a player in the Started state and records that this lifecycle step caused
        // the pause, which onResume reads.
        if (mediaPlayer != null && mediaPlayer.getPlayerState() == IAliyunVodPlayer.PlayerState.Started) {
            mediaPlayer.pause();
            isPause = true;
            isPausedByStop = true;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player and the danmaku view and clears their fields, which also stops late
        // timer runnables. It then leaves the chat room, detaches and destroys the web view, stops
        // the timer, unregisters the receiver and releases the share API.
        super.onDestroy();
        // 销毁播放器
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isShowDanmu = false;
        if (danmuView != null) {
            danmuView.release();
            danmuView = null;
        }
        // 退出聊天室
        RongCloudEvent.quitChatRoom(new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                // The chat handler is removed only inside the quit success callback.
                RongCloudEvent.removeEventHandler(handler);
                Log.d("futao", "退出聊天室成功");
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
        // The web view is removed from its parent and emptied before destroy is called on it.
        mLinearLayout.removeView(webView);
        webView.removeAllViews();
        webView.setVisibility(View.GONE);
        webView.destroy();
        destroyTimeTask();
        unregisterReceiver(myBroadcastReceiver);
        UMShareAPI.get(this).release();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In portrait, the system bars return, the surface height goes back to 16:9 of the width
        // and the top container is 200 dp high. In landscape, the window becomes fullscreen, the
        // system bars are hidden on API 19 and later, and both the surface and the container fill
        // the screen.
        int orientation = getResources().getConfiguration().orientation;
        //切换成竖屏
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            surfaceview.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            ViewGroup.LayoutParams layoutParams = surfaceview.getLayoutParams();
            layoutParams.height = (int) (UIUtils.getScreenWidthPixels(this) * 9f / 16f);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.dip2px(200));
            layout_top.setLayoutParams(layoutParams2);
            //切换成横屏
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= 19) {
                int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                surfaceview.setSystemUiVisibility(uiOptions);
            }
            ViewGroup.LayoutParams layoutParams = surfaceview.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layout_top.setLayoutParams(layoutParams2);
        }
    }

    /**
     * 更新手势快进的提示图标和时间
     */
    public void updatePosition(int targetTime) {
        // The icon shows forward or backward relative to where the drag started, not to the
        // previous event. The label reads target over total, for example "02:15 / 10:00".
        if (targetTime >= mInitPosition) {
            gesture_iv_progress.setImageResource(R.drawable.mn_player_forward);
        } else {
            gesture_iv_progress.setImageResource(R.drawable.mn_player_backward);
        }
        String timeText = UIUtils.converLongTimeToStr(targetTime) + " / " + UIUtils.converLongTimeToStr(mediaPlayer.getDuration());
        geture_tv_progress_time.setText(timeText);
    }

    public void updateSeek(long duration, long currentPosition, long delta) {
        // Computes the damped, clamped target and updates the progress panel with it. The result
        // is also stored in mFinalPosition, which onScroll reads right after this call.
        updatePosition(getTargetPosition(duration, currentPosition, delta));
    }

    /**
     * 计算快进目标位置，视频越长滑动越不灵敏，结果限制在0到总时长之间
     */
    public int getTargetPosition(long duration, long currentPosition, long delta) {
        // Longer videos divide the drag offset more, so the same swipe seeks a similar share of
        // the screen. One hour or more divides by 10, more than 30 minutes by 5, more than 10 by 3
        // and more than 3 by 2. For a 45-minute video, 150000 ms becomes 30000; added to 60000
        // that gives 90000. The target is clamped to 0 through the duration.
        long totalMinutes = duration / 1000 / 60;
        // minutes is the remainder after full hours. It only matters when hours is 0, because the
        // hours branch is checked first.
        int hours = (int) (totalMinutes / 60);
        int minutes = (int) (totalMinutes % 60);
        if (hours >= 1) {
            delta = delta / 10;
        } else if (minutes > 30) {
            delta = delta / 5;
        } else if (minutes > 10) {
            delta = delta / 3;
        } else if (minutes > 3) {
            delta = delta / 2;
        }
        long target = delta + currentPosition;
        long position = 0;
        if (target >= 0) {
            position = target;
        }
        mFinalPosition = (int) (position <= duration ? position : duration);
        return mFinalPosition;
    }

    public int getFinalPosition() {
        return mFinalPosition;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Snapshots the playback position at the start of every touch. Each seek during the drag
        // is measured from this value.
        if (mediaPlayer != null) {
            mInitPosition = (int) mediaPlayer.getCurrentPosition();
        }
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    /**
     * Reacts to the app's login broadcast by joining the chat, and to Wi-Fi and connectivity
     * broadcasts by pausing or resuming playback and showing the network overlay. Only
     * CONNECTIVITY_ACTION changes the playback state; the two Wi-Fi actions are only logged.
     */
    public class NetworkConnectChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action.equals("com.zenvavex.AiQiuMi.login.success.ACTION")) {
                joinChat();
            }

            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                Log.d("TAG", "wifiState:" + intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0));
            }
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                Parcelable parcelableExtra = intent
                        .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != parcelableExtra) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    State state = networkInfo.getState();
                    boolean isConnected = state == State.CONNECTED;
                    Log.d("TAG", "isConnected:" + isConnected);


                }
            }
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (networkInfo != null) {
                    // On Wi-Fi, the overlay is hidden and the player resumes if paused, or replays
                    // if in error. On mobile data, is_4g is set, a started player is paused and
                    // the prompt to continue is shown. When not connected, a started player is
                    // paused and a refresh prompt is shown.
                    if (State.CONNECTED == networkInfo.getState() && networkInfo.isAvailable()) {
                        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            Log.d("TAG", getConnectionType(networkInfo.getType()) + "连上（wifi）");
                            //这里播放视频
                            layout_net_controller.setVisibility(View.GONE);
                            if (mediaPlayer != null && mediaPlayer.getPlayerState() == IAliyunVodPlayer.PlayerState.Paused)
                                mediaPlayer.resume();

                            if (mediaPlayer != null && mediaPlayer.getPlayerState() == IAliyunVodPlayer.PlayerState.Error)
                                mediaPlayer.replay();

                        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            Log.d("TAG", getConnectionType(networkInfo.getType()) + "连上（3g）");
                            //这里暂停播放视频
                            is_4g = true;
                            // Cleared so that onResume does not resume playback that this
                            // data-saving pause stopped.
                            isPausedByStop = false;
                            if (mediaPlayer != null && mediaPlayer.getPlayerState() == IAliyunVodPlayer.PlayerState.Started) {
                                mediaPlayer.pause();
                                isPause = true;
                            }
                            layout_net_controller.setVisibility(View.VISIBLE);
                            tv_net.setText("您正在使用手机流量观看");
                            btn_keep_on.setText("继续观看");
                        }
                    } else {
                        Log.d("TAG", getConnectionType(networkInfo.getType()) + "断开");
                        //在界面提示可支持刷新
                        if (mediaPlayer != null && mediaPlayer.getPlayerState() == IAliyunVodPlayer.PlayerState.Started) {
                            mediaPlayer.pause();
                            isPause = true;
                        }
                        layout_net_controller.setVisibility(View.VISIBLE);
                        tv_net.setText("网络未连接，请检查网络后重试");
                        btn_keep_on.setText("刷新");
                    }
                }
            }

        }

        /**
         * Gives readable labels for log lines only. Network types other than mobile and Wi-Fi get
         * an empty string.
         */
        private String getConnectionType(int type) {
            String connType = "";
            if (type == ConnectivityManager.TYPE_MOBILE) {
                connType = "3G网络数据";
            } else if (type == ConnectivityManager.TYPE_WIFI) {
                connType = "WIFI网络";
            }
            return connType;
        }
    }

    //监听页面加载
    class MyWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            CookieManager cookieManager = CookieManager.getInstance();
            String CookieStr = cookieManager.getCookie(url);
            LogUtil.d("futao", "cookieStr:" + CookieStr);
            webView.loadUrl("javascript:reload()");
        }
    }

    /**
     * 弹出分享和举报窗口
     *
     * @param shareOrReport true分享，false举报
     */
    protected void initPopupWindow(boolean shareOrReport) {
        LayoutInflater mLayoutInflater = getLayoutInflater();
        View popupWindow_view = mLayoutInflater.inflate(R.layout.popup, null,
                false);

        LinearLayout ll_share = (LinearLayout) popupWindow_view.findViewById(R.id.ll_share);//分享
        LinearLayout ll_report = (LinearLayout) popupWindow_view.findViewById(R.id.ll_report);//举报单选
        LinearLayout ll_report_cause = (LinearLayout) popupWindow_view.findViewById(R.id.ll_report_cause);//举报原因
        TextView tv_danmu = (TextView) popupWindow_view.findViewById(R.id.tv_danmu);
        popupWindow = new PopupWindow(popupWindow_view, UIUtils.getScreenWidth() / 3,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ColorDrawable cd = new ColorDrawable(0xcc000000);
        // 产生背景变暗效果
        popupWindow.setBackgroundDrawable(cd);
        View rootView = getLayoutInflater().inflate(
                R.layout.activity_main, null);
        popupWindow.showAtLocation(rootView, Gravity.RIGHT,
                0, 500);
        if (shareOrReport) {
            //分享
            ll_share.setVisibility(View.VISIBLE);
            ll_report.setVisibility(View.GONE);
        } else {
            //举报
            ll_share.setVisibility(View.GONE);
            ll_report.setVisibility(View.VISIBLE);
            tv_danmu.setText(danmu_content);
        }

        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });
        ImageView iv_weixin_friend = (ImageView) popupWindow_view.findViewById(R.id.iv_weixin_friend);//微信分享给朋友
        ImageView iv_weixin_circle = (ImageView) popupWindow_view.findViewById(R.id.iv_weixin_circle);//微信分享到朋友圈
        ImageView iv_weibo = (ImageView) popupWindow_view.findViewById(R.id.iv_weibo);//微博分享
        ImageView iv_report = (ImageView) popupWindow_view.findViewById(R.id.iv_report);//举报展开
        TextView tv_wuyiyi = (TextView) popupWindow_view.findViewById(R.id.tv_wuyiyi);//无意义
        TextView tv_mingan = (TextView) popupWindow_view.findViewById(R.id.tv_mingan);//敏感
        TextView tv_yinzhan = (TextView) popupWindow_view.findViewById(R.id.tv_yinzhan);//引战
        TextView tv_guanggao = (TextView) popupWindow_view.findViewById(R.id.tv_guanggao);//广告
        TextView tv_other = (TextView) popupWindow_view.findViewById(R.id.tv_other);//其他
        iv_weixin_friend.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The WeChat friend and moments targets use share_image, while Weibo uses
                // share_sinaImage. All three targets share the title, text and URL the page
                // supplied.
                UmengShare.ShareDirect(LiveVideoActivity.this, share_title, share_content, share_url,
                        share_image, SHARE_MEDIA.WEIXIN);
                popupWindow.dismiss();
            }
        });

        iv_weixin_circle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                UmengShare.ShareDirect(LiveVideoActivity.this, share_title, share_content, share_url,
                        share_image, SHARE_MEDIA.WEIXIN_CIRCLE);
                popupWindow.dismiss();
            }
        });

        iv_weibo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                UmengShare.ShareDirect(LiveVideoActivity.this, share_title, share_content, share_url,
                        share_sinaImage, SHARE_MEDIA.SINA);
                popupWindow.dismiss();
            }
        });

        iv_report.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reporting needs a logged-in user. Otherwise the report row is swapped for the
                // list of reasons.
                if ("0".equals(Constants.uid)) {
                    Intent intent = new Intent(context, LoginMainActivity.class);
                    intent.putExtra("is_insurance", true);
                    startActivity(intent);
                } else {
                    ll_report.setVisibility(View.GONE);
                    ll_report_cause.setVisibility(View.VISIBLE);
                }
            }
        });

        tv_wuyiyi.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ToastUtil.showShortToast(context, "举报成功");
                popupWindow.dismiss();
            }
        });

        tv_mingan.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ToastUtil.showShortToast(context, "举报成功");
                popupWindow.dismiss();
            }
        });

        tv_yinzhan.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ToastUtil.showShortToast(context, "举报成功");
                popupWindow.dismiss();
            }
        });

        tv_guanggao.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ToastUtil.showShortToast(context, "举报成功");
                popupWindow.dismiss();
            }
        });

        tv_other.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ToastUtil.showShortToast(context, "举报成功");
                popupWindow.dismiss();
            }
        });

    }

    @SuppressLint("SetTextI18n")
    protected void initGiftPopup() {

        LayoutInflater mLayoutInflater = getLayoutInflater();
        View popupWindow_view = mLayoutInflater.inflate(R.layout.gift_landscape_popup, null, false);

        RadioGroup rg_gift = (RadioGroup) popupWindow_view.findViewById(R.id.rg_gift);
        RadioButton rb_home_team = (RadioButton) popupWindow_view.findViewById(R.id.rb_home_team);
        RadioButton rb_away_team = (RadioButton) popupWindow_view.findViewById(R.id.rb_away_team);
        TextView tv_send_gift = (TextView) popupWindow_view.findViewById(R.id.tv_send_gift);
        HorizontalListView hl_gift = (HorizontalListView) popupWindow_view.findViewById(R.id.hl_gift);
        mGiftListAdapter = new GiftListAdapter(context, giftSendList);
        hl_gift.setAdapter(mGiftListAdapter);
        if (popupGift == null) {
            popupGift = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupGift.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            ColorDrawable cd = new ColorDrawable(0x80000000);
            // 产生背景变暗效果
            popupGift.setBackgroundDrawable(cd);

            // The default gift target is the home team. Its name and id are copied at this point,
            // so team details that arrive after the first opening are not reflected here.
            rb_home_team.setChecked(true);
            select_team = home_name;
            select_team_id = home_id;
        }

        View rootView = getLayoutInflater().inflate(
                R.layout.activity_main, null);
        popupGift.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        rb_home_team.setText("送" + home_name);
        rb_away_team.setText("送" + away_name);
        rg_gift.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_home_team:
                        select_team = home_name;
                        select_team_id = home_id;
                        break;
                    case R.id.rb_away_team:
                        select_team = away_name;
                        select_team_id = away_id;
                        break;
                }
            }
        });

        //礼物list设置
        hl_gift.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped child as selected and clears the others, then reads the gift
                // and its vanish time from giftSendList by position. The send button becomes
                // enabled only after such a tap, which is also what sets gift.
                currentPosition = position;
                for (int i = 0; i < parent.getChildCount(); i++) {
                    // 利用index得到每一个Child
                    View childView = parent.getChildAt(i);
                    if (position == i) {
                        view.setSelected(true);
                        currentPosition = position;
                        gift = giftSendList.get(currentPosition);
                        showTime = gift.getVanish_time();
                    } else {
                        childView.setSelected(false);
                    }
                }
                tv_send_gift.setEnabled(true);
            }
        });

        //送礼物
        tv_send_gift.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the id of the gift selected by the last item click, for the team chosen in
                // the radio group.
                sendGift(gift.getId());
            }
        });
    }

    /**
     * 发送礼物
     */
    private void sendGiftMessage() {
        // Builds the chat message that every viewer, including the sender, renders in
        // handleMessage. The count is always 1, extra carries the chosen team's name for the
        // caption, and time carries the selected gift's display time.
        ChatroomGift chatroomGift = new ChatroomGift();
        chatroomGift.setNumber(1);
        chatroomGift.setUid(Constants.uid);
        chatroomGift.setName(FootballApplication.userInfo.getNickname());
        chatroomGift.setExtra(select_team);
        chatroomGift.setUrl(gift.getUrl());
        chatroomGift.setGiftName(gift.getDesc());
        chatroomGift.setId(gift.getId());
        chatroomGift.setTime(showTime);
        RongCloudEvent.sendMessage(chatroomGift);
    }

    /**
     * 送礼物
     *
     * @param gift_id
     */
    private void sendGift(String gift_id) {
        // Asks the server to charge for the gift. The reply's data field is a DES-encrypted JSON
        // string. With code "200", a true coin_enough broadcasts the gift to the chat and a false
        // one opens the not-enough dialog; any other code shows the server's message. Parsing
        // failures are swallowed with no feedback to the user.
        mHttp.sendGift(match_id, select_team_id, gift_id, new FLHttpListener() {

            @Override
            public void onHttpDone(JSONObject data) throws JSONException {
                LogUtil.d("futao", "sendGift");
                try {
                    JSONObject data_temp;
                    String content = DES.decryptDES(data.getString("data"));
                    LogUtil.d("futao", "data:" + content.toString());

                    data_temp = new JSONObject(content.toString());
                    String code = data_temp.getString("code");
                    //200返回成功
                    if (code.equals("200")) {
                        if (!data_temp.isNull("info")) {
                            JSONObject jsonObject = data_temp.getJSONObject("info");
                            if (!jsonObject.isNull("coin_enough")) {
                                if (jsonObject.getBoolean("coin_enough")) {
                                    //显示礼物
                                    sendGiftMessage();
                                } else {
                                    //这里弹出媚点不足窗口
                                    ProgressDialogUtil.noBobiDialog(context);
                                }
                            }
                        }
                    } else {
                        String msg = data_temp.getString("message");
                        ToastUtil.showLongToast(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
            }

            @Override
            public void onHttpErr(String err) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    /**
     * 获取视频播放地址
     */
    private void getVideoPlay() {
        // Decrypts the reply and lays out the screen from it. When info is null, only the title
        // bar and web page are shown. Otherwise the title bar hides and the video area appears,
        // and status, URL, cover, gifts and team details are read. A live match joins the chat,
        // and the watch task is checked. The dialog closes on every path.
        showProgressDialog(context, false, true);
        mHttp.getVideoPlay(match_id, new FLHttpListener() {

            @Override
            public void onHttpDone(JSONObject data) throws JSONException {
                LogUtil.d("futao", "getVideoPlay");
                try {
                    JSONObject data_temp;
                    String content = DES.decryptDES(data.getString("data"));
                    LogUtil.d("futao", "data:" + content.toString());

                    data_temp = new JSONObject(content.toString());
                    String code = data_temp.getString("code");
                    //200返回成功
                    if (code.equals("200")) {
                        if (data_temp.isNull("info")) {
                            title.setVisibility(View.VISIBLE);
                            webView.setVisibility(View.VISIBLE);
                            layout_top.setVisibility(View.GONE);
                        } else {
                            title.setVisibility(View.GONE);
                            webView.setVisibility(View.VISIBLE);
                            layout_top.setVisibility(View.VISIBLE);
                            JSONObject jsonObject = data_temp.getJSONObject("info");
                            if (!jsonObject.isNull("video")) {
                                JSONObject jsonObject1 = jsonObject.getJSONObject("video");
                                if (!jsonObject1.isNull("video_status")) {
                                    live_status = jsonObject1.getString("video_status");
                                    // Status "5" is treated as a replay: seeking and time labels
                                    // are shown and the danmaku input is hidden. Any other status
                                    // is treated as live and does the opposite.
                                    if ("5".equals(live_status)) {
                                        //如果直播状态是结束
                                        is_live = false;
                                        ll_danmu.setVisibility(View.GONE);
                                        iv_fullscreen_exit_landscape.setVisibility(View.VISIBLE);
                                        ll_time_portrait.setVisibility(View.VISIBLE);
                                        ll_time_landscape.setVisibility(View.VISIBLE);
                                    } else {
                                        is_live = true;
                                        iv_fullscreen_exit_landscape.setVisibility(View.GONE);
                                        ll_danmu.setVisibility(View.VISIBLE);
                                        ll_time_portrait.setVisibility(View.GONE);
                                        ll_time_landscape.setVisibility(View.GONE);
                                    }
                                }
                                //获取视频播放地址
                                if (!jsonObject1.isNull("video_url")) {
                                    //如果是未知状态或未开始
                                    if ("0".equals(live_status) || "1".equals(live_status)) {
                                        is_live = false;
                                        live_url = "";
                                    } else {
                                        live_url = jsonObject1.getString("video_url");
                                    }
                                }
                                //获取视频封面图片地址
                                if (!jsonObject1.isNull("player_cover")) {
                                    live_cover = jsonObject1.getString("player_cover");
                                    //如果视频状态不是结束,或中断则显示封面
                                    if (!"5".equals(live_status) && !"2".equals(live_status)) {
                                        //展示图片即可
                                        BitmapCache.display(live_cover, iv_net);
                                        layout_net_controller.setVisibility(View.VISIBLE);
                                        ll_net.setVisibility(View.GONE);

                                    }
                                }
                            }
                            //如果有礼物，添加礼物
                            if (!jsonObject.isNull("present_list")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("present_list");
                                // Items are appended, so a second successful reply would add
                                // duplicates to the list shared with the gift adapter.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    GiftBean temp = Parser.parseGiftBean(jsonArray.getJSONObject(i));
                                    giftSendList.add(temp);
                                }
                            }
                            //球队信息
                            if (!jsonObject.isNull("team_detail")) {
                                JSONObject jsonObject1 = jsonObject.getJSONObject("team_detail");
                                if (!jsonObject1.isNull("home_id")) {
                                    home_id = jsonObject1.getString("home_id");
                                }
                                if (!jsonObject1.isNull("home_name")) {
                                    home_name = jsonObject1.getString("home_name");
                                }
                                if (!jsonObject1.isNull("away_id")) {
                                    away_id = jsonObject1.getString("away_id");
                                }
                                if (!jsonObject1.isNull("away_name")) {
                                    away_name = jsonObject1.getString("away_name");
                                }
                            }
                            // A logged-in user joins under their own identity. Otherwise a visitor
                            // token is fetched and the room is joined after connecting.
                            if (is_live) {
                                if (!"0".equals(Constants.uid)) {
                                    //如果登陆了
                                    joinChat();
                                } else {
                                    getRongToken();
                                }
                            }
                            checkTask();
                        }
                    } else {
                        String msg = data_temp.getString("message");
                        ToastUtil.showLongToast(context, msg);
                    }
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressDialog();
                    ToastUtil.showLongToast(context, "数据加载失败");
                } catch (Exception e) {
                    closeProgressDialog();
                    ToastUtil.showLongToast(context, "数据加载失败");
                }
            }

            @Override
            public void onHttpErr(String err) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 手势控制-亮度控制
     *
     * @param distanceX
     * @param distanceY
     */
    private void gestureLight(float distanceX, float distanceY) {
        // Each qualifying event moves the brightness by 10 on a 0 to 255 scale, clamped at the
        // ends. 250 going up becomes 255, and 5 going down becomes 0. A reading outside the range
        // snaps to 0 or 255. The bar shows brightness * 100 / 255, so 128 shows as 50.
        gesture_volume_layout.setVisibility(View.GONE);
        gesture_light_layout.setVisibility(View.VISIBLE);
        gesture_progress_layout.setVisibility(View.GONE);
        currentVolume = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (Math.abs(distanceY) > Math.abs(distanceX)) {// 上下滑动
            int currentLight = LightnessControl.GetLightness((Activity) context);
            if (currentLight>=0 && currentLight<=255) {
                if (distanceY >= UIUtils.dip2px(context, STEP_LIGHT)) {// 亮度调高
                    if(currentLight > 245) {
                        LightnessControl.SetLightness((Activity) context,255);
                    }else {
                        LightnessControl.SetLightness((Activity) context,currentLight+10);
                    }
                } else if (distanceY <= -UIUtils.dip2px(context, STEP_LIGHT)) {// 亮度调低
                    if (currentLight < 10) {
                        LightnessControl.SetLightness((Activity) context,0);
                    }else {
                        LightnessControl.SetLightness((Activity) context,currentLight-10);
                    }
                }
            }else if(currentLight<0){
                LightnessControl.SetLightness((Activity) context,0);
            }else{
                LightnessControl.SetLightness((Activity) context,255);
            }
            int percentage = (LightnessControl.GetLightness((Activity) context) * 100) / 255;
            mn_gesture_light_seekBar.setProgress(percentage);
        }

    }

    //黑色沉浸模式
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // 当界面获取到焦点的时候，切换到沉浸式模式
        if (hasFocus && Build.VERSION.SDK_INT >= 19) {

            // In fullscreen the nav and status bars are hidden in sticky immersive mode. In
            // portrait the fullscreen flag is cleared so the system bars show.
            if (isFullscreen) {
                // 该FLAG表示接下来切换到的沉浸式模式会一直保持除非再次改变系统显示
                // 隐藏的SYSTEM BARS（通知栏区域）会在用户轻扫时重现，并在一段时间后再次隐藏
                int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                surfaceview.setSystemUiVisibility(uiOptions);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                surfaceview.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch that starts outside the danmaku input bar hides the keyboard, before the touch
        // is passed on to the views.
        if (ev.getAction() == MotionEvent.ACTION_DOWN
                && isShouldHideInput(ev)) {
            // 点击弹幕输入区域以外时隐藏键盘
            Util.hideKeyBoard(this);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Works in window coordinates from getLocationInWindow. The bounds are exclusive, so a touch
     * exactly on the edge counts as outside. It returns false only when the bar view does not
     * exist.
     */
    private boolean isShouldHideInput(MotionEvent ev) {
        if (rl_send_danmu != null) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            rl_send_danmu.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + rl_send_danmu.getHeight();
            int right = left + rl_send_danmu.getWidth();
            return !(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }

    /**
     * 获取融云Token
     */
    private void getRongToken() {
        // Logs in as a visitor using the device id, and the reply's info field is the chat token.
        // A successful connect sets the current user from the user field, then joins the match
        // room. Connect failures are only logged.
        mHttp.visitorLogin(PhoneUtil.getPhoneUUID(context), "游客",
                "", new FLHttpListener() {
                    @Override
                    public void onHttpDone(JSONObject data) throws JSONException {
                        LogUtil.d("futao", "visitorLogin");
                        try {
                            JSONObject data_temp = null;
                            String content = DES.decryptDES(data.getString("data"));
                            LogUtil.d("futao", "data:" + content.toString());

                            data_temp = new JSONObject(content.toString());
                            String code = data_temp.getString("code");
                            //200返回成功
                            if (code.equals("200")) {
                                final String token = data_temp.getString("info");
                                RongCloudEvent.connect(token, new RongIMClient.ConnectCallback() {
                                    @Override
                                    public void onTokenIncorrect() {
                                        Log.d("LiveVideoActivity", "connect onTokenIncorrect");
                                    }

                                    @Override
                                    public void onSuccess(String s) {
                                        Log.d("LiveVideoActivity", "connect onSuccess");
                                        RongCloudEvent.setCurrentUser(user);
                                        joinChatRoom(roomId);
                                    }

                                    @Override
                                    public void onError(RongIMClient.ErrorCode errorCode) {
                                        Log.d("LiveVideoActivity", "connect onError = " + errorCode);
                                    }
                                });

                            } else {
                                String msg = data_temp.getString("message");
                                ToastUtil.showLongToast(context, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onHttpErr(String err) {
                        closeProgressDialog();
                        ToastUtil.showLongToast(context, "网络错误");
                    }

                });
    }

    /**
     * 登录成功
     */
    private void joinChat() {
        // Sets the chat identity from the logged-in uid and nickname, then joins the room. It runs
        // from getVideoPlay for live matches and from the receiver after a login broadcast.
        user = new UserInfo(Constants.uid,
                FootballApplication.userInfo.getNickname(), null);
        //设置当前用户信息
        RongCloudEvent.setCurrentUser(user);
        joinChatRoom(roomId);
    }

    /**
     * 检查观看直播的任务是否完成
     */
    private void checkTask() {
        // Reports watching to the task endpoint. When the reply says complete, a centred toast
        // shows and a MainMessage is posted on EventBus with the refresh flag set, so other
        // screens can refresh their task data.
        mHttp.checkTask(5, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject data) throws JSONException {
                LogUtil.d(TAG, "videoTask");
                try {
                    JSONObject data_temp = null;
                    String content = DES.decryptDES(data.getString("data"));
                    LogUtil.d(TAG, "data:" + content.toString());

                    data_temp = new JSONObject(content.toString());
                    String code = data_temp.getString("code");
                    //200返回成功
                    if (code.equals("200")) {
                        JSONObject jsonObject = data_temp.getJSONObject("info");
                        if (!jsonObject.isNull("complete") && jsonObject.getBoolean("complete")) {
                            ToastUtil.showLongToastCenter(context, R.string.mission_complete, R.drawable.toast_backgroud);
                            MainMessage event = new MainMessage();
                            event.setRefreshBobiTask(true);
                            EventBus.getDefault().post(event);
                        }

                    } else {
                        String msg = data_temp.getString("message");
                        ToastUtil.showLongToast(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
            }

            @Override
            public void onHttpErr(String err) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }


    /**
     * J_S相关
     */
    public class JavaScriptObject {

        Context mContext;

        public JavaScriptObject(Context mContext) {
            this.mContext = mContext;
        }

        @JavascriptInterface
        public void setNavigationRightItemConfig(String arg) {
            LogUtil.d("futao", "右上角的更多按钮配置 " + arg);
            try {
                JSONObject data_temp = new JSONObject(arg.toString());
                if (!data_temp.isNull("share")) {
                    JSONObject jsonObject_share = data_temp.getJSONObject("share");
                    if (!jsonObject_share.isNull("share_title")) {
                        share_title = jsonObject_share.getString("share_title");
                    }
                    if (!jsonObject_share.isNull("share_content")) {
                        share_content = jsonObject_share.getString("share_content");
                    }
                    if (!jsonObject_share.isNull("share_url")) {
                        share_url = jsonObject_share.getString("share_url");
                    }
                    if (!jsonObject_share.isNull("share_imageURL")) {
                        share_image = jsonObject_share.getString("share_imageURL");
                    }
                    if (!jsonObject_share.isNull("share_sinaImage")) {
                        share_sinaImage = jsonObject_share.getString("share_sinaImage");
                    }
                }

                if (!data_temp.isNull("other")) {
                    JSONObject jsonObject = data_temp.getJSONObject("other");
                    if (!jsonObject.isNull("delete")) {
                        delete = jsonObject.getString("delete");
                        if (!"".equals(delete)) {
                            isMyDynamic = true;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            runOnUiThread(new Runnable() {
                public void run() {
                    right_res.setImageResource(R.mipmap.more);
                    share_more_portrait.setVisibility(View.VISIBLE);
                    share_more_net.setVisibility(View.VISIBLE);
                }
            });
        }

        @JavascriptInterface
        public void pushLocalHtmlURLAnimation(String arg, boolean is) {
            LogUtil.d("futao", "打开下一页 " + arg);
            // Opens a new web screen only when the fixed host plus the path plus the app suffix
            // still parses as https with that same host. If the path changes the parsed host,
            // nothing opens.
            if (!isLeagueUrl("https://league-match.example" + arg + is_app)) {
                return;
            }
            Intent intent = new Intent(context, VueLeagueWebViewActivity.class);
            intent.putExtra("url",
                    "https://league-match.example" + arg + is_app);
            startActivity(intent);
            LogUtil.d("web_url",
                    "web_url https://league-match.example" + arg + is_app);
        }

        /**
         * 打开球队详情页
         *
         * @param arg
         */
        @JavascriptInterface
        public void pushTeamHomeViewWithTeamId(String arg) {
            // Passes the page's argument unchanged as the team id to the team home screen.
            LogUtil.d("futao", "球队页面 " + arg);
            Intent intent = new Intent();
            intent.setClass(context, TeamHomeActivity.class);
            intent.putExtra("team_id", arg);
            startActivity(intent);
        }

        /**
         * 登录
         */
        @JavascriptInterface
        public void pushLoginView() {
            // Opens the login screen with no extras. After a successful login, the receiver's
            // login action then joins the chat room.
            LogUtil.d("futao", "pushLoginView ");
            Intent intent = new Intent(context, LoginMainActivity.class);
            startActivity(intent);
        }
    }

}
