/*
 * Connects the instant-messaging SDK to the app's own server, local database, preferences and push
 * tags, as one process-wide instance created by init. On construction it registers itself as the
 * SDK's listener for connection changes, received and sent messages, conversation clicks and group
 * info. It also answers user-info requests from the logged-in user, the local player table or a
 * server query. Login, whether by token or by name and password, decrypts the server reply, resets
 * local user tables, stores the new user and starts the IM login; getUserTeam then loads teams,
 * whose ids become push tags. Static helpers track a single chat room and pass SDK events on to
 * registered Handlers. Other methods fetch web and mobile resource files, unpack a bundled zip on
 * first start, store access settings in preferences, and wipe user data when the account is kicked
 * offline.
 */
package com.app;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import cn.jpush.android.api.JPushInterface;

import com.app.message.CustomizeMessage;
import com.app.message.InviteFriendMessage;
import com.app.message.InviteFriendMessageProvider;
import com.app.message.provider.ChatroomGift;
import com.app.model.SealExtensionModule;
import com.zenvavex.AiQiuMi.FootballApplication;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.FLSSHTTP;
import com.zenvavex.AiQiuMi.HttpClient.bean.WebBean;
import com.zenvavex.AiQiuMi.common.Constants;
import com.zenvavex.AiQiuMi.common.FileConstant;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.rongUtil.RIMLogic;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.PlayerInfoDBManage;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.TeamInfoDBManage;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.UserInfoDBManage;
import com.zenvavex.AiQiuMi.sqlmanager.Hibernate.clientdb.DBHelper;
import com.zenvavex.AiQiuMi.sqlmanager.model.PlayerInfo;
import com.zenvavex.AiQiuMi.sqlmanager.model.TeamInfo;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.tool.FileUtils;
import com.zenvavex.AiQiuMi.tool.ProgressDialogUtil;
import com.zenvavex.AiQiuMi.ui.activity.login.LoginMainActivity;
import com.zenvavex.AiQiuMi.ui.dialog.CommonDialog;
import com.zenvavex.AiQiuMi.utils.BroadUtil;
import com.zenvavex.AiQiuMi.utils.DataBaseUtil;
import com.zenvavex.AiQiuMi.utils.EaseUtils;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.SharedPreferencesUtils;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.utils.Util;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.DiscussionNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.LocationMessage;
import io.rong.message.PublicServiceMultiRichContentMessage;
import io.rong.message.PublicServiceRichContentMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件处理
 * 包含会话列表状态改变的监听事件
 */

public final class RongCloudEvent implements RongIMClient.OnReceiveMessageListener,
        RongIM.OnSendMessageListener, RongIM.ConversationBehaviorListener, RongIMClient.ConnectionStatusListener,
        RongIM.ConversationListBehaviorListener, RongIM.IGroupMembersProvider, RongIM.GroupInfoProvider {

    private static final String TAG = "RongCloudEvent";

    /**
     * Values put into android.os.Message.what by handleEvent: ARRIVED for every message the SDK
     * delivers to onReceived, SENT and SEND_ERROR for chat-room sends made through sendMessage.
     */
    public static final int MESSAGE_ARRIVED = 0;
    public static final int MESSAGE_SENT = 1;
    public static final int MESSAGE_SEND_ERROR = -1;
    /**
     * 单例模式
     */
    private static RongCloudEvent mRongCloudInstance;


    /**
     * Context from the first init call, used for toasts, broadcasts, preferences, databases and
     * for starting the login screen from onChanged.
     */
    private Context mContext;
    /**
     * One shared request client for every server call here; each response is expected to carry a
     * DES-encrypted "data" string that decrypts to JSON with "code", "info" and "message".
     */
    FLSSHTTP mHttp = new FLSSHTTP();
    DBHelper mDbHelper = null;
    SQLiteDatabase mDb = null;
    /**
     * Raw value last read from the "update_time" preference; when it is empty the request uses
     * "0", but this field keeps the empty value.
     */
    private String last_timestamp = "0";
    /**
     * Teams of type "1" read back from the database after each successful getUserTeam and turned
     * into push tags by setPush.
     */
    private List<TeamInfo> teamInfoList = new ArrayList<TeamInfo>();
    private String team_name;
    private String bucketName;
    /**
     * Overwritten by every getGroupInfo call with the group id after "t_" is removed.
     */
    private String team_id;
    /**
     * Rebuilt on each webAppUpdate response: cleared, filled from "info", then sorted newest first
     * so its first element gives the saved "web_time".
     */
    private List<WebBean> webBeanList = new ArrayList<WebBean>();
    private List<WebBean> mobileBeanList = new ArrayList<WebBean>();
    /**
     * Last credential values taken from getAliYunData; each one is also written to preferences
     * under its own key, so they outlive this instance.
     */
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String expiration;
    private String endpoint;
    /**
     * Type of the resource entry handled last in webAppUpdate or updateMobile; 2 means create a
     * directory, any other value means download the file.
     */
    private int web_type = 0;

    /**
     * Private, so instances come only from init; as a result the SDK listeners in
     * initDefaultListener are registered once per process.
     */
    private RongCloudEvent(Context context) {
        mContext = context;
        initDefaultListener();
    }

    /**
     * 初始化 RongCloud.
     *
     * @param context 上下文。
     */
    public static void init(Context context) {

        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both passed the outer test from each building an
        // instance. Only the first caller's context is kept; later calls change nothing.
        if (mRongCloudInstance == null) {

            synchronized (RongCloudEvent.class) {

                if (mRongCloudInstance == null) {
                    mRongCloudInstance = new RongCloudEvent(context);
                }
            }
        }
    }

    /**
     * 获取RongCloud 实例。
     *
     * @return RongCloud。
     */
    public static RongCloudEvent getInstance() {
        // Returns null until init has run; callers in this class check for null before using it.
        return mRongCloudInstance;
    }

    //删除数据库
    public void deleteData() {
        // Opens the helper's database, closes the helper, then deletes the whole database file, so
        // every local table goes, not single rows.
        mDbHelper = DBHelper.getInstance(mContext);
        mDb = mDbHelper.getReadableDatabase();
        mDbHelper.close();
        mDbHelper.deleteDatabase(mContext);
    }

    // 是否要清空数据
    public void dealLogin(String name, String password, int loginType, JSONObject info, boolean isToken) {
        // isToken true clears only the user and player tables, and both login callbacks in this
        // class pass true. With false, a switch to another account (Constants.isOtherAccount)
        // deletes the whole database, while the same account clears just those two tables.
        if (isToken) {
            UserInfoDBManage.shareManage(mContext).deleteAllLog();
            PlayerInfoDBManage.shareManage(mContext).deleteAllLog();
        } else {
            if (Constants.isOtherAccount) {
                if (getInstance() != null) {
                    getInstance().deleteData();
                }
            } else {
                UserInfoDBManage.shareManage(mContext).deleteAllLog();
                PlayerInfoDBManage.shareManage(mContext).deleteAllLog();
            }
        }
        // The user is parsed and stored, then published in FootballApplication.userInfo before
        // updateMessage and rongLogin run. Constants.uid is set before the caller goes on to
        // getUserTeam, whose setPush uses it as the push alias.
        com.zenvavex.AiQiuMi.sqlmanager.model.UserInfo userInfo = Parser.parseLogin(info, mContext);
        UserInfoDBManage.shareManage(mContext).insert(userInfo);
        FootballApplication.userInfo = userInfo;
        if (getInstance() != null) {
            getInstance().updateMessage();
            getInstance().rongLogin();
        }
        Constants.uid = userInfo.getUid();
        // Persists the name, password and login type through the application object; token logins
        // pass the phone number (or "") and an empty password.
        FootballApplication.getInstance().saveUserInfo(name, password, loginType);
        // Seeds the SDK user cache with the new user's id, nickname and photo URI, so the user's
        // own name and avatar are ready before any provider lookup.
        UserInfo mUserInfo = new UserInfo(userInfo.getUid(), userInfo.getNickname(), Util.getMyUri(userInfo.getPhoto()));
        refreshUserInfo(mUserInfo);

    }

    /**
     * The "data" field of the response is DES-decrypted into JSON holding "code", "info" and
     * "message". Any parse or decrypt failure shows a toast, and no login happens.
     */
    public void tokenLogin(final String token, final int type) {
        mHttp.tokenLogin(token, type, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject json) throws JSONException {
                LogUtil.d(TAG, "tokenLogin");
                String uid;
                try {
                    String cryEventContent = DES.decryptDES(json.getString("data"));
                    LogUtil.d(TAG, "data:" + cryEventContent);

                    JSONObject jsonObject = new JSONObject(cryEventContent);
                    String code = jsonObject.getString("code");
                    if (code.equals("200")) {
                        JSONObject object = jsonObject.getJSONObject("info");
                        // isNull is true both for a missing key and for an explicit null, so
                        // either case leaves uid as the empty string.
                        if (!object.isNull("phone")) {
                            uid = object.getString("phone");
                        } else {
                            uid = "";
                        }
                        // Once the local login is stored, getUserTeam(false, ...) loads teams and
                        // then sends the login-success broadcast and toast.
                        dealLogin(uid, "", type, object, true);
                        getUserTeam(false, 0, null);
                    } else {
                        // A non-200 code only shows the server's message; nothing local has been
                        // cleared at that point.
                        String message = jsonObject.getString("message");
                        ToastUtil.showLongToast(mContext, message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showLongToast(mContext, "登录失败");
                } catch (Exception e) {
                    ToastUtil.showLongToast(mContext, "登录失败");
                }
            }

            @Override
            public void onHttpErr(String error) {
                ToastUtil.showLongToast(mContext, "网络错误");
            }
        });
    }

    /**
     * Same flow as tokenLogin, except that the given name and password, not the phone field, are
     * handed to dealLogin and saved.
     */
    public void autoLogin(final String name, final String password, final int loginType) {
        mHttp.login(name, password, loginType, null, null, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject json) throws JSONException {
                LogUtil.d(TAG, "autoLogin");
                try {
                    String cryEventContent = DES.decryptDES(json.getString("data"));
                    LogUtil.d(TAG, "data:" + cryEventContent);

                    JSONObject jsonObject = new JSONObject(cryEventContent);
                    String code = jsonObject.getString("code");
                    if (code.equals("200")) {
                        JSONObject object = jsonObject.getJSONObject("info");
                        dealLogin(name, password, loginType, object, true);
                        getUserTeam(false, 0, null);
                    } else {
                        String message = jsonObject.getString("message");
                        ToastUtil.showLongToast(mContext, message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showLongToast(mContext, "登录失败");
                } catch (Exception e) {
                    ToastUtil.showLongToast(mContext, "登录失败");
                }
            }

            @Override
            public void onHttpErr(String error) {
                ToastUtil.showLongToast(mContext, "网络错误");
            }
        });
    }

    /**
     * isBroadCast picks the outcome: true sends the team-update action carrying sub_type and
     * team_id, false is the login path and sends the login-success action plus a toast. The
     * team_id parameter hides the field of the same name inside the callback.
     */
    public void getUserTeam(final boolean isBroadCast, final int sub_type, final String team_id) {
        mHttp.getUserTeam(new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject json) throws JSONException {
                LogUtil.d(TAG, "getUserTeam");
                try {
                    String cryEventContent = DES.decryptDES(json.getString("data"));
                    LogUtil.d(TAG, "data:" + cryEventContent);

                    JSONObject jsonObject = new JSONObject(cryEventContent);
                    String code = jsonObject.getString("code");
                    if (code.equals("200")) {
                        // The response list is only parsed when "info" is present; the read below
                        // runs either way, so a reply without "info" reuses the teams already in
                        // the table.
                        if (!jsonObject.isNull("info")) {
                            // 球队信息
                            Parser.parseTeamInfoList(jsonObject, mContext);
                        }
                        // Tags come from the database rather than from the response, so they match
                        // what the parser stored.
                        teamInfoList = TeamInfoDBManage.shareManage(mContext).findByType("1");
                        if (RongCloudEvent.getInstance() != null) {
                            // setPush runs on every successful reply, even when no type "1" team
                            // exists, in which case it sends an empty tag set.
                            getInstance().setPush(teamInfoList);
                        }
                        if (isBroadCast) {
                            Intent intent = new Intent();
                            intent.setAction("com.zenvavex.AiQiuMi.update.team.success");
                            intent.putExtra("sub_type", sub_type);
                            intent.putExtra("team_id", team_id);
                            mContext.sendBroadcast(intent);
                        } else {
                            BroadUtil.sendBroadReceiverWithNoData(mContext, "com.zenvavex.AiQiuMi.login.success.ACTION");
                            ToastUtil.showLongToast(mContext, "登录成功");
                        }
                    } else {
                        String message = jsonObject.getString("message");
                        ToastUtil.showLongToast(mContext, message);
                    }

                } catch (JSONException e) {
                    // Errors here are only printed or ignored; unlike the login calls, no toast is
                    // shown.
                    e.printStackTrace();
                } catch (Exception e) {
                }
            }

            @Override
            public void onHttpErr(String error) {
                ToastUtil.showLongToast(mContext, "网络错误");
            }
        });
    }

    // 更新消息
    public void updateMessage() {
        // When TextUtil reports the stored value empty, messages are requested from "0";
        // clearEaseUtilsData writes "0" here as well.
        last_timestamp = SharedPreferencesUtils.getSharedPreferences(mContext, "update_time");
        if (TextUtil.isEmpty(last_timestamp)) {
            getLastMessage("0");
        } else {
            getLastMessage(last_timestamp);
        }
    }

    /**
     * 初始化事件监听
     */
    private void initDefaultListener() {
        // Registers this object for each SDK callback interface it implements, plus two custom
        // message types and one message template; this runs once, from the constructor.
        RongIM.setConnectionStatusListener(this);
        // 注册自定义的消息类型
        RongIM.registerMessageType(InviteFriendMessage.class);
        //消息模板
        RongIM.registerMessageTemplate(new InviteFriendMessageProvider());
        RongIM.setConversationBehaviorListener(this);
        RongIM.setConversationListBehaviorListener(this);
        RongIM.getInstance().setSendMessageListener(this);    // 发送消息的时候的回调，消息发送失败等。正在聊天页面的消息。
        // 注册自定义的类型
        RongIM.registerMessageType(ChatroomGift.class);
        RongIM.getInstance().setGroupMembersProvider(this); // 群成员的监听

        RongIM.setGroupInfoProvider(this, true);
        // Besides swapping the extension module, this also installs this object as the receive
        // listener.
        setInputProvider();
        //设置用户信息提供者。
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String userId) {
                // A null id gets null back without touching the database or the network.
                if (userId == null) {
                    return null;
                }
                // The logged-in user is answered from memory, so the user's own profile needs no
                // table lookup.
                if (FootballApplication.userInfo != null) {
                    LogUtil.d("RongDebug", "arg02222222222::::::" + userId);
                    if (userId.equals(FootballApplication.userInfo.getUid())) {
                        return new UserInfo(FootballApplication.userInfo.getUid(), FootballApplication.userInfo.getNickname(), Util.getMyUri(FootballApplication.userInfo.getPhoto()));
                    }
                }
                // On a local miss a server query starts; its callback stores the player row and
                // refreshes the SDK cache, so the second lookup below only finds data already
                // stored by the time it runs.
                if (getUserInfoById(userId) == null) {
                    queryUserInfo(userId);
                }
                return getUserInfoById(userId);
            }
        }, true);

    }

    /**
     * Reads the player table; on a hit the result is also pushed into the SDK cache before it is
     * returned. Returns null when the no-argument shareManage() has no instance yet or when no row
     * matches; the row itself is read through the context overload.
     */
    private UserInfo getUserInfoById(String uid) {
        if (PlayerInfoDBManage.shareManage() != null) {
            PlayerInfo playerInfo = PlayerInfoDBManage.shareManage(mContext).getPlayerInfo(uid);
            if (playerInfo != null) {
                UserInfo mUserInfo = new UserInfo(playerInfo.getUid(), playerInfo.getNickname(), Util.getMyUri(playerInfo.getPhoto()));
                refreshUserInfo(mUserInfo);
                return mUserInfo;
            }
        }
        return null;
    }

    // 查询对方的基本信息
    private void queryUserInfo(final String uid) {
        // On success the SDK cache gets the requested uid with the server's nickname and photo,
        // and the player table is updated or inserted so later getUserInfoById calls find it
        // locally. Network errors and non-200 codes change nothing.
        mHttp.queryUserInfo(uid, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject json) throws JSONException {
                LogUtil.d(TAG, "getPersonalData");
                try {
                    String cryEventContent = DES.decryptDES(json.getString("data"));
                    LogUtil.d(TAG, "data:" + cryEventContent);

                    JSONObject jsonObject = new JSONObject(cryEventContent);
                    String code = jsonObject.getString("code");
                    if (code.equals("200")) {
                        if (!jsonObject.isNull("info")) {
                            JSONObject object = jsonObject.getJSONObject("info");
                            com.zenvavex.AiQiuMi.sqlmanager.model.UserInfo mUserInfo = Parser.parseOtherLogin(object);
                            UserInfo mInfo = new UserInfo(uid, mUserInfo.getNickname(), Util.getMyUri(mUserInfo.getPhoto()));
                            refreshUserInfo(mInfo);
                            DataBaseUtil.updateOrInsertPlayerInfo(mContext, uid, mUserInfo.getNickname(), mUserInfo.getPhoto());
                            LogUtil.d(TAG, "更新人员的数据到数据库");
                        }
                    } else {
                        String message = jsonObject.getString("message");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
            }

            @Override
            public void onHttpErr(String error) {

            }
        });
    }

    /**
     * parseLastMessageInfo runs on every 200 reply; the notice-update broadcast is sent only when
     * info.list has at least one item. An "info" without "list" throws into the catch after
     * parsing has already run, so no broadcast goes out.
     */
    private void getLastMessage(String update_time) {
        mHttp.getLastMessage(update_time, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject json) throws JSONException {
                LogUtil.d(TAG, "getLastMessage");
                try {
                    String cryEventContent = DES.decryptDES(json.getString("data"));
                    LogUtil.d(TAG, "data:" + cryEventContent);

                    JSONObject jsonObject = new JSONObject(cryEventContent);
                    String code = jsonObject.getString("code");
                    if (code.equals("200")) {
                        Parser.parseLastMessageInfo(jsonObject, mContext);
                        if (!jsonObject.isNull("info")) {
                            JSONObject info = jsonObject.getJSONObject("info");
                            JSONArray team = info.getJSONArray("list");
                            if (team.length() >= 1) {
                                BroadUtil.sendBroadReceiverWithNoData(mContext, "com.zenvavex.AiQiuMi.notice.update");
                            }
                        }
                    } else {
                        String message = jsonObject.getString("message");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
            }

            @Override
            public void onHttpErr(String error) {

            }
        });
    }

    /**
     * 刷新用户缓存数据。
     *
     * @param userInfo 要刷新的 UserInfo
     */
    public void refreshUserInfo(UserInfo userInfo) {
        // A null userInfo, or no client instance, throws IllegalArgumentException, so callers must
        // pass a built object; when RongIM has no instance, the cache refresh is skipped without
        // error.
        if (userInfo == null || RongIMClient.getInstance() == null) {
            throw new IllegalArgumentException();
        }
        if (RongIM.getInstance() != null) {
            LogUtil.d(TAG, "刷新缓存userinfo的数据");
            RongIM.getInstance().refreshUserInfoCache(userInfo);
        }
    }

    /**
     * 设置 rong extension module。
     */
    private void setInputProvider() {
        RongIM.setOnReceiveMessageListener(this);
        // Only the first DefaultExtensionModule found is replaced by SealExtensionModule; a null
        // list, or one without a default module, leaves the registered modules as they are.
        List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
        IExtensionModule defaultModule = null;
        if (moduleList != null) {
            for (IExtensionModule module : moduleList) {
                if (module instanceof DefaultExtensionModule) {
                    defaultModule = module;
                    break;
                }
            }
            if (defaultModule != null) {
                RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
                RongExtensionManager.getInstance().registerExtensionModule(new SealExtensionModule());
            }
        }

    }

    private Bitmap getAppIcon() {
        Drawable d = RongContext.getInstance().getApplicationInfo().loadIcon(RongContext.getInstance().getPackageManager());
        return ((BitmapDrawable) d).getBitmap();


    }

    /**
     * 接收实时或离线消息。
     */
    @Override
    public boolean onReceived(Message message, int left) {

        // Registered handlers are told first, with the whole SDK Message as obj, before any
        // type-specific logging; this happens for every received message, whatever its type.
        handleEvent(MESSAGE_ARRIVED, message);

        MessageContent messageContent = message.getContent();
        if (messageContent instanceof TextMessage) {//文本消息
            LogUtil.d(TAG, "onReceived-TextMessage:" + ((TextMessage) messageContent).getContent());
        } else if (messageContent instanceof ImageMessage) {//图片消息
            LogUtil.d(TAG, "onReceived-ImageMessage:" + ((ImageMessage) messageContent).getRemoteUri());
        } else if (messageContent instanceof VoiceMessage) {//语音消息
            LogUtil.d(TAG, "onReceived-voiceMessage:" + ((VoiceMessage) messageContent).getUri().toString());
        } else if (messageContent instanceof RichContentMessage) {//图文消息
            LogUtil.d(TAG, "onReceived-RichContentMessage:" + ((RichContentMessage) messageContent).getContent());
        } else if (messageContent instanceof InformationNotificationMessage) {//小灰条消息
            Log.e(TAG, "onReceived-informationNotificationMessage:" + ((InformationNotificationMessage) messageContent).getMessage());
        } else if (messageContent instanceof DiscussionNotificationMessage) {
            // Discussion notifications are the only type that triggers work beyond logging: the
            // discussion is fetched again so its cached copy, name included, is replaced.
            DiscussionNotificationMessage discussionNotificationMessage =
                    (DiscussionNotificationMessage) messageContent;
            LogUtil.d(TAG, "onReceived-discussionNotificationMessage:getExtra;" + discussionNotificationMessage.getOperator());
            setDiscussionName(message.getTargetId());

        } else if (messageContent instanceof CustomizeMessage) {
            CustomizeMessage stickerMessage = (CustomizeMessage) messageContent;
        }

        // Returns false for every message type.
        return false;
    }


    /**
     * Does nothing when the IM kit or its client is missing; on success the fetched discussion
     * replaces the cached one, and errors are ignored.
     */
    private void setDiscussionName(String targetID) {//加群消息，重新获取讨论组数据
        if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null)
            RongIM.getInstance().getRongIMClient().getDiscussion(targetID, new RongIMClient.ResultCallback<Discussion>() {
                @Override
                public void onSuccess(Discussion discussion) {
                    RongIM.getInstance().refreshDiscussionCache(discussion);
                    Log.i(TAG, "------discussion.getName---" + discussion.getName());
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {

                }
            });
    }


    /**
     * 此方法会在消息发送之前回调。
     *
     * @param message
     * @return
     */
    @Override
    public Message onSend(Message message) {
        // Only text content is logged, with the message extra; the same message object is returned
        // unchanged, so nothing is altered before sending.
        MessageContent messageContent = message.getContent();
        if (messageContent instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) messageContent;
            Log.e("RongSend", "--onSend:" + textMessage.getContent() + ", extra=" + message.getExtra());
        }
        return message;
    }

    /**
     * 消息发送后
     *
     * @param message 消息实体。
     * @return
     */
    @Override
    public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {

        Log.e("RongSend", "onSent:" + message.getObjectName() + ", extra=" + message.getExtra());

        // Only failed sends are checked, and only REJECTED_BY_BLACKLIST gives the user feedback;
        // the chat room, discussion and group codes fall through silently.
        if (message.getSentStatus() == Message.SentStatus.FAILED) {
            if ((sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_CHATROOM)) {
                //不在聊天室
            } else if ((sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_DISCUSSION)) {
                //不在讨论组
            } else if ((sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_GROUP)) {
                //不在群组
            } else if ((sentMessageErrorCode == RongIM.SentMessageErrorCode.REJECTED_BY_BLACKLIST)) {
                //你在他的黑名单中
                ToastUtil.showShortToast(mContext, "你在对方的黑名单中");

            }
        }
        // The per-type logging below runs for successful and failed sends alike.
        MessageContent messageContent = message.getContent();
        if (messageContent instanceof TextMessage) {//文本消息
            TextMessage textMessage = (TextMessage) messageContent;
            Log.e(TAG, "onSent-TextMessage:" + textMessage.getContent());
        } else if (messageContent instanceof ImageMessage) {//图片消息
            ImageMessage imageMessage = (ImageMessage) messageContent;
            LogUtil.d(TAG, "onSent-ImageMessage:" + imageMessage.getRemoteUri());
        } else if (messageContent instanceof VoiceMessage) {//语音消息
            VoiceMessage voiceMessage = (VoiceMessage) messageContent;
            LogUtil.d(TAG, "onSent-voiceMessage:" + voiceMessage.getUri().toString());
        } else if (messageContent instanceof RichContentMessage) {//图文消息
            RichContentMessage richContentMessage = (RichContentMessage) messageContent;
            LogUtil.d(TAG, "onSent-RichContentMessage:" + richContentMessage.getContent());
        } else {
            // 其他消息，自己来判断处理
            LogUtil.d(TAG, "onSent-其他消息，自己来判断处理");
        }
        return false;
    }

    /**
     * 当点击用户头像后执行。
     *
     * @param context          上下文。
     * @param conversationType 会话类型。
     * @param user             被点击的用户的信息。
     * @return 如果用户自己处理了点击后的逻辑，则返回true, 否则返回false, 由SDK来处理逻辑。
     */
    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user) {
        // Only public-service conversations with a known user open the service profile. False is
        // returned in every case, so the SDK still applies its own handling after this.
        if (user != null && ((conversationType.equals(Conversation.ConversationType.PUBLIC_SERVICE)) || (conversationType.equals(Conversation.ConversationType.APP_PUBLIC_SERVICE)))) {
            RongIM.getInstance().startPublicServiceProfile(mContext, conversationType, user.getUserId());
        }
        return false;
    }

    /**
     * 当长按用户头像后执行。
     *
     * @param context          上下文。
     * @param conversationType 会话类型。
     * @param user             被点击的用户的信息。
     * @return 如果用户自己处理了点击后的逻辑，则返回 true, 否则返回 false, 由SDK来处理逻辑。
     */
    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user) {
        // Returning true means the SDK's own avatar long-press handling never runs.
        Log.e(TAG, "----onUserPortraitLongClick");
        return true;
    }


    /**
     * 当点击消息时执行。
     *
     * @param context 上下文。
     * @param view    触发点击的View。
     * @param message 被点击的消息的实体信息。
     * @return 如果用户自己处理了点击后的逻辑，则返回 true, 否则返回 false, 由SDK来处理逻辑。
     */
    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        // Clicks are only logged per content type, then left to the SDK by returning false;
        // location and image clicks get no handling of their own.
        Log.e(TAG, "----ImageMessage");
        if (message.getContent() instanceof LocationMessage) {
        } else if (message.getContent() instanceof RichContentMessage) {
            RichContentMessage mRichContentMessage = (RichContentMessage) message.getContent();
            LogUtil.d("Begavior", "extra:" + mRichContentMessage.getExtra());
            Log.e(TAG, "----RichContentMessage-------");
        } else if (message.getContent() instanceof ImageMessage) {
            ImageMessage imageMessage = (ImageMessage) message.getContent();
        } else if (message.getContent() instanceof PublicServiceMultiRichContentMessage) {
            Log.e(TAG, "----PublicServiceMultiRichContentMessage-------");
        } else if (message.getContent() instanceof PublicServiceRichContentMessage) {
            Log.e(TAG, "----PublicServiceRichContentMessage-------");
        }
        LogUtil.d("Begavior", message.getObjectName() + ":" + message.getMessageId());

        return false;
    }

    /**
     * 当长按消息时执行。
     *
     * @param context 上下文。
     * @param view    触发点击的View。
     * @param message 被点击的消息的实体信息。
     * @return 如果用户自己处理了点击后的逻辑，则返回 true, 否则返回 false, 由SDK来处理逻辑。
     */
    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        // Logs the long press and leaves it to the SDK, as link clicks below are too.
        Log.e(TAG, "----onMessageLongClick");
        return false;
    }

    @Override
    public boolean onMessageLinkClick(Context context, String s) {
        return false;
    }

    /**
     * 当连接状态发生变化时的回调
     * See Also:{{@link RongIMClient.ConnectionStatusListener.ConnectionStatus}}.
     *
     * @param connectionStatus 连接状态。
     */
    @Override
    public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
        // Only KICKED_OFFLINE_BY_OTHER_CLIENT is acted on; every other status is just logged.
        LogUtil.d(TAG, "onChanged:" + connectionStatus);
        if (connectionStatus.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT)) {
            // User data is cleared first, while getUserInfo still holds the login type that
            // clearEaseUtilsData reads; then cookies and WebView databases go, then every open
            // activity is finished.
            clearEaseUtilsData();
            clearWebViewCache();
            FootballApplication.getInstance().destoryAllActivity();
            Intent intent = new Intent();
            intent.setClass(mContext, LoginMainActivity.class);
            // The extra marks this login-screen start as caused by the kick.
            intent.putExtra("is_kick", true);
            // NEW_TASK is needed because mContext need not be an Activity, and all activities were
            // just destroyed.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    // 设置推送的别名和标签（标签为球队 id）
    public void setPush(List<TeamInfo> list) {
        // LinkedHashSet drops repeated team ids and keeps list order, so teams with ids "5", "7",
        // "5" give the tags {"5", "7"}.
        Set<String> tags = new LinkedHashSet<String>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                tags.add(list.get(i).getTeam_id());
            }
        }
        // The alias is Constants.uid, which must already be set. Both calls use sequence number 1,
        // and a null or empty list still sends an empty tag set.
        JPushInterface.setAlias(mContext, 1, Constants.uid);
        JPushInterface.setTags(mContext, 1, tags);
    }

    /**
     * 会话列表界面 点击头像的监听。
     *
     * @param context          上下文。
     * @param conversationType 会话类型。
     * @param targetId         会话 id。
     * @return true 拦截事件,不再向下执行, false 不拦截，继续执行。
     */
    @Override
    public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String targetId) {
        return false;
    }

    /**
     * 会话列表界面 长按头像的监听
     *
     * @param context          上下文。
     * @param conversationType 会话类型。
     * @param targetId         会话 id。
     * @return true 拦截事件,不再向下执行, false 不拦截，继续执行。
     */
    @Override
    public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String targetId) {
        return false;
    }


    /**
     * 会话列表界面的点击
     *
     * @param context  上下文。
     * @param view     触发点击的View。
     * @param uiConversation     触发点击的会话。
     * @return true 拦截事件,不再向下执行, false 不拦截，继续执行。
     */
    @Override
    public boolean onConversationClick(Context context, View view, UIConversation uiConversation) {
        // The latest message content is inspected only for logging, and false leaves opening the
        // conversation to the SDK.
        MessageContent messageContent = uiConversation.getMessageContent();
        Log.e(TAG, "--------onConversationClick-------");
        if (messageContent instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) messageContent;
            textMessage.getExtra();
        } else if (messageContent instanceof ContactNotificationMessage) {
            Log.e(TAG, "---onConversationClick--ContactNotificationMessage-");
        }
        return false;
    }

    /**
     * 长按会话列表中的 item 时执行。
     *
     * @param context  上下文。
     * @param view     触发点击的View。
     * @param uiConversation     长按时的会话。
     * @return 如果用户自己处理了长按会话后的逻辑，则返回 true, 否则返回 false, 由 SDK 来处理逻辑。
     */
    @Override
    public boolean onConversationLongClick(final Context context, View view,final UIConversation uiConversation) {
        // Private conversations other than the one titled "赛事通知" get a confirmation dialog, and
        // confirming calls removeConversation for that target id. Both branches return true, so
        // the SDK's default long-press handling never runs, whatever the conversation type or
        // title.
        if (uiConversation.getConversationType().equals(Conversation.ConversationType.PRIVATE)) {
            if (!uiConversation.getUIConversationTitle().equals("赛事通知")) {
                ProgressDialogUtil.createCommonCancleOrSureDialog(context, "是否要删除这条会话消息？" , false)
                        .setListener(new CommonDialog.OnSubClickListener() {
                            @Override
                            public void onSure() {
                                RongIM.getInstance().getRongIMClient().removeConversation(Conversation.ConversationType.PRIVATE, uiConversation.getConversationTargetId());
                            }
                        });
            }
            return true;
        }
        return true;
    }


    /**
     * Must be set before sendMessage, which stamps this user on every chat-room message and throws
     * without it.
     */
    public static void setCurrentUser(UserInfo user) {
        currentUser = user;
    }

    /**
     * Direct pass-through to the client's connect; the outcome goes only to the given callback.
     */
    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
    }

    private static UserInfo currentUser;
    /**
     * Static, so registrations are independent of the instance; a Handler stays referenced here
     * until its owner calls removeEventHandler.
     */
    private static ArrayList<Handler> eventHandlerList = new ArrayList<Handler>();

    /**
     * A handler already in the list is not added again, so each event reaches it once.
     */
    public static void addEventHandler(Handler handler) {
        if (!eventHandlerList.contains(handler)) {
            eventHandlerList.add(handler);
        }
    }

    public static void removeEventHandler(Handler handler) {
        eventHandlerList.remove(handler);
    }

    /**
     * A fresh android.os.Message is obtained for each handler because a single Message can be
     * queued only once; every handler gets the same what and obj.
     */
    private static void handleEvent(int type, Object data) {
        for (Handler handler : eventHandlerList) {
            android.os.Message msg = android.os.Message.obtain();
            msg.what = type;
            msg.obj = data;
            handler.sendMessage(msg);
        }
    }

    /**
     * Form used for send errors: arg1 carries the SDK error code value and arg2 the reconnect
     * value, which sendMessage passes as 0.
     */
    private static void handleEvent(int type, int error, int nowInReconnect, Object data) {
        for (Handler handler : eventHandlerList) {
            android.os.Message msg = android.os.Message.obtain();
            msg.what = type;
            msg.arg1 = error;
            msg.arg2 = nowInReconnect;
            msg.obj = data;
            handler.sendMessage(msg);
        }
    }

    /**
     * Room id from the last joinChatRoom; quitChatRoom and sendMessage both use it, so only one
     * room is tracked, and it is null before any join.
     */
    private static String currentRoomId;


    public static void joinChatRoom(String roomId, int messageCount, RongIMClient.OperationCallback cb) {
        currentRoomId = roomId;
        RongIMClient.getInstance().joinChatRoom(currentRoomId, messageCount, cb);
    }

    /**
     * Leaves the last joined room; the id is not cleared, so later sendMessage calls still target
     * it.
     */
    public static void quitChatRoom(RongIMClient.OperationCallback cb) {
        RongIMClient.getInstance().quitChatRoom(currentRoomId, cb);
    }

    /**
     * Builds a CHATROOM message for currentRoomId with currentUser attached and null push content
     * and data. Success and failure reach the handlers as MESSAGE_SENT or MESSAGE_SEND_ERROR;
     * onAttached does nothing.
     */
    public static void sendMessage(MessageContent chatroomMessage) {
        if (currentUser == null) {
            throw new RuntimeException("currentUser should not be null.");
        }
        chatroomMessage.setUserInfo(currentUser);
        Message message = Message.obtain(currentRoomId, Conversation.ConversationType.CHATROOM, chatroomMessage);
        RongIMClient.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
                handleEvent(MESSAGE_SENT, message);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                handleEvent(MESSAGE_SEND_ERROR, errorCode.getValue(), 0, message);
            }
        });
    }

    // 融云消息免打扰
    public static void setConverstionNotif(Context content, Conversation.ConversationType conversationType, String mTargetId, boolean isAccept) {
        // isAccept true turns on do-not-disturb and false restores normal notification; the
        // callback only logs which status the SDK confirmed.
        Conversation.ConversationNotificationStatus submitStatus = isAccept?Conversation.ConversationNotificationStatus.DO_NOT_DISTURB:Conversation.ConversationNotificationStatus.NOTIFY;
        RongIM.getInstance().setConversationNotificationStatus(conversationType, mTargetId,submitStatus, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                if(conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB){
                    LogUtil.d("RongDebug", "设置免打扰成功");
                }else if(conversationNotificationStatus == Conversation.ConversationNotificationStatus.NOTIFY){
                    LogUtil.d("RongDebug", "取消免打扰成功");
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtil.d("设置免打扰 ", "设置失败");
            }
        });

    }

    /**
     * 不提供群成员。
     *
     * @param groupId  groupId。
     * @param callback callback
     */
    @Override
    public void getGroupMembers(String groupId, RongIM.IGroupMemberCallback callback) {

    }

    /**
     * 团队 群信息
     *
     * @param groupId String
     * @return Group
     */
    @Override
    public Group getGroupInfo(String groupId) {
        // contains and replace act on every "t_" anywhere in the id, not just a leading one:
        // "t_42" becomes "42", and an id without "t_" is used as it is.
        if (groupId.contains("t_")) {
            team_id = groupId.replace("t_", "");
        } else {
            team_id = groupId;
        }
        LogUtil.d("RongDebug ", team_id);
        // The name arrives asynchronously, so null is returned here every time; getTeamName later
        // puts a Group keyed by the unchanged groupId into the SDK cache.
        getTeamName(team_id, groupId);
        return null;
    }

    /**
     * from is the stripped team id sent to the server; mGroupId is the original SDK group id, used
     * as the cache key.
     */
    private void getTeamName(final String from, final String mGroupId) {
        mHttp.getTeamName(from, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject json) throws JSONException {
                LogUtil.d(TAG, "getTeamName");
                try {
                    String cryEventContent = DES.decryptDES(json.getString("data"));
                    LogUtil.d(TAG, "data:" + cryEventContent);

                    JSONObject jsonObject = new JSONObject(cryEventContent);
                    String code = jsonObject.getString("code");
                    if (code.equals("200")) {
                        if (!jsonObject.isNull("info")) {
                            JSONObject object = jsonObject.getJSONObject("info");
                            // If "team_name" is absent or null, the group gets no name.
                            team_name = null;
                            if (!object.isNull("team_name")) {
                                team_name = object.getString("team_name");
                            }
                            // The portrait URI is null, so cached groups carry only an id and a
                            // name.
                            Group mGroup = new Group(mGroupId, team_name, null);
                            RongIM.getInstance().refreshGroupInfoCache(mGroup);

                        }
                    } else {
                        String message = jsonObject.getString("message");
                        ToastUtil.showLongToast(mContext, message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
            }

            @Override
            public void onHttpErr(String error) {
                ToastUtil.showLongToast(mContext, "网络错误");
            }
        });
    }

    private void startRealTimeLocation(Context context, Conversation.ConversationType conversationType, String targetId) {

    }

    private void joinRealTimeLocation(Context context, Conversation.ConversationType conversationType, String targetId) {

    }

    /**
     * Canonical paths resolve "..", "." and symbolic links, so "../x" under base "/d/web" becomes
     * "/d/x" and fails. The separator added to the base stops a sibling such as "/d/web2/a" from
     * passing a plain prefix test against "/d/web". Any IOException while resolving counts as
     * outside.
     */
    private static boolean isInsideFolder(String baseDir, File target) {
        try {
            File base = new File(baseDir).getCanonicalFile();
            File resolved = target.getCanonicalFile();
            return resolved.equals(base) || resolved.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    // 解压zip包 相关
    private void UnZipFile(Context mContext, String outputDirectory, final String zipName) {

        // Declared before the try so finally can close it; closing the zip stream also closes the
        // asset stream it wraps.
        ZipInputStream inZip = null;

        try {
            InputStream in = mContext.getAssets().open(zipName);
            inZip = new ZipInputStream(in);
            ZipEntry zipEntry = null;
            String szName;
            while ((zipEntry = inZip.getNextEntry()) != null) {
                szName = zipEntry.getName();
                // Entries whose name resolves outside outputDirectory are skipped, and so are
                // entries whose path cannot be resolved. Nothing is written for them.
                if (!isInsideFolder(outputDirectory, new File(outputDirectory, szName))) {
                    continue;
                }
                // Directory entry names end in "/", which is trimmed off; mkdirs also creates any
                // missing parent folders.
                if (zipEntry.isDirectory()) {
                    //获取部件的文件夹名
                    szName = szName.substring(0, szName.length() - 1);
                    File folder = new File(outputDirectory, szName);
                    folder.mkdirs();
                } else {
                    File file = new File(outputDirectory, szName);
                    // createNewFile needs the parent folder to exist, so a file entry listed
                    // before its folder entry throws, and the outer catch ends extraction with the
                    // first-start flag still set.
                    file.createNewFile();
                    // 获取文件的输出流
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        int len;
                        // ZipInputStream.read returns -1 at the end of the current entry, not of
                        // the archive, so this loop copies exactly one entry; finally closes the
                        // file even when a write fails.
                        byte[] buffer = new byte[1024];
                        // 读取（字节）字节到缓冲区
                        while ((len = inZip.read(buffer)) != -1) {
                            // 从缓冲区（0）位置写入（字节）字节
                            out.write(buffer, 0, len);
                            out.flush();
                        }
                    } finally {
                        out.close();
                    }
                }
                // Logged once for each entry written, not once for the archive; skipped entries
                // never reach it.
                LogUtil.d(TAG, "解压缩成功！");
            }
            // This runs once after the whole archive has been read. A zip name containing
            // "mobile" clears the mobile first-run flag. Any other name clears the first-startup
            // flag. An exception skips this, so extraction is tried again later.
            if (zipName.contains("mobile")) {
                FootballApplication.getInstance().saveIsFirstMobile(false);
            } else {
                FootballApplication.getInstance().saveIsFirstStartUp(false);

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The zip stream is closed whether extraction finished, failed partway or failed to
            // open the asset, in which case it is still null.
            if (inZip != null) {
                try {
                    inZip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 添加球队到融云
     * @param uid
     * @param team_id
     */
    public void addTeamRong(String uid, String team_id) {
        // Only a non-200 code gives feedback, as a toast with the server's message; success stays
        // silent.
        mHttp.addTeamRong(uid, team_id, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject json) throws JSONException {
                LogUtil.d("RongDebug", "addTeamRong");
                try {
                    String cryEventContent = DES.decryptDES(json.getString("data"));
                    LogUtil.d("RongDebug", "data:" + cryEventContent);

                    JSONObject jsonObject = new JSONObject(cryEventContent);
                    String code = jsonObject.getString("code");
                    if (!code.equals("200")) {
                        String message = jsonObject.getString("message");
                        ToastUtil.showLongToast(mContext, message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
            }

            @Override
            public void onHttpErr(String error) {
                ToastUtil.showLongToast(mContext, "网络错误");
            }
        });
    }

    /**
     * The name "Web.zip" contains no lowercase "mobile", so UnZipFile clears the first-startup
     * flag, not the mobile one.
     */
    public void zipWebCompression() {
        if (FootballApplication.getInstance().getFirstStartUp()) {
            // 若为第一次启动软件，则解压缩zip包
            LogUtil.d(TAG, "web_path:" + FileConstant.SEP_PATH);
            // Extraction only happens while the first-startup flag is set. UnZipFile clears that
            // flag once the whole archive has been extracted.
            UnZipFile(mContext, FileConstant.SEP_PATH, "Web.zip");

        }
    }

    public void checkWebAppUpdate() {
        // A missing or empty "web_time" falls back to a fixed literal; otherwise the newest update
        // time saved by the last webAppUpdate is sent back to the server. getAliYunData starts
        // right after, without waiting for this request.
        String timestamp = SharedPreferencesUtils.getSharedPreferences(mContext, "web_time"); // 读取系统保存的最后时间戳
        if (TextUtil.isEmpty(timestamp)) {
            webAppUpdate("1495865847");
        } else {
            webAppUpdate(timestamp);
        }
        // 获取阿里云的数据
        getAliYunData();
    }

    // 获取阿里云的数据
    public void getAliYunData() {
        // endPoint and bucketName are saved before Credentials is read, so a missing Credentials
        // key throws into the catch with those two already stored, and the four credential
        // preferences keep their old values. Each value is stored only when its key is present and
        // not null.
        mHttp.getAliYunData(new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject json) throws JSONException {
                LogUtil.d("RongDebug", "getAliYunData");
                try {
                    String cryEventContent = DES.decryptDES(json.getString("data"));

                    JSONObject jsonObject = new JSONObject(cryEventContent);
                    String code = jsonObject.getString("code");
                    if (code.equals("200")) {
                        String info = jsonObject.getString("info");
                        JSONObject object = new JSONObject(info);
                        if (!object.isNull("endPoint")) {
                            endpoint = object.getString("endPoint");
                            SharedPreferencesUtils.saveSharedPreferences(mContext, "endpoint", endpoint);
                        }
                        if (!object.isNull("bucketName")) {
                            bucketName = object.getString("bucketName");
                            SharedPreferencesUtils.saveSharedPreferences(mContext, "bucketName", bucketName);
                        }

                        String Credentials = object.getString("Credentials");
                        JSONObject Credentials_info = new JSONObject(Credentials);
                        if (!Credentials_info.isNull("AccessKeyId")) {
                            accessKeyId = Credentials_info.getString("AccessKeyId");
                            SharedPreferencesUtils.saveSharedPreferences(mContext, "accessKeyId", accessKeyId);

                        }
                        if (!Credentials_info.isNull("AccessKeySecret")) {
                            accessKeySecret = Credentials_info.getString("AccessKeySecret");
                            SharedPreferencesUtils.saveSharedPreferences(mContext, "accessKeySecret", accessKeySecret);

                        }
                        if (!Credentials_info.isNull("SecurityToken")) {
                            securityToken = Credentials_info.getString("SecurityToken");
                            SharedPreferencesUtils.saveSharedPreferences(mContext, "securityToken", securityToken);

                        }
                        if (!Credentials_info.isNull("Expiration")) {
                            expiration = Credentials_info.getString("Expiration");
                            SharedPreferencesUtils.saveSharedPreferences(mContext, "expiration", expiration);

                        }

                    } else {
                        String message = jsonObject.getString("message");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
            }

            @Override
            public void onHttpErr(String error) {
            }
        });
    }

    public void rongLogin() {
        // A switch to another account always initialises the SDK again; for the same account the
        // SDK is initialised only while RIMLogic reports it uninitialised, otherwise only a log
        // line is written.
        if (Constants.isOtherAccount) {
            RIMLogic.getInstances(FootballApplication.getInstance()).initlizeSDK();
            LogUtil.d("RongDebug", "login 重新登录");
        } else {
            if(!RIMLogic.getInstances(FootballApplication.getInstance()).initlized){
                RIMLogic.getInstances(FootballApplication.getInstance()).initlizeSDK();
                LogUtil.d("RongDebug", "login 融云连接");

            }else{
                LogUtil.d("RongDebug", "login 融云未连接");

            }
        }
    }

    /**
     * os is passed to the server unchanged; files go under MOBILE_PATH and the newest time is
     * saved as "mobile_time".
     */
    public void updateMobile(final String os) {
        mHttp.updateMobile(os, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject json) throws JSONException {
                LogUtil.d("RongDebug", "updateMobile");

                try {
                    String cryEventContent = DES.decryptDES(json.getString("data"));
                    LogUtil.d("RongDebug", "data:" + cryEventContent);
                    JSONObject jsonObject = new JSONObject(cryEventContent);
                    String code = jsonObject.getString("code");
                    // The list is cleared before the code check, so a non-200 reply also leaves it
                    // empty.
                    mobileBeanList.clear();
                    if (code.equals("200")) {
                        if (!jsonObject.isNull("info")) {
                            JSONArray info = jsonObject.getJSONArray("info");
                            for (int i = 0; i < info.length(); i++) {
                                JSONObject object = info.getJSONObject(i);
                                WebBean mWebBean = Parser.parseWebBean(object);
                                mobileBeanList.add(mWebBean);

                            }
                        }
                        if (mobileBeanList != null && mobileBeanList.size() > 0) {
                            LogUtil.d(TAG, "mobileBeanList:" + mobileBeanList.size());
                            for (int i = 0; i < mobileBeanList.size(); i++) {
                                WebBean mWebBean = mobileBeanList.get(i);
                                // Entries whose path would resolve outside MOBILE_PATH are
                                // skipped. The path is joined by plain string concatenation, so
                                // any separator has to come from one of the two parts.
                                if (mWebBean != null && isInsideFolder(FileConstant.MOBILE_PATH, new File(FileConstant.MOBILE_PATH + mWebBean.getPath()))) {
                                    web_type = mWebBean.getType();
                                    if (web_type == 2) {// 类型 2 只建立目录，其余类型下载
                                        File dir = new File(FileConstant.MOBILE_PATH + mWebBean.getPath());
                                        if (!FileUtils.isFileExist(dir)) {
                                            dir.mkdirs();

                                        }
                                    } else {
                                        // The download address is a fixed remote base followed by
                                        // the same relative path.
                                        String mobile_url = "https://files.example/public/mobile/" + mWebBean.getPath();
                                        Util.downloadFile(mobile_url, FileConstant.MOBILE_PATH, mWebBean);
                                    }

                                }
                            }
                            // Sorted newest first by update time, so index 0 holds the largest:
                            // times 100, 300, 200 become 300, 200, 100 and "300" is saved. Skipped
                            // entries still count, because the whole parsed list is sorted.
                            Collections.sort(mobileBeanList, new Comparator<WebBean>() {
                                public int compare(WebBean first, WebBean second) {
                                    Integer count1 = first.getUpdate_time_int();
                                    Integer count2 = second.getUpdate_time_int();
                                    return count2.compareTo(count1);
                                }


                            });
                            SharedPreferencesUtils.saveSharedPreferences(mContext, "mobile_time", mobileBeanList.get(0).getUpdate_time_int() + "");

                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
            }

            @Override
            public void onHttpErr(String error) {

            }
        });
    }

    /**
     * Same flow as updateMobile, but against WEB_PATH and another remote base; the newest time
     * goes to "web_time", which checkWebAppUpdate sends on its next run.
     */
    public void webAppUpdate(String timestamp) {
        mHttp.webAppUpdate(timestamp, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject json) throws JSONException {
                LogUtil.d("RongDebug", "webAppUpdate");

                try {
                    String cryEventContent = DES.decryptDES(json.getString("data"));
                    LogUtil.d("RongDebug", "data:" + cryEventContent);

                    JSONObject jsonObject = new JSONObject(cryEventContent);
                    String code = jsonObject.getString("code");
                    // Cleared before the code check, so a failed reply leaves the list empty and
                    // "web_time" unchanged.
                    webBeanList.clear();
                    if (code.equals("200")) {
                        if (!jsonObject.isNull("info")) {
                            JSONArray info = jsonObject.getJSONArray("info");
                            for (int i = 0; i < info.length(); i++) {
                                JSONObject object = info.getJSONObject(i);
                                WebBean mWebBean = Parser.parseWebBean(object);
                                webBeanList.add(mWebBean);
                            }
                        }
                        if (webBeanList != null && webBeanList.size() > 0) {
                            LogUtil.d(TAG, "webBeanList:" + webBeanList.size());
                            for (int i = 0; i < webBeanList.size(); i++) {
                                WebBean mWebBean = webBeanList.get(i);
                                // The same containment check as in updateMobile, here against
                                // WEB_PATH.
                                if (mWebBean != null && isInsideFolder(FileConstant.WEB_PATH, new File(FileConstant.WEB_PATH + mWebBean.getPath()))) {
                                    web_type = mWebBean.getType();
                                    if (web_type == 2) {// 类型 2 只建立目录，其余类型下载
                                        File dir = new File(FileConstant.WEB_PATH + mWebBean.getPath());
                                        if (!FileUtils.isFileExist(dir)) {
                                            dir.mkdirs();

                                        }
                                    } else {
                                        String web_url = "https://files.example/webapps/site/" + mWebBean.getPath();
                                        Util.downloadFile(web_url, FileConstant.WEB_PATH, mWebBean);
                                    }

                                }
                            }
                            // Descending order puts the largest update time first; that value
                            // becomes the next request's timestamp.
                            Collections.sort(webBeanList, new Comparator<WebBean>() {
                                public int compare(WebBean first, WebBean second) {
                                    Integer count1 = first.getUpdate_time_int();
                                    Integer count2 = second.getUpdate_time_int();
                                    return count2.compareTo(count1);
                                }
                            });
                            SharedPreferencesUtils.saveSharedPreferences(mContext, "web_time", webBeanList.get(0).getUpdate_time_int() + "");

                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
            }

            @Override
            public void onHttpErr(String error) {

            }
        });
    }

    // 清除用户数据
    public void clearEaseUtilsData() {
        // obj[2] holds the login type as an Integer; 0 calls delUserInfo(false), and any other
        // value calls delUserInfo(true).
        Object[] obj = FootballApplication.getInstance().getUserInfo();
        int loginType = (Integer) obj[2];
        LogUtil.d(TAG, "loginType333333333:" + loginType);
        if (loginType == 0) {
            FootballApplication.getInstance().delUserInfo(false);
        } else {
            FootballApplication.getInstance().delUserInfo(true);
        }
        // Resets "update_time" to "0" so the next updateMessage requests messages from the start.
        SharedPreferencesUtils.saveSharedPreferences(mContext, "update_time", "0");
        UserInfoDBManage.shareManage(mContext).deleteAllLog();
        PlayerInfoDBManage.shareManage(mContext).deleteAllLog();
        TeamInfoDBManage.shareManage(mContext).deleteAllLog();
        EaseUtils.saveRongMessageNum(mContext, 0);
        // Also empties the token preference, drops the in-memory user and sets Constants.uid to
        // "0", which a later setPush would use as the alias.
        SharedPreferencesUtils.saveSharedPreferences(mContext, "token", "");
        FootballApplication.userInfo = null;
        Constants.uid = "0";
    }

    public void clearWebViewCache() {

        //清除会话 cookie
        CookieSyncManager.createInstance(mContext);
        // createInstance must run before CookieSyncManager.getInstance, which otherwise throws
        // IllegalStateException; only session cookies are removed, and persistent ones stay.
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().removeSessionCookie();
        CookieSyncManager.getInstance().sync();

        //删除 WebView 数据库
        mContext.deleteDatabase("webview.db");
        // Deletes the WebView database files by name; when a file does not exist, deleteDatabase
        // just returns false.
        mContext.deleteDatabase("webviewCache.db");
    }
}
