/*
 * Gathers static helpers that the app's screens call for login checks, locally stored followed
 * teams, share sheets, date and score text parsing, image loading and compression, red-dot alert
 * bookkeeping and WebView cookies. Several methods share the "app_system" SharedPreferences store:
 * a message string, a comma-joined list of followed team ids, and integer flags written when
 * alerts arrive. The TeamAlert table, opened through DbUtils with AiQiuMiDBConfig, holds per-team
 * and per-user alert rows. dealTeamAlert raises flags; cancleRedAlert deletes one and then lets
 * dealTeamAlert(String, Context) drop the team's ALL row once neither the BATTLE nor the
 * INNER_CIRCLE flag remains. Login state comes from AiQiuMiApplication, so the Context or Activity
 * passed in must belong to that application.
 */
package com.zenvavex.AiQiuMi.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.utils.MD5;
import com.ralvarex.db.DbUtils;
import com.ralvarex.db.sqlite.Selector;
import com.ralvarex.db.sqlite.WhereBuilder;
import com.ralvarex.exception.DbException;
import com.ralvarex.file.SharedPreferencesUtils;
import com.ralvarex.file.ZdfFileUtils;
import com.ralvarex.string.ZdfStringUtils;
import com.ralvarex.util.DeviceInfo;
import com.ralvarex.util.LogUtils;
import com.ralvarex.util.album.ImageItem;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.CateporyTeam;
import com.zenvavex.AiQiuMi.bean.Match;
import com.zenvavex.AiQiuMi.bean.Team;
import com.zenvavex.AiQiuMi.bean.TeamAlert;
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.db.AiQiuMiDBConfig;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.net.SimpleProcesserCallBack;
import com.zenvavex.AiQiuMi.reciver.AiQiuMiMessageReciver;
import com.zenvavex.AiQiuMi.sso.sina.SinaWeibo;
import com.zenvavex.AiQiuMi.sso.wx.WeiXin;
import com.zenvavex.AiQiuMi.ui.SwtichLoginAndRegisterActivity;
import com.zenvavex.AiQiuMi.ui.UserCenterActivity;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.comment.EmptyView;
import com.zenvavex.AiQiuMi.ui.home.message.PersonTeamCircleListActivity;
import com.zenvavex.AiQiuMi.ui.home.user.FriendInforActivity;
import com.zenvavex.AiQiuMi.ui.team.CreatedTeamSucceed;
import com.zenvavex.AiQiuMi.ui.team.PersonalTeamActivity;
import com.zenvavex.AiQiuMi.ui.team.ShareInsideActivity;
import com.zenvavex.AiQiuMi.ui.team.TeamDetailActivity;
import com.zenvavex.AiQiuMi.ui.views.ActionSheet;
import com.zenvavex.AiQiuMi.ui.views.xlistview.VerticalImageSpan;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields, and every member is a static method, so calls go through the class name.
 * TargetApi(HONEYCOMB) tells lint that the platform calls here may assume Honeycomb or later.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
 public class CommonMethod
{

    /**
     * Linear scan that returns the position of the first element equal to item by item.equals, or
     * -1 when nothing matches or the array is empty. For item "b" in {"a","b","b"} the loop stops
     * at index 1. item must not be null because equals is called on it; null array elements are
     * tolerated because they are only passed as the argument.
     */
    public static <T> int getItemIndexInArray(T item, T[] array) {
        int index = -1;
        for (int i = 0; i < array.length; i++) {
            if (item.equals(array[i])) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Reads the login flag from the AiQiuMiApplication instance. When the user is not logged in,
     * it opens SwtichLoginAndRegisterActivity as a side effect before returning false. A caller
     * can therefore gate an action with one if statement, and the login screen will already have
     * been launched.
     */
    public static boolean isLogin(Activity activity){
        boolean isLogin = ((AiQiuMiApplication)activity.getApplicationContext()).isLogin();
        if(!isLogin){
            activity.startActivity(new Intent(activity, SwtichLoginAndRegisterActivity.class));
        }
        return isLogin;
    }

    /**
     * Returns the raw string saved under the message key of the "app_system" preferences;
     * saveMessageData and deleteMessageData write the same key.
     */
    public static String getMessageData(Context ctx) {
        SharedPreferencesUtils sharedPreferencesUtils = SharedPreferencesUtils.getInstance(ctx, "app_system");
        return sharedPreferencesUtils.getString(PreferencesKeyMenu.message.name());
    }
    
    /**
     * Overwrites the message key in the "app_system" store with value; the new value is not merged
     * with the earlier content.
     */
    public static void saveMessageData(Context ctx,String value) {
        SharedPreferencesUtils sharedPreferencesUtils = SharedPreferencesUtils.getInstance(ctx, "app_system");
        String messageStr = sharedPreferencesUtils.getString(PreferencesKeyMenu.message.name());
        messageStr=value;
        sharedPreferencesUtils.putString(PreferencesKeyMenu.message.name(), messageStr);
    }
    
    /**
     * Splits the comma-joined followed-team string into a new mutable list;
     * removeAttentionTeam2LocalCache relies on this when it removes from the result. An empty or
     * missing value gives an empty list. "12,34" gives ["12","34"], and "12" gives ["12"]. The
     * split path runs only when the first comma is after position 0, so a value such as ",12" is
     * kept as the single element ",12".
     */
    public static List<String> getLoaclFavTeamIds(Context ctx) {
        SharedPreferencesUtils sharedPreferencesUtils = SharedPreferencesUtils.getInstance(ctx, "app_system");
        String favTeamsStr = sharedPreferencesUtils.getString(PreferencesKeyMenu.favTeamsArray.name());
        List<String> favTeamsListIds = new ArrayList<String>();
        if(!TextUtils.isEmpty(favTeamsStr)){
            if(favTeamsStr.indexOf(",") > 0){
                String[] favTeamsArray = favTeamsStr.split(",");
                for (String teamId : favTeamsArray){
                    favTeamsListIds.add(teamId);
                }
                return favTeamsListIds;
            }else{
                favTeamsListIds.add(favTeamsStr);
            }
        }
        return favTeamsListIds;
    } 
    
    
    /**
     * Clears the message key by writing an empty string, and skips the write when the stored value
     * is already empty or absent.
     */
    public static void deleteMessageData(Context ctx){
        SharedPreferencesUtils sharedPreferencesUtils = SharedPreferencesUtils.getInstance(ctx, "app_system");
        String messageStr = sharedPreferencesUtils.getString(PreferencesKeyMenu.message.name());
        if(!TextUtils.isEmpty(messageStr)){
            sharedPreferencesUtils.putString(PreferencesKeyMenu.message.name(), "");
        }
    }
    
    
    /**
     * Appends the team's weiba_id to the comma-joined followed-team string unless it is already in
     * the list, so ids stay unique. With "12" stored, adding 34 gives "12,34", and adding 12 again
     * leaves "12". When nothing is stored yet, the id becomes the whole value with no leading
     * comma, which getLoaclFavTeamIds' comma test depends on.
     */
    public static void addAttentionTeam2LocalCache(Context ctx, Team team){
        SharedPreferencesUtils sharedPreferencesUtils = SharedPreferencesUtils.getInstance(ctx, "app_system");
        String favTeamsStr = sharedPreferencesUtils.getString(PreferencesKeyMenu.favTeamsArray.name());
        if(TextUtils.isEmpty(favTeamsStr)){
            favTeamsStr = team.weiba_id;
        }else if(!getLoaclFavTeamIds(ctx).contains(team.weiba_id)){
            favTeamsStr += "," + team.weiba_id;
        }
        sharedPreferencesUtils.putString(PreferencesKeyMenu.favTeamsArray.name(), favTeamsStr);
    }
    
    /**
     * Rebuilds the stored string without the team's weiba_id. The id list is reloaded, the
     * matching entry is removed with List.remove(Object), and the rest is joined with commas.
     * Removing 12 from "12,34" stores "34"; removing the last id stores an empty string. Nothing
     * is written when the store is already empty.
     */
    public static void removeAttentionTeam2LocalCache(Context ctx, Team team){
        SharedPreferencesUtils sharedPreferencesUtils = SharedPreferencesUtils.getInstance(ctx, "app_system");
        String favTeamsStr = sharedPreferencesUtils.getString(PreferencesKeyMenu.favTeamsArray.name());
        if(!TextUtils.isEmpty(favTeamsStr)){
            List<String> favTeamIds = getLoaclFavTeamIds(ctx);
            favTeamIds.remove(team.weiba_id);
            favTeamsStr = TextUtils.join(",", favTeamIds);
           
            sharedPreferencesUtils.putString(PreferencesKeyMenu.favTeamsArray.name(), favTeamsStr);
        }
    }

    /**
     * Resets the followed-team list to an empty string; attetionTeamsUploadServer calls it after
     * the local ids are either discarded or uploaded.
     */
    public static void clearLoaclFavTeamsCache(Context ctx){
        SharedPreferencesUtils sharedPreferencesUtils = SharedPreferencesUtils.getInstance(ctx, "app_system");
        sharedPreferencesUtils.putString(PreferencesKeyMenu.favTeamsArray.name(), "");
    }
    
    /**
     * Loads full Team rows for the locally followed ids with a single IN query on weiba_id. Ids
     * with no matching row are simply absent from the result. A DbException or an empty id list
     * gives an empty list rather than null, so callers can iterate without a null check.
     */
    public static List<Team> getLoaclFavTeams(Context ctx) {
        List<Team> favTeams  = null;
        List<String> favTeamsIds = getLoaclFavTeamIds(ctx);
        if(favTeamsIds != null && favTeamsIds.size() != 0){
            DbUtils dbUtils = DbUtils.create(new AiQiuMiDBConfig(ctx));
            try {
                favTeams = dbUtils.findAll(Selector.from(Team.class).where("weiba_id","IN", favTeamsIds));
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        if(favTeams == null){
            favTeams = new ArrayList<Team>();
        }
        return favTeams;
    }

    /**
     * Offers to move teams followed while logged out onto the server; nothing is shown when no
     * local ids exist. The ids are captured before the dialog appears, so later changes to the
     * store do not change what is uploaded.
     */
    public static void attetionTeamsUploadServer(final Activity activity){
        final List<String> teamIds = CommonMethod.getLoaclFavTeamIds(activity);
        if(teamIds != null && !teamIds.isEmpty()){
        	LocalFollowTeamAlertDialog customDialog = new LocalFollowTeamAlertDialog(
        			activity, activity.getString(R.string.upload_attention_team_title),
        			activity.getString(R.string.upload_attention_team_alert), new LocalFollowTeamAlertDialog.OnButtonsClickListener() {
						
						// The confirm callback closes the dialog and drops the local ids without
						// sending any request.
						@Override
						public void confrim(Dialog dlg, View v) {
							dlg.cancel();
							CommonMethod.clearLoaclFavTeamsCache(dlg.getContext());
						}
						
						@Override
						public void cancel(Dialog dlg, View v) {
							// The cancel callback uploads the ids: they are joined with commas, so
							// ["12","34"] becomes "12,34", and sent as the last argument of the
							// attention request.
							final String wids = TextUtils.join(",", teamIds);
							// getOwnerActivity returns the activity set by setOwnerActivity below,
							// so that call must happen before show. The activity passed in must
							// also be a BaseActivity, or this cast fails.
							BaseActivity baseActivity = (BaseActivity) dlg.getOwnerActivity();
							AppRequest.StartAttentionCirlceRequest(baseActivity, null, new SimpleProcesserCallBack<String>(baseActivity) {
                                @Override
                                public void connnectFinish(String url, int backStatus, String response, String msg) {
                                	super.connnectFinish(url, backStatus, response, msg);
                                	// Runs inside connnectFinish after the superclass handling.
                                	// backStatus is not inspected here, so the local ids are
                                	// cleared and the upload broadcast is sent whatever its value.
                                	CommonMethod.clearLoaclFavTeamsCache(activity);
                                	LocalBroadcastManager.getInstance(activity.getApplicationContext()).sendBroadcast(AiQiuMiMessageReciver.getUploadAttentionTeamIntent());
                                }
                                
                            }, wids);
							dlg.cancel();
						}
					});
        	// With cancelable false, neither the back key nor a touch outside closes the dialog,
        	// so the user has to press one of its two buttons.
        	customDialog.setCancelable(false);
        	customDialog.setOwnerActivity(activity);
            customDialog.show();
        }
    }

    /**
     * Turns a JSON array of circle objects into one clickable run of text per entry. Each entry
     * must carry a "name"; "id", "team_id" and "source" are read only when the text is tapped. If
     * parsing throws at some index, entries already appended stay and the rest are dropped. An
     * empty or null input returns an empty builder.
     */
    public static SpannableStringBuilder getAttetionCircleNames(final Activity activity, String circleNames) {
        final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if(!TextUtils.isEmpty(circleNames)){
            try {
                JSONArray jsonArray = new JSONArray(circleNames);
                for (int i = 0; i < jsonArray.length(); i++){
                    final JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if(jsonObject != null){
                        final String wname = jsonObject.getString("name");
                        // The name gets two leading and three trailing spaces. The first space is
                        // drawn as the marker image, and the last three spaces are left outside
                        // the clickable span, so a tap past the name does nothing. For the name
                        // "AB" the text is "  AB   " of length 7: the image covers index 0 and the
                        // click span covers indexes 0 to 3.
                        final SpannableString spannableString = new SpannableString("  " + wname + "   ");
                        ClickableSpan clickableSpan = new ClickableSpan() {
                            @Override public void onClick(View widget) {
                                Intent it =null;
                                // source defaults to 0 when it is missing. 0 matches no branch, so
                                // the intent stays null and nothing is launched.
                                int source=jsonObject.optInt("source",0);
                                String teamId="",weiba_id = "";
                                try
                                {
                                    teamId = jsonObject.getString("id");
                                    weiba_id = jsonObject.getString("team_id");
                                }
                                catch (JSONException e)
                                {
                                    e.printStackTrace();
                                }
                                // Sources 1, 3 and 4 open the team detail screen keyed by the
                                // object's "id"; source 2 opens the personal team screen keyed by
                                // "team_id".
                                if(source==1||source==3||source==4)//球队
                                {
                                    
                                    it = new Intent(activity, TeamDetailActivity.class);
                                    it.putExtra("teamId", teamId);
                                }
                                else if(source==2)//队圈
                                {
                                    it = new Intent(activity, PersonalTeamActivity.class);
                                    it.putExtra("wid", weiba_id);
                                }
                                else if(source==3)
                                {
                                    it = new Intent(activity, PersonTeamCircleListActivity.class);
                                    it.putExtra("wid", teamId);
                                    it.putExtra("wname", wname);
                                }
                                // The intent is started only after isLogin passes; a logged-out
                                // tap opens the login screen instead. source is forwarded to the
                                // target as an extra.
                                if(it!=null&& CommonMethod.isLogin(activity))
                                {
                                    it.putExtra("source", source);
                                    activity.startActivity(it);
                                }
                            }


                            // super is not called, so the default link color and underline are not
                            // applied; the gray text color and the circle-name text size are used
                            // instead.
                            @Override public void updateDrawState(TextPaint ds) {
                                ds.setColor(activity.getResources().getColor(R.color.gray_textcolor));//设置颜色
                                ds.setTextSize(activity.getResources().getDimension(R.dimen.circle_item_name_textsize));


                            }
                        };
                        Drawable drawable = activity.getResources().getDrawable(R.drawable.markfrom);
                        // The marker drawable is shrunk by 8 pixels on each axis from its
                        // intrinsic size before it is placed on the first character; a 40x40
                        // drawable gets 32x32 bounds.
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth()-8, drawable.getIntrinsicHeight() - 8);
                        spannableString.setSpan(new VerticalImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(clickableSpan, 0, spannableString.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Entries with an empty name are skipped; their spans are built but thrown
                        // away.
                        if(!TextUtils.isEmpty(wname)){
                            spannableStringBuilder.append(spannableString);
                        }
                    }
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        return spannableStringBuilder;
    }

    /**
     * Copies the camera photo at cameraPicFile into the system MediaStore, then queries the new
     * row for its _ID and DATA path to fill an ImageItem. When the file cannot be found, or the
     * query returns no row, the ImageItem keeps its default field values.
     */
    public static ImageItem getCameraImgItem(Context ctx, String cameraPicFile) {
        ImageItem imageItem = new ImageItem();
        try{
            String uri = MediaStore.Images.Media.insertImage(ctx.getContentResolver(), cameraPicFile, "", "");
            String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
            // insertImage returns the content URI of the inserted image as a string, which is
            // parsed back into a Uri for the query.
            Cursor cur = ctx.getContentResolver().query(Uri.parse(uri), columns, null, null, null);
            if (cur != null && cur.moveToFirst()) {
                imageItem.imageId = cur.getLong(cur.getColumnIndex(MediaStore.Images.Media._ID));
                imageItem.imagePath = cur.getString(cur.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            if (cur != null) {
                cur.close();
            }
        }catch (FileNotFoundException e){
            e.printStackTrace();
        }
        return imageItem;
    }

    /**
     * Three-button share sheet for news. The first button (friend label) calls WeiXin.sendWX with
     * flag false and the fixed share_news_content text instead of content. The second (circle
     * label) passes content with flag true. The third posts to Weibo with title formatted through
     * share_news_title, followed by postUrl and an attribution suffix, together with a fixed
     * download prompt and link.
     */
    public static void showNersShareActionSheet(final Activity activity,FragmentManager fragmentManager
    ,final Bitmap imageBitmap,final String title,final String content,final String postUrl){
        ActionSheet.createBuilder(activity, fragmentManager)
                        .setCancelableOnTouchOutside(true).setCancelButtonTitle(
                R.string.cancel_label)
                .setOtherButtonTitles(activity.getString(R.string.share_weixin_friend_label)
                        , activity.getString(R.string.share_weixin_circle_label)
                        , activity.getString(R.string.share_sina_label))
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                         actionSheet.dismiss();
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        switch (index) {
                            case 0:
                                WeiXin.getInstance(activity.getApplicationContext())
                                        .sendWX(imageBitmap,title,activity.getString(R.string.share_news_content), postUrl,false);
                                break;
                            case 1:
                                WeiXin.getInstance(activity.getApplicationContext())
                                        .sendWX(imageBitmap, title, content, postUrl, true);
                                break;
                            case 2:
                                SinaWeibo sinaWeibo = new SinaWeibo((BaseActivity)activity,null);
                                String newTitle=activity.getString(R.string.share_news_title,title);
                                String newContent=newTitle+postUrl+" (分享自 @示例应用 )";
                                sinaWeibo.sendMessage(imageBitmap, "下载客户端猛戳这里", newContent, "http://www.app.example");
                                break;
                        }
                    }
                }).show();
    
    }

    /**
     * Same three-button layout as showNersShareActionSheet. The friend button passes title and
     * content unchanged, the circle button passes all as the title, and the Weibo text is all
     * followed by postUrl and the attribution suffix. The Weibo case is last in the switch, so it
     * needs no break.
     */
    public static void showShareActicitySheet(final Activity activity,FragmentManager fragmentManager
            ,final Bitmap imageBitmap,final String title,final String content,final String all,final String postUrl){
        ActionSheet.createBuilder(activity, fragmentManager)
                .setCancelableOnTouchOutside(true).setCancelButtonTitle(
                R.string.cancel_label)
                .setOtherButtonTitles(activity.getString(R.string.share_weixin_friend_label)
                        , activity.getString(R.string.share_weixin_circle_label)
                        , activity.getString(R.string.share_sina_label))
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                        actionSheet.dismiss();
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        switch (index) {
                            case 0:
                                WeiXin.getInstance(activity.getApplicationContext()).sendWX(imageBitmap,title,content,postUrl,false);
                                break;
                            case 1:
                                WeiXin.getInstance(activity.getApplicationContext()).sendWX(imageBitmap, all, content, postUrl,true);
                                break;
                            case 2:
                                SinaWeibo sinaWeibo = new SinaWeibo((BaseActivity)activity,null);
                                String newContent=all+postUrl+" (分享自 @示例应用 )";
                                sinaWeibo.sendMessage(imageBitmap, "下载客户端猛戳这里", newContent, "http://www.app.example");
                        }
                    }
                }).show();

    }

    /**
     * Three-button share sheet that passes the arguments through unchanged. Both WeiXin buttons
     * send bitmap, title, content and postUrl and differ only in the final flag. The Weibo button
     * hands them straight to sendMessage, without the attribution suffix or the fixed prompt.
     */
    public static void showShareActionSheet(final Activity activity,FragmentManager fragmentManager
    ,final Bitmap bitmap,final String title,final String content,final String postUrl){
    
    ActionSheet.createBuilder(activity, fragmentManager)
            .setCancelableOnTouchOutside(true).setCancelButtonTitle(
                    R.string.cancel_label)
            .setOtherButtonTitles(activity.getString(R.string.share_weixin_friend_label)
                    , activity.getString(R.string.share_weixin_circle_label)
                    , activity.getString(R.string.share_sina_label))
            .setListener(new ActionSheet.ActionSheetListener() {
                @Override
                public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    actionSheet.dismiss();
                }

                @Override
                public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                    switch (index) {
                        case 0:
                            WeiXin.getInstance(activity.getApplicationContext()).sendWX(bitmap,title,content,postUrl,false);
                            break;
                        case 1:                    	    
                            WeiXin.getInstance(activity.getApplicationContext()).sendWX(bitmap, title, content, postUrl,true);
                            break;
                        case 2:
                            SinaWeibo sinaWeibo = new SinaWeibo((BaseActivity)activity,null);
                            sinaWeibo.sendMessage(bitmap, title, content, postUrl);
                    }
                }
            }).show();

}
    
    

    /**
     * Builds the picker labels for body height: 191 entries from "100CM" to "290CM", where index i
     * holds i + 100, so index 70 is "170CM". The array size must stay equal to 290 - 100 + 1, or
     * the loop writes past the end.
     */
    public static String[] getHeightArr() {
        String[] hegihtArr = new String[191];
        for (int i = 100; i <= 290; i++) {
            hegihtArr[i - 100] = i + "CM";
        }
        return hegihtArr;
    }

    /**
     * Same scheme for weight: 361 entries from "40KG" to "400KG", where index i holds i + 40, so
     * index 30 is "70KG". The size must match 400 - 40 + 1.
     */
    public static String[] getWeightArr() {
        String[] hegihtArr = new String[361];
        for (int i = 40; i <= 400; i++) {
            hegihtArr[i - 40] = i + "KG";
        }
        return hegihtArr;
    }

    /**
     * Adds the recursive sizes of the external app directory and the internal cache directory,
     * then formats the total with ZdfStringUtils.prettyBytes for display.
     */
    public static String getAppCacheSizeStr(Context context) {
        int sumCache = 0;
        sumCache += calculateDirSize(Value.APP_EXTENAL_DIR);
        sumCache += calculateDirSize(context.getCacheDir().getAbsolutePath());
        return ZdfStringUtils.prettyBytes(sumCache);
    }

    /**
     * Returns a file's length, or the recursive sum over a directory's entries. A missing path, an
     * empty directory, or a directory whose listing fails counts as 0. Subdirectories are walked
     * depth-first through this same method, one call per nesting level.
     */
    private static long calculateDirSize(String dir){
        long size = 0;
        File dirFile = new File(dir);
        if(dirFile.exists()){
            if(dirFile.isFile()){
                size = dirFile.length();
            }else if(dirFile.isDirectory()){
                File[] inerFiles = dirFile.listFiles();
                if(inerFiles != null && inerFiles.length != 0){
                    for (File inerFile : inerFiles){
                        size += calculateDirSize(inerFile.getAbsolutePath());
                    }
                }
            }
        }
        return size;
    }

    /**
     * Deletes the external app directory and its contents through ZdfFileUtils, then recreates the
     * directory so later writes find the folder. mkdir creates a single level, so the parent
     * directory must already exist.
     */
    public static void clearAppCahce(){
        File appCacheFile = new File(Value.APP_EXTENAL_DIR);
        ZdfFileUtils.deleteFile(appCacheFile.getAbsolutePath());
        appCacheFile.mkdir();
    }

    /**
     * Returns the home side's share of the two counts as a whole percentage, truncated toward
     * zero. Both zero gives 50, and home zero with a non-zero away count gives 0. Otherwise 3 and
     * 1 give 75, and 1 and 2 give 33 because 33.33 is cast to int.
     */
    public static int compatationSupport(int hCount, int aCount) {
        int precent = 0;
        if (hCount == 0 && aCount != 0)
        {
            precent = 0;
        }
        else if (hCount == 0 && aCount == 0)
        {
            precent = 50;
        }
        else
        {
            double pre = (double)hCount / (hCount + aCount);
             precent = (int)(pre* 100);
        }
        return precent;
    }
    /**
     * 
     * @return VersionCode
     * 
     */
    public static String getAppVersionCode(Context context) {
        // Passes null as the package name, so the lookup below uses this application's own
        // package.
        return getAppVersionCode(context, null);
    }

    /**
     * 
     * @param pkgName
     *            程序包名称,如果为null表示获取自己的
     * @return VersionCode,出现异常时返回""
     * 
     */
    public static String getAppVersionCode(Context context, String pkgName) {
        // A null pkgName is replaced by the caller's package. versionCode is the integer version
        // written as a decimal string. Any failure, including an unknown package, is printed and
        // leaves "" as the result.
        String versionCode = "";
        if (pkgName == null) {
            pkgName = context.getPackageName();
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
            versionCode = Integer.toString(packageInfo.versionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }
    
    /**
     * Asks the system installer to open apkFile through a file URI with the package-archive MIME
     * type. FLAG_ACTIVITY_NEW_TASK lets a non-activity Context, such as the application, start the
     * activity.
     */
    public static void installApk(Context context,File apkFile) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    
    /**
     * With a null context the system-wide Resources are used; they describe the default display
     * but not the app's own configuration. Otherwise the context's own metrics are returned.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        Resources mResources;
        if (context == null) {
            mResources = Resources.getSystem();
        } else {
            mResources = context.getResources();
        }
        return mResources.getDisplayMetrics();
    }

    /**
     * 关闭软键盘
     * 
     * @param activity
     */
    public static void closeSoftKey(Activity activity) {
        // The window token comes from the currently focused view, so the activity must have a
        // focused view when this runs; a null from getCurrentFocus makes the call throw.
        // HIDE_NOT_ALWAYS leaves a keyboard that was opened with SHOW_FORCED on screen.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    
    /**
     * Hides the keyboard using the given view's window token, which does not depend on which view
     * currently has focus.
     */
    public static void closeSoftKey(Activity activity,View v){
        InputMethodManager imm=(InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(),  InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 打开软键盘
     * 
     * @param activity
     */
    public static void showSoftKey(Activity activity,View v){
        InputMethodManager imm=(InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is closed explicitly. A later hide with
        // HIDE_NOT_ALWAYS, as the closeSoftKey methods use, does not close a keyboard shown this
        // way.
        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 输入法关闭打开切换
     * 
     * @param activity
     */
    public static void toggleSoftKey(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown. With
        // 0 as the show flag and HIDE_NOT_ALWAYS as the hide flag, a keyboard opened by
        // SHOW_FORCED is not hidden by the toggle.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
    
    
    /**
     * Looks up the versionName of any installed package. An unknown package, or a missing or empty
     * name, falls back to the fixed string "nq.1". GET_ACTIVITIES also loads the package's
     * activity list, which the result does not use.
     */
    public static String getVersionName(String packageName ,Context context) {
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String versionName = null;
        if (null != info){
            versionName = info.versionName; 
        }
        if (TextUtils.isEmpty(versionName) ){
            versionName = "nq.1";
        }
        return versionName;
    }
    
    
 // 解析二维码扫描的结果
 	public static void parseQrCodeScanResult(final BaseActivity activity, String result){

 		// Dispatches on the prefix of the scanned text: "U:" opens a user page, "T:" opens a team
 		// page, and other text does nothing. The prefix is removed with replace, which strips
 		// every occurrence of "U:" or "T:", so "U:12" yields "12". The "U:" branch reads the login
 		// user's uid, so it needs a logged-in user.
 		if (result.startsWith("U:"))
 		{
 			String uid = result.replace("U:", "");

 			AiQiuMiApplication application = (AiQiuMiApplication)activity.getApplication();
 			String myUid = application.getLoginUser().uid;
 			// Scanning your own code opens the user center; any other uid goes to the friend
 			// information screen, with the uid as an extra.
 			if (myUid.equals(uid)) {
 				activity.startActivity(new Intent(activity, UserCenterActivity.class));
 			}else {
 				Intent it = new Intent(activity, FriendInforActivity.class);
 				it.putExtra("uid", uid);
 				activity.startActivity(it);
 			}
 		}
 		else if (result.startsWith("T:"))
 		{
 			// For a team code, the remaining text is passed on as "wid" to the personal team
 			// screen, with no check on its form.
 			String code = result.replace("T:", "");
 			Intent it = new Intent(activity, PersonalTeamActivity.class);
 			it.putExtra("wid", code);
 			activity.startActivity(it);
 		}
 	}
    
    /**
     * Five or more pictures use a three-column grid and fewer use two: 4 pictures give 2, and 5
     * give 3.
     */
    public static int getPhotosGridColumnCount(int pictureCount) {
        return  pictureCount >= 5 ? 3 : 2 ;
    }
    
    /**
     * Returns the sublist of the first CateporyTeam whose cname equals the localized default
     * category name or whose cid is "4916". It returns null when no row matches or the query
     * throws, so callers must check for null.
     */
    public static List<Team> getDefaultTeams4Message(Context ctx){
        DbUtils dbUtils = DbUtils.create(new AiQiuMiDBConfig(ctx));
        CateporyTeam cateporyTeam = null;
        try {
            cateporyTeam = dbUtils.findFirst(Selector.from(CateporyTeam.class).where(WhereBuilder.b("cname", "=", ctx.getString(R.string.default_team_catepory_name)).or("cid","=","4916")));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return cateporyTeam!= null ? cateporyTeam.sublist : null;
    }
    
    /**
     * Picks a localized name from a pipe-separated value whose parts are ordered for zh_CN, zh_TW
     * and en_US. For "A|B|C", a zh_TW device gets "B" and an en_US device gets "C". A value with
     * no pipe, another locale, or too few parts comes back unchanged, so "A|B" on en_US stays
     * "A|B".
     */
    public static String splitTeamName(String teamName){
    	if (TextUtils.indexOf(teamName, "|") >= 0) {
    		// TextUtils.split takes a regular expression, so the pipe must be escaped; an
    		// unescaped "|" matches the empty string and splits between every character.
    		String[] names = TextUtils.split(teamName, "\\|");
    		String language = DeviceInfo.getCountryLanguage();
			if (language.equals("zh_CN") && names.length > 0) {
				teamName = names[0];
			}else if (language.equals("zh_TW") && names.length > 1) {
				teamName = names[1];
			}else if (language.equals("en_US") && names.length > 2) {
				teamName = names[2];
			}
		}
    	return teamName;
    }
    
    /**
     * Normalizes a score. For "2|1", the part before the first pipe, "2", is kept. A value with no
     * pipe must be a positive integer without leading zeros, or "0" is returned. "0", "abc", ""
     * and null all give "0". "|5" also gives "0", because a pipe at position 0 falls through to
     * the digit check.
     */
    public static String splitTeamScore(String scoreString){
    	String score = scoreString;
    	if (!TextUtils.isEmpty(scoreString)) {
    		if (scoreString.indexOf("|") > 0) {
    			score = scoreString.substring(0, scoreString.indexOf("|"));
    		}else if (!scoreString.matches("^[1-9]\\d*$")) {
    			score = "0";
    		}
    	}else {
			score = "0";
		}
    	return score;
    }
    
    
    /**
     * Builds the status text for a match. The st codes listed below map to the in-play label, and
     * "完" maps to the finished label. Any other st, or an empty one, shows the time part of dt
     * taken by getTime(String).
     */
    public static String parseMatchStatus(Match scoreBoard){
        String matchStatus = scoreBoard.dt;
        if (!TextUtils.isEmpty(scoreBoard.st)) {
			if (scoreBoard.st.equals("上") || scoreBoard.st.equals("下") || scoreBoard.st.equals("半")
					|| scoreBoard.st.equals("加") || scoreBoard.st.equals("加时上")
					|| scoreBoard.st.equals("加时下") || scoreBoard.st.equals("加时完") || scoreBoard.st.equals("点")||scoreBoard.st.equals("暂")||scoreBoard.st.equals("斩")||scoreBoard.st.equals("90分完")) {
				matchStatus = "正在直播";
			} else if (scoreBoard.st.equals("完")) {
				matchStatus = "已结束";
			} else {
				matchStatus = getTime(scoreBoard.dt);
			}
		}else {
			matchStatus = getTime(scoreBoard.dt);
		}
        return matchStatus;
    }

    /**
     * Returns the text before the first space; text with no space is returned whole. "yyyy-MM-dd
     * HH:mm" gives "yyyy-MM-dd". An empty string splits into one empty element and comes back as
     * it was.
     */
    public static String getData(String date)
    {
        String[] split = date.split(" ");
        if (split.length > 0)
        {
            date = split[0];
        }

        return date;
    }

    /**
     * Takes the date part through getData and returns its month and day joined by "-", so
     * "yyyy-MM-dd HH:mm" gives "MM-dd". Input with fewer than three dash-separated parts comes
     * back unchanged.
     */
    public static String getMonthAndData(String date)
    {
        String[] split = getData(date).split("-");
        if (split.length > 2)
        {
            return split[1] + "-" + split[2];

        }

        return date;
    }
    /**
     * Same computation as getMonthAndData: "MM-dd" for a "yyyy-MM-dd" date, and the input
     * unchanged when it has fewer than three parts.
     */
    public static String getMonth(String date)
    {
        String[] split = getData(date).split("-");
        if (split.length > 2)
        {
            return split[1]+"-"+split[2];

        }

        return date;
    }


    /**
     * Returns the text after the first space, so "yyyy-MM-dd HH:mm" gives "HH:mm". A value with no
     * space is returned whole, which is what parseMatchStatus then shows.
     */
    public static String getTime(String date)
    {
        String[] split = date.split(" ");
        if (split.length > 1)
        {
            date = split[1];
        }

        return date;
    }

    /**
     * Orders two matches by turning "yyyy-MM-dd HH:mm" into the digit string yyyyMMddHHmm and
     * comparing the numbers; true means matchOne starts strictly earlier. Both dt values must use
     * the same layout. Any leftover character other than a digit, after '-' and ':' are removed,
     * makes Long.valueOf throw NumberFormatException.
     */
    public static Boolean isEarlyByData(Match matchOne,Match matchTwo)
    {
        Long one = Long.valueOf((getData(matchOne.dt) + getTime(matchOne.dt)).replace("-", "").replace(":", ""));
        Long tow = Long.valueOf((getData(matchTwo.dt) + getTime(matchTwo.dt)).replace("-", "").replace(":",""));

        if (one < tow)
        {
            return true;
        }
        return false;
    }
    /**
     * True when both matches fall on the same day, judged by the date parts with dashes removed;
     * the times are ignored.
     */
    public static Boolean isSameByData(Match matchOne,Match matchTwo)
    {
        String one = getData(matchOne.dt).replace("-", "");
        String tow = getData(matchTwo.dt).replace("-", "");

        if (one.equals(tow) )
        {
            return true;
        }else
        {
            return false;
        }
    }

    /**
     * Joins the year and month of each date and returns true when the two keys are equal; the day
     * is ignored. For "yyyy-MM-dd" the compared key is "yyyyMM". Each dt needs at least one '-' in
     * its date part, or reading split[1] throws.
     */
    public static Boolean isEarlyByMonth(Match matchOne,Match matchTwo)
    {
        String[] split1 = getData(matchOne.dt).split("-");
        String[] split2 = getData(matchTwo.dt).split("-");
        String one = getData(split1[0]+split1[1]);
        String tow = getData(split2[0]+split2[1]);

        if (one.equals(tow) )
        {
            return true;
        }else
        {
            return false;
        }
    }

    /**
     * Today's date as "yyyy-MM-dd" in the device's default time zone; getCurrentDate gives the
     * same date without dashes.
     */
    public static String getCurrentData(){
        SimpleDateFormat  formatter   =   new   SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(new   Date());
    }

    /**
     * Formats the epoch milliseconds with "yy-MM-dd HH:mm:ss" in the default time zone, then keeps
     * only the part after the space, "HH:mm:ss".
     */
    public static String getTime(Long date)
    {
        SimpleDateFormat  formatter   =   new   SimpleDateFormat("yy-MM-dd HH:mm:ss");
        return getTime(formatter.format(date));
    }

    /**
     * Builds the query string that identifies the user. It starts with "?", adds type, userId and
     * name fields according to the login type, then registerFrom, and finally a secret_key
     * signature. A null user returns an empty string. The qq, sina and weixin types read the first
     * entry of thridAccountInfors, so those users need at least one third-party account.
     */
    public static String  getToken(User user)
    {

        StringBuilder requestTokens = new StringBuilder();
        if (user != null)
        {
            requestTokens.append("?");
            // An empty type is treated as a phone login. userName and nickName carry the login
            // Base64-encoded and then URL-encoded. Base64.DEFAULT ends its output with a newline,
            // so each encoded value ends in "%0A".
            if (TextUtils.isEmpty(user.type))
            {
                requestTokens.append("type").append("=").append("MOBILE_LOGIN");
                requestTokens.append("&").append("userId").append("=").append(user.login);
                try {
                    requestTokens.append("&").append("userName").append("=").append(URLEncoder.encode(new String(Base64.encode(user.login.getBytes(), Base64.DEFAULT)), "UTF-8"));
                    requestTokens.append("&").append("nickName").append("=").append(URLEncoder.encode(new String(Base64.encode(user.login.getBytes(), Base64.DEFAULT)), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            else if(user.type.equals("qq"))
            {
                requestTokens.append("type").append("=").append("QQ_LOGIN");
                // Third-party logins put the first linked account's sid in userId and send only an
                // encoded nickName taken from uname.
                requestTokens.append("&").append("userId").append("=").append(user.thridAccountInfors.get(0).sid);
                try {
                    requestTokens.append("&").append("nickName").append("=").append(URLEncoder.encode(new String(Base64.encode(user.uname.getBytes(), Base64.DEFAULT)), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            else if(user.type.equals("sina"))
            {
                requestTokens.append("type").append("=").append("SINA_LOGIN");
                requestTokens.append("&").append("userId").append("=").append(user.thridAccountInfors.get(0).sid);
                try {
                    requestTokens.append("&").append("nickName").append("=").append(URLEncoder.encode(new String(Base64.encode(user.uname.getBytes(), Base64.DEFAULT)), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            else if(user.type.equals("weixin"))
            {
                requestTokens.append("type").append("=").append("WX_LOGIN");
                requestTokens.append("&").append("userId").append("=").append(user.thridAccountInfors.get(0).sid);
                try {
                    requestTokens.append("&").append("nickName").append("=").append(URLEncoder.encode(new String(Base64.encode(user.uname.getBytes(), Base64.DEFAULT)), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            else
            {
                // Any other type also falls back to a phone login, but here the login is written
                // as plain text, without Base64 or URL encoding.
                requestTokens.append("type").append("=").append("MOBILE_LOGIN");
                requestTokens.append("&").append("userId").append("=").append(user.login);
                requestTokens.append("&").append("userName").append("=").append(user.login);
                requestTokens.append("&").append("nickName").append("=").append(user.login);
            }
            // registerFrom is appended after the branch, so an "&" always follows both the type
            // value and the userId value for the extraction below.
            requestTokens.append("&registerFrom=001");
        }
        if (user == null)
        {
            return requestTokens.toString();
        }

        // The signature re-reads type and userId from the built string; each value runs from just
        // after its "name=" up to the next "&". For "?type=QQ_LOGIN&userId=42&nickName=..." this
        // gives "QQ_LOGIN" and "42". A userId that contains "&" is cut at that point.
        String type = requestTokens.toString().substring(requestTokens.indexOf("type=") + "type=".length(), requestTokens.indexOf("&", requestTokens.indexOf("type=")));
        String userId = requestTokens.toString().substring(requestTokens.indexOf("userId=") + "userId=".length(), requestTokens.indexOf("&", requestTokens.indexOf("userId=")));

        // The signed text joins type, userId, a fixed key string and the number 100500 with "#".
        // Its MD5 hex digest is appended as secret_key, so changing any of the four parts changes
        // the resulting signature.
        String sercetNoar = type+"#"+userId+"#"+"YOUR_SECRET_KEY"+"#"+100500;//签名字符串

        String sercet = MD5.hexdigest(sercetNoar);
        requestTokens.append("&secret_key").append("=").append(sercet);

        return requestTokens.toString();
    }

    /**
     * Reads a string entry from the application's manifest meta-data. It returns null for a null
     * context, an empty name, a missing meta-data bundle, an unknown key or a failed lookup.
     * Bundle.getString also returns null when the entry holds a non-string value such as an
     * integer.
     */
    public static String getAppMetaData(Context ctx,String name){
        String metaDataValue = null;
        if(ctx != null && !TextUtils.isEmpty(name)){
            try{
               PackageManager packageManager = ctx.getPackageManager();
               if(packageManager != null){
                   ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
                   if(applicationInfo != null && applicationInfo.metaData != null){
                       metaDataValue = applicationInfo.metaData.getString(name);
                   }
               }
            }catch (PackageManager.NameNotFoundException e){
                e.printStackTrace();
            }
        }
        return metaDataValue;
    }

    /**
     * Two-button sheet whose first button shows the black_list_alert text. Only the second button
     * (ok_label) reacts: it sends an empty message with what 11 to the caller's handler.
     */
    public static void showAddBlackSheet(final Activity activity,FragmentManager fragmentManager,final Handler handler){
        ActionSheet.createBuilder(activity, fragmentManager)
                .setCancelableOnTouchOutside(true).setCancelButtonTitle(
                R.string.cancel_label)
                .setOtherButtonTitles(activity.getString(R.string.black_list_alert),activity.getString(R.string.ok_label))
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                        actionSheet.dismiss();
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        switch (index){
                            case 1 :
                                handler.sendEmptyMessage(11);
                                break;
                        }
                    }
                }).show();
    }

    /**
     * Sets a ListView's height so that every row shows at once. Each row view is created through
     * the adapter and measured, the heights are summed, and the dividers between rows are added.
     * Three 40 px rows with a 2 px divider give 120 + 2 × 2 = 124. Without an adapter nothing
     * changes.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
    	
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }
    
        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes the UNSPECIFIED mode on both axes, so each row reports its own
            // natural height regardless of the list's width.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
    
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // n rows have n - 1 dividers between them, so count - 1 divider heights are added.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }
    
    /**
     * Two-button sheet that reports the choice through Message.obj: the first button
     * (operation_notice) sends 2 and the second (operation_delete) sends 1, with what left at 0.
     * The Message comes from the shared pool through obtain.
     */
    public static void showOperationBattle(final Activity activity,FragmentManager fragmentManager,final Handler handler){

        ActionSheet.createBuilder(activity, fragmentManager)
                .setCancelableOnTouchOutside(true).setCancelButtonTitle(
                R.string.cancel_label)
                .setOtherButtonTitles(activity.getString(R.string.operation_notice),activity.getString(R.string.operation_delete))
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                        actionSheet.dismiss();
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        Message msg = Message.obtain();
                        switch (index){
                            case 0 :
                                msg.obj = 2;
                                handler.sendMessage(msg);
                                break;
                            case 1 :
                                msg.obj = 1;
                                handler.sendMessage(msg);
                                break;
                        }
                    }
                }).show();
    }
    
    
    /**
     * Four-button share sheet. The first button shares inside the app, the next two call
     * WeiXin.sendWX with flag false and true, and the fourth posts to Weibo. The bitmap is read
     * from the ImageLoader memory cache at click time and is null if imageUri is not cached then;
     * the log line records which case happened.
     */
    public static void showShareCreatedTeamSuccess(final CreatedTeamSucceed.CreatedTeamSucceedFragment fragment, final Activity activity,FragmentManager fragmentManager
            ,final String tlogo,final String imageUri,final String title,final String content,final String postUrl){
        ActionSheet.createBuilder(activity, fragmentManager)
                        .setCancelableOnTouchOutside(true).setCancelButtonTitle(
                R.string.cancel_label)
                .setOtherButtonTitles(activity.getString(R.string.share_inside),activity.getString(R.string.share_weixin_friend_label)
                        , activity.getString(R.string.share_weixin_circle_label)
                        , activity.getString(R.string.share_sina_label))
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                         actionSheet.dismiss();
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        Bitmap imageBitmap = ImageLoader.getInstance().getMemoryCache().get(imageUri);
                        LogUtils.d("share image uri : " + imageUri + " bitmap : " + (imageBitmap == null ? "null" : imageBitmap.toString()));
                        switch (index) {
                            case 0:
                                // Sharing inside the app is gated by isLogin.
                                // startActivityForResult is called on the fragment, not the
                                // activity, so the result with request code 6 goes to the
                                // fragment's onActivityResult. tlogo is forwarded as an extra, and
                                // title is sent as "content".
                                if(isLogin(activity)){
                                    android.util.Log.i("tag","----showShare-tlogo------"+tlogo);
                                    Intent intent=new Intent(activity, ShareInsideActivity.class);
                                    intent.putExtra("tlogo",tlogo );
                                    intent.putExtra("content",title );
                                    fragment.startActivityForResult(intent,6);
                                }
                                
                                break;
                            case 1:
                                WeiXin.getInstance(activity.getApplicationContext())
                                        .sendWX(imageBitmap,title,content, postUrl,false);
                                break;
                            case 2:
                                WeiXin.getInstance(activity.getApplicationContext())
                                        .sendWX(imageBitmap, title, content, postUrl, true);
                                break;
                            case 3:
                                SinaWeibo sinaWeibo = new SinaWeibo((BaseActivity)activity,null);

                                // The Weibo text is title, postUrl and the attribution suffix, cut
                                // to its first 140 characters. When the whole is longer than that,
                                // the tail is dropped: first the suffix, then the end of the link.
                                String newContent1=title+postUrl+" (分享自 @示例应用 )";
                                int length = newContent1.length();
                                if(length > 140 ){
                                    newContent1 = newContent1.substring(0, 140);
                                }
                                sinaWeibo.sendMessage(imageBitmap, "下载客户端猛戳这里", newContent1, "http://www.app.example");
                                break;
                        }
                    }
                }).show();

    }
    
    
    
    
    /**
     * Three-button team share sheet. The WeiXin buttons send title, content and postUrl with flag
     * false or true. Weibo receives content followed by postUrl and the attribution suffix, with a
     * fixed download prompt and link. The image is taken from the ImageLoader memory cache when a
     * button is pressed.
     */
    public static void showShareTeam(final Activity activity,FragmentManager fragmentManager ,final String imageUri ,final String title,final String content,final String postUrl){
        ActionSheet.createBuilder(activity, fragmentManager)
                .setCancelableOnTouchOutside(true).setCancelButtonTitle(
                R.string.cancel_label)
                .setOtherButtonTitles(activity.getString(R.string.share_weixin_friend_label)
                        , activity.getString(R.string.share_weixin_circle_label)
                        , activity.getString(R.string.share_sina_label))
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                        actionSheet.dismiss();
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        Bitmap imageBitmap = ImageLoader.getInstance().getMemoryCache().get(imageUri);
                        LogUtils.d("share image uri : " + imageUri + " bitmap : " + (imageBitmap == null ? "null" : imageBitmap.toString()));
                        switch (index) {
                            case 0:
                                WeiXin.getInstance(activity.getApplicationContext())
                                        .sendWX(imageBitmap,title,content, postUrl,false);
                                break;
                            case 1:
                                WeiXin.getInstance(activity.getApplicationContext())
                                        .sendWX(imageBitmap, title, content, postUrl, true);
                                break;
                            case 2:
                                SinaWeibo sinaWeibo = new SinaWeibo((BaseActivity)activity,null);
                                String newContent=content+postUrl+" (分享自 @示例应用 )";
                                
                                sinaWeibo.sendMessage(imageBitmap, "下载客户端猛戳这里", newContent, "http://www.app.example");
                        }
                    }
                }).show();

    }
    
    
    
    
    /**
     * Same flow as showShareTeam: identical arguments reach WeiXin and Weibo, and the cached
     * bitmap is looked up on each click.
     */
    public static void showShareTeamBattle(final Activity activity,FragmentManager fragmentManager ,final String imageUri ,final String title ,final String content,final String postUrl){
        ActionSheet.createBuilder(activity, fragmentManager)
                .setCancelableOnTouchOutside(true).setCancelButtonTitle(
                R.string.cancel_label)
                .setOtherButtonTitles(activity.getString(R.string.share_weixin_friend_label)
                        , activity.getString(R.string.share_weixin_circle_label)
                        , activity.getString(R.string.share_sina_label))
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                         actionSheet.dismiss();
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        Bitmap imageBitmap = ImageLoader.getInstance().getMemoryCache().get(imageUri);
                        LogUtils.d("share image uri : " + imageUri + " bitmap : " + (imageBitmap == null ? "null" : imageBitmap.toString()));
                        switch (index) {
                            case 0:
                                WeiXin.getInstance(activity.getApplicationContext())
                                        .sendWX(imageBitmap,title,content, postUrl,false);
                                break;
                            case 1:
                                WeiXin.getInstance(activity.getApplicationContext())
                                        .sendWX(imageBitmap, title, content, postUrl, true);
                                break;
                            case 2:
                                SinaWeibo sinaWeibo = new SinaWeibo((BaseActivity)activity,null);
                                String newContent=content+postUrl+" (分享自 @示例应用 )";
                                sinaWeibo.sendMessage(imageBitmap, "下载客户端猛戳这里", newContent, "http://www.app.example");
                        }
                    }
                }).show();

    }
    
    
    /**
     * Builds a custom share dialog from share_dialog_view instead of an ActionSheet. Tapping the
     * backspace view or the cancel button dismisses it. The WeiXin and Weibo tiles send the same
     * payloads as showShareTeam, and the dialog stays open after a share tile is tapped.
     */
    public static void showShareDialog(final Activity activity,FragmentManager fragmentManager ,final String imageUri,final String title,final String content,final String postUrl ){
        
        LayoutInflater factory = LayoutInflater.from(activity);  
        final  View layout = factory.inflate(R.layout.share_dialog_view,null);
        AlertDialog.Builder b=new AlertDialog.Builder(activity);
        final AlertDialog dialog=b.setView(layout).create();

        dialog.show();

        // FLAG_FULLSCREEN hides the status bar while the dialog's window is in front.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);  
        
        
        View vi = layout.findViewById(R.id.share_backspace_view);
        LinearLayout weixin=(LinearLayout)layout.findViewById(R.id.weixin_image);
        LinearLayout pengyouquan=(LinearLayout)layout.findViewById(R.id.weixin_circle_image);
        LinearLayout qq=(LinearLayout)layout.findViewById(R.id.qq_image);
        LinearLayout xinlang=(LinearLayout)layout.findViewById(R.id.xinlang_image);
        Button cancel = (Button)layout.findViewById(R.id.share_cancel_button);
        
        vi.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View clickedView) {
                dialog.dismiss(); 
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View clickedView) {
                dialog.dismiss(); 
            }
        });
        // The bitmap is looked up once, when the dialog opens, so an image cached after that is
        // not used by the tiles.
        final Bitmap imageBitmap = ImageLoader.getInstance().getMemoryCache().get(imageUri);
        LogUtils.d("share image uri : " + imageUri + " bitmap : " + (imageBitmap == null ? "null" : imageBitmap.toString()));
        
        weixin.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View paramView)
            {
                WeiXin.getInstance(activity.getApplicationContext()).sendWX(imageBitmap, title, content, postUrl, false);
            }
        });
        pengyouquan.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View paramView)
            {
                WeiXin.getInstance(activity.getApplicationContext()).sendWX(imageBitmap, title, content, postUrl, true);
            }
        });
        qq.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View paramView)
            {
            }
        });
        xinlang.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View paramView)
            {
                SinaWeibo sinaWeibo = new SinaWeibo((BaseActivity)activity,null);
                String newContent=content+postUrl+" (分享自 @示例应用 )";
                sinaWeibo.sendMessage(imageBitmap, "下载客户端猛戳这里", newContent, "http://www.app.example");
            }
        });
         
    }
    
    
    
    /**
     * Login is required first: a logged-out user is sent to the login screen and no sheet appears.
     * The chosen share runs on a new background thread, and the circle button passes content as
     * both the title and the description.
     */
    public static void showShareCircle(final Activity activity,FragmentManager fragmentManager ,final String imageUri ,final String title,final String content,final String postUrl){
        if (isLogin(activity)){
            ActionSheet.createBuilder(activity, fragmentManager)
                    .setCancelableOnTouchOutside(true).setCancelButtonTitle(
                    R.string.cancel_label)
                    .setOtherButtonTitles(activity.getString(R.string.share_weixin_friend_label)
                            , activity.getString(R.string.share_weixin_circle_label)
                            , activity.getString(R.string.share_sina_label))
                    .setListener(new ActionSheet.ActionSheetListener() {
                        @Override
                        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                            actionSheet.dismiss();
                        }

                        @Override
                        public void onOtherButtonClick(ActionSheet actionSheet, final int index) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // The bitmap is null here, so these shares carry no image and
                                    // the log line records "null".
                                    Bitmap imageBitmap =null;
                                    LogUtils.d("share image uri : " + imageUri + " bitmap : " + (imageBitmap == null ? "null" : imageBitmap.toString()));
                                    switch (index) {
                                        case 0:
                                            WeiXin.getInstance(activity.getApplicationContext()).sendWX(imageBitmap,title,content, postUrl,false);
                                            break;
                                        case 1:
                                            WeiXin.getInstance(activity.getApplicationContext()).sendWX(imageBitmap, content, content, postUrl, true);
                                            break;
                                        case 2:
                                            SinaWeibo sinaWeibo = new SinaWeibo((BaseActivity)activity,null);
                                            String newContent=content+postUrl+" (分享自 @示例应用 )";
                                            sinaWeibo.sendMessage(imageBitmap, "下载客户端猛戳这里", newContent, "http://www.app.example");
                                    }
                                }
                            }).start();
                        }
                    }).show();

        }
    }
    
    
    
    /**
     * Report sheet with five fixed reasons; each reason shows the same short success toast, and
     * the sheet is then dismissed explicitly after the switch.
     */
    public static void showReport(final Activity activity,FragmentManager fragmentManager,String title){

        ActionSheet.createBuilder(activity, fragmentManager)
                .setCancelableOnTouchOutside(true).setCancelButtonTitle(
                R.string.cancel_label)
                .setOtherButtonTitles("骚扰消息","色情相关", "资料不当", "盗用他人资料", "垃圾广告")
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                        actionSheet.dismiss();
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        switch (index)
                        {
                        case 0:
                            Toast.makeText(activity, "举报成功", Toast.LENGTH_SHORT).show();
                            break;
                        case 1:
                            Toast.makeText(activity, "举报成功", Toast.LENGTH_SHORT).show();
                            break;
                        case 2:
                            Toast.makeText(activity, "举报成功", Toast.LENGTH_SHORT).show();
                            break;
                        case 3:
                            Toast.makeText(activity, "举报成功", Toast.LENGTH_SHORT).show();
                            break;
                        case 4:
                            Toast.makeText(activity, "举报成功", Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                        }
                        actionSheet.dismiss();
                    }
                }).show();
    }
    
    /**
     * Deletes each listed path that exists. Missing paths are skipped and the result of
     * File.delete is ignored, so a non-empty directory stays in place with no error. With no
     * arguments nothing happens.
     */
    public static void deleteFiles(String... filePath) {
        if (filePath.length > 0) {
            for (int i = 0; i < filePath.length; i++) {
                File file = new File(filePath[i]);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }
     /**
     * 转换日期为时间戳
     * @param date_str 用-连接的年月日的日期字符串，例如2012-8-3
     * @return
     */
    public static String StringToStamp(String date_str) {
        // Pads a single-digit month and day so "yyyy-M-d" becomes "yyyy-MM-dd" (month "3" becomes
        // "03"), parses it in the default time zone, and returns the epoch milliseconds as a
        // decimal string. Input without exactly three dash-separated parts, or text that fails to
        // parse, returns an empty string.
        String[] arr = date_str.split("-");
        String date_stamp = "";
        if (arr.length == 3) {
            if (arr[1].length() < 2) 
                arr[1] = "0" + arr[1];
            if (arr[2].length() < 2) 
                arr[2] = "0" + arr[2];
            date_str = arr[0] + "-" + arr[1] + "-" + arr[2];
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date = sdf.parse(date_str);
                date_stamp = String.valueOf(date.getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return date_stamp;
    }
    
    /**
     * Formats epoch milliseconds as "yyyy-MM-dd " in the default time zone. The pattern ends with
     * a space, so the result has a trailing blank.
     */
    public static String getDateFormStamp(Long time){
      SimpleDateFormat   formatter   =   new SimpleDateFormat("yyyy-MM-dd ");     
      return formatter.format(new Date(time));
    }
    /**
     * Returns the current epoch milliseconds minus 100000, that is 100 seconds earlier, as a
     * decimal string.
     */
    public static String getCurrTimeStamp(){
        return (System.currentTimeMillis()-100000)+ "";
      
    }
    
    /**
     * Re-encodes the bitmap as JPEG, lowering the quality until the data fits the limit, then
     * decodes the bytes into a new bitmap of the same pixel size. The first pass inside the loop
     * encodes at 100 again before options drops, so the qualities tried are 100, 100, 90, 80 and
     * so on.
     */
    private static Bitmap compressImage(Bitmap image) {
         
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;
        // Integer division sets the real limit at 51 × 1024 bytes: 52223 bytes gives 50 and ends
        // the loop, while 52224 gives 51 and compresses again.
        while ( baos.toByteArray().length / 1024>50) {  //循环判断如果压缩后图片是否大于50kb,大于继续压缩         
        baos.reset();//重置baos即清空baos
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
        options -= 10;//每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        // Decoding the compressed bytes yields a new bitmap; the input bitmap is neither recycled
        // nor changed.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        return bitmap;
    }
    /**
     * Loads an image file scaled toward a 200 px target and then quality-compressed by
     * compressImage. The first decode only fills outWidth and outHeight, so no pixel memory is
     * used before the scale is known.
     */
    public static Bitmap getimage(String srcPath) { 
         BitmapFactory.Options newOpts = new BitmapFactory.Options(); 
         //开始读入图片，此时把options.inJustDecodeBounds 设回true了 
         newOpts.inJustDecodeBounds = true; 
         Bitmap bitmap = BitmapFactory.decodeFile(srcPath,newOpts);//此时返回bm为空 
         newOpts.inJustDecodeBounds = false; 
         int w = newOpts.outWidth; 
         int h = newOpts.outHeight; 
         float hh=200f;//这里设置高度为200f 
         float ww=200f;//这里设置宽度为200f 
         //缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可 
         int be = 1;//be=1表示不缩放 
         // The larger side sets the factor: 1600 × 1200 gives 1600 / 200 = 8, and 300 × 900 gives
         // 900 / 200 = 4. A square image matches neither branch and stays at 1, as does an image
         // whose larger side is 200 or less.
         if (w>h && w>ww) {//如果宽度大的话根据宽度固定大小缩放 
            be =(int)( newOpts.outWidth/ww); 
         } else if (w<h && h>hh) {//如果高度高的话根据高度固定大小缩放 
            be =(int) ( newOpts.outHeight/hh); 
         } 
         if (be <= 0) be = 1; 
         // BitmapFactory rounds inSampleSize down to a power of two, so a computed 6 decodes each
         // side at 1/4.
         newOpts.inSampleSize =be ;//设置缩放比例 
         //重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了 
         bitmap = BitmapFactory.decodeFile(srcPath,newOpts); 
         //压缩好比例大小后再进行质量压缩
         return  compressImage(bitmap); 

        } 
    
    /**
     * Today's date as compact "yyyyMMdd" in the default time zone.
     */
    public static String getCurrentDate()
    {
        SimpleDateFormat  formatter   =   new  SimpleDateFormat("yyyyMMdd");
        return formatter.format(new   Date());
    }
    
    
    
    /**
     * Three-button share sheet. The WeiXin buttons pass title, content and postUrl unchanged. The
     * Weibo text is content, postUrl and the attribution suffix, cut to 140 characters. The bitmap
     * is read from the ImageLoader memory cache on each click.
     */
    public static void showShareTeamCreatedSuccess(final CreatedTeamSucceed.CreatedTeamSucceedFragment fragment, final Activity activity,FragmentManager fragmentManager ,
    		final String tlogo,final String imageUri ,final String title,final String content,final String postUrl){
        ActionSheet.createBuilder(activity, fragmentManager)
                .setCancelableOnTouchOutside(true).setCancelButtonTitle(
                R.string.cancel_label)
                .setOtherButtonTitles(activity.getString(R.string.share_weixin_friend_label)
                        , activity.getString(R.string.share_weixin_circle_label)
                        , activity.getString(R.string.share_sina_label))
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                        actionSheet.dismiss();
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        Bitmap imageBitmap = ImageLoader.getInstance().getMemoryCache().get(imageUri);
                        LogUtils.d("share image uri : " + imageUri + " bitmap : " + (imageBitmap == null ? "null" : imageBitmap.toString()));
                        switch (index) {
                            case 0:
                                WeiXin.getInstance(activity.getApplicationContext())
                                        .sendWX(imageBitmap,title,content, postUrl,false);
                                break;
                            case 1:
                                WeiXin.getInstance(activity.getApplicationContext())
                                        .sendWX(imageBitmap, title, content, postUrl, true);
                                break;
                            case 2:
                                SinaWeibo sinaWeibo = new SinaWeibo((BaseActivity)activity,null);
                                String newContent1=content+postUrl+" (分享自 @示例应用 )";
                                int length = newContent1.length();
                                if(length > 140 ){
                                    newContent1 = newContent1.substring(0, 140);
                                }
                                sinaWeibo.sendMessage(imageBitmap, "下载客户端猛戳这里", newContent1, "http://www.app.example");
                                break;
                        }
                    }
                }).show();

    }
    /**
     * 读取图片属性：旋转的角度
     * @param path 图片绝对路径
     * @return degree旋转的角度
     */
    public static int readPictureDegree(String path) {
        // EXIF orientation values other than the three rotations, including the mirrored ones and
        // a missing tag, give 0. An unreadable file also gives 0, after its stack trace is
        // printed.
        int degree  = 0;
        try {
                ExifInterface exifInterface = new ExifInterface(path);
                int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
                switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                }
                
        } catch (IOException e) {
                e.printStackTrace();
        }
        return degree;
    }
    
    /**
     * When ImageTools reports a positive rotation, the image is decoded, written to a sibling file
     * and rotated into it, and the new path is returned; otherwise the original path comes back.
     * The path must contain a '.', since lastIndexOf returning -1 would make substring throw.
     */
    public static String checkHaveDegree(String fileImagePath) {
    	int degree = ImageTools.readPictureDegree(fileImagePath);
    	if (degree >0)
    	{
    		// For "/x/p.jpg", type is ".jpg" and newPath is "/x/p", so the sibling file below is
    		// "/x/ptemp.jpg".
    		String type=fileImagePath.substring(fileImagePath.lastIndexOf("."));
    		String newPath=fileImagePath.substring(0, fileImagePath.lastIndexOf("."));
    		String simpleName=fileImagePath.substring(fileImagePath.lastIndexOf("/"));
    		String tempPath=Value.PICTURE_SEND_CACHE_FILE
    				+ simpleName;
    		File temp = new File(newPath+"temp"+type);
    		Bitmap bmp = ImageHelper.createImage(fileImagePath);
    		temp=ImageTools.saveImageByBitmap(bmp, temp);
    		if (temp != null) {
    			// The rotation reads the temp file just saved, and its result overwrites that same
    			// file. If either save returns null, the original path is kept.
    			temp=ImageTools.saveImageByBitmap(ImageTools.rotaingBitmap(temp.getAbsolutePath(), degree),temp);
    		}
    		if (temp != null) {
    			fileImagePath=temp.getAbsolutePath();
    		}
    	}
    	return fileImagePath;
    	
    }
    /**
     * Raises the red-dot flag for one alert type of a team, and the team's ALL flag as well,
     * creating either row if it is missing. It then sets team_message to 1 in the "app_system"
     * store and, for a logged-in user, sends the team and new-alert local broadcasts. A
     * DbException at any step skips the remaining steps, including the preference write and the
     * broadcasts.
     */
    public static void dealTeamAlert(int type,String teamId,Context ctx){
            
            DbUtils dbUtils = DbUtils.create(new AiQiuMiDBConfig(ctx));
            TeamAlert teamAlert=new TeamAlert();
            teamAlert.teamId = teamId;
            try
            {
                teamAlert.type = type;
                // Rows are matched on teamId plus type, with type compared as its decimal string.
                // An existing row is updated in place, so repeated calls do not add rows for the
                // same pair.
                TeamAlert alert = dbUtils.findFirst(Selector.from(TeamAlert.class).where(WhereBuilder.b("teamId", "=", teamId).and("type", "=", String.valueOf(type))));
                if(alert != null ){// 更新
                    alert.hasNerAlert = true;
                    dbUtils.update(alert,WhereBuilder.b("teamId", "=", teamId).and("type", "=", String.valueOf(type)));
                }else{// 保存
                    teamAlert.hasNerAlert = true;
                    dbUtils.save(teamAlert);
                }
                // The ALL row summarizes the team. It is set on each call here and is cleared by
                // dealTeamAlert(String, Context) once the BATTLE and INNER_CIRCLE flags are both
                // gone.
                TeamAlert all=(TeamAlert)dbUtils.findFirst(Selector.from(TeamAlert.class).where(WhereBuilder.b("teamId", "=", teamId).and("type", "=", String.valueOf(TeamAlert.ALL))));
                if(all!=null){
                    all.hasNerAlert=true;
                    dbUtils.update(all,WhereBuilder.b("teamId", "=", teamId).and("type", "=", String.valueOf(TeamAlert.ALL)));
                }else{
                    TeamAlert temp=new TeamAlert();
                    temp.type=TeamAlert.ALL;
                    temp.hasNerAlert=true;
                    temp.teamId = teamId;
                    dbUtils.save(temp);
                }
                
                SharedPreferencesUtils<String> utils = SharedPreferencesUtils.getInstance(ctx.getApplicationContext(), "app_system");
                utils.putInt(PreferencesKeyMenu.team_message.name(), 1);
                
                if(((AiQiuMiApplication)ctx.getApplicationContext()).isLogin()){
                    LocalBroadcastManager.getInstance(ctx).sendBroadcast(AiQiuMiMessageReciver.getAlertTeamIntent());
                    LocalBroadcastManager.getInstance(ctx).sendBroadcast(AiQiuMiMessageReciver.getAlertNewIntent());
                }
                
            } catch (DbException e)
            {
                
                e.printStackTrace();
               
            }
    }
    
    /**
     * Clears one alert type for a team by deleting its row, then rechecks whether the team's ALL
     * flag should go too. For a logged-in user the team broadcast is sent whether or not a row
     * existed.
     */
    public static void cancleRedAlert(int type,String teamId,Context context){
        DbUtils dbUtils = DbUtils.create(new AiQiuMiDBConfig(context));
        try {
            TeamAlert alert = dbUtils.findFirst(Selector.from(TeamAlert.class).where(WhereBuilder.b("teamId", "=", teamId).and("type", "=", String.valueOf(type))));
            if(alert != null){
                dbUtils.delete(TeamAlert.class,WhereBuilder.b("teamId", "=", teamId).and("type", "=", String.valueOf(type)));
                // Must run after the delete; otherwise checkAlert would still find the flag being
                // removed and the ALL row would stay.
                dealTeamAlert(teamId, context);
            }
            if(((AiQiuMiApplication)context.getApplicationContext()).isLogin()){
                LocalBroadcastManager.getInstance(context).sendBroadcast(AiQiuMiMessageReciver.getAlertTeamIntent());
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Deletes the team's ALL row when neither the BATTLE nor the INNER_CIRCLE flag is set. Other
     * alert types are not consulted, so a team with only other flags loses its ALL row here.
     */
    public static void dealTeamAlert(String teamId,Context ctx){
        DbUtils dbUtils = DbUtils.create(new AiQiuMiDBConfig(ctx));
        try {
            TeamAlert alleAlert = dbUtils.findFirst(Selector.from(TeamAlert.class).where(WhereBuilder.b("teamId", "=", teamId).and("type", "=", String.valueOf(TeamAlert.ALL))));
            Boolean isShowBattle=checkAlert(ctx, teamId, TeamAlert.BATTLE);
            Boolean isShowInnerAlert=checkAlert(ctx, teamId, TeamAlert.INNER_CIRCLE);
            if((!isShowBattle&&!isShowInnerAlert)&&alleAlert!=null){// 如果同时不存在则标志也去掉
                dbUtils.delete(TeamAlert.class,WhereBuilder.b("teamId", "=", teamId).and("type", "=", String.valueOf(TeamAlert.ALL)));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    
    
    /**
     * Returns hasNerAlert from the first matching row, or false when nothing matches or the query
     * fails. A null teamId searches that type across all teams, so the answer comes from whichever
     * matching row the query returns first.
     */
    public static boolean checkAlert(Context ctx,String teamId,int type){
        DbUtils dbUtils = DbUtils.create(new AiQiuMiDBConfig(ctx));
        TeamAlert alert=null;
        try {
            if(teamId!=null){
                alert = dbUtils.findFirst(Selector.from(TeamAlert.class).where(WhereBuilder.b("teamId", "=", teamId).and("type", "=", String.valueOf(type))));
            }else{
                alert= dbUtils.findFirst(Selector.from(TeamAlert.class).where("type", "=", String.valueOf(type)));
                    
            }
            if(alert!=null)
                return alert.hasNerAlert;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * Works like dealTeamAlert but keys the row by the userId column, storing the teamId argument
     * there, and leaves the ALL row alone. It sets msg_alert_count to 1 and, for a logged-in user,
     * sends the same two local broadcasts.
     */
    public static void dealMessageAlert(int type,String teamId,Context ctx){
        
        DbUtils dbUtils = DbUtils.create(new AiQiuMiDBConfig(ctx));
        TeamAlert teamAlert=new TeamAlert();
        teamAlert.userId=teamId;
        try
        {
            teamAlert.type = type;
            TeamAlert alert = dbUtils.findFirst(Selector.from(TeamAlert.class).where("userId","=",teamId).and("type", "=", String.valueOf(type)));
            if(alert != null ){// 更新
                alert.hasNerAlert = true;
                dbUtils.update(alert,WhereBuilder.b("userId", "=", teamId).and("type", "=", String.valueOf(type)));
            }else{// 保存
                teamAlert.hasNerAlert = true;
                dbUtils.save(teamAlert);
            }
            SharedPreferencesUtils<String> utils = SharedPreferencesUtils.getInstance(ctx.getApplicationContext(), "app_system");
            utils.putInt(PreferencesKeyMenu.msg_alert_count.name(), 1);
            if(((AiQiuMiApplication)ctx.getApplicationContext()).isLogin()){
                LocalBroadcastManager.getInstance(ctx).sendBroadcast(AiQiuMiMessageReciver.getAlertTeamIntent());
                LocalBroadcastManager.getInstance(ctx).sendBroadcast(AiQiuMiMessageReciver.getAlertNewIntent());
            }
            
        } catch (DbException e)
        {
            
            e.printStackTrace();
           
        }
    }
    
    /**
     * Returns the logged-in user's uid, or an empty string when no user is stored.
     */
    public static String getLoginUid(Activity activity){
        AiQiuMiApplication application = (AiQiuMiApplication)activity.getApplication();
        return  application.getLoginUser() != null ? application.getLoginUser().uid:"";
    }
    
    /**
     * Same lookup through the application context, for callers that hold only a Context.
     */
    public static String getLoginUid(Context context){
        AiQiuMiApplication application = (AiQiuMiApplication)context.getApplicationContext();
        return  application.getLoginUser() != null ? application.getLoginUser().uid:"";
    }
    
    
    /**
     * Downloads and decodes an image with HTTP GET on the calling thread, so it must not run on
     * the main thread. The connect timeout is 5 seconds; no read timeout is set. A status other
     * than 200, a failed decode or an exception returns null, and the finally blocks close the
     * stream and disconnect in both cases.
     */
    public static Bitmap getBitmap( String path) {
        Bitmap bitmap = null;  
        try  
        {  
            URL url = new URL(path);  
            HttpURLConnection conn=(HttpURLConnection)url.openConnection();  
            try
            {
            conn.setConnectTimeout(5000);  
            conn.setRequestMethod("GET");  
            if(conn.getResponseCode()==200)  
            {  
                InputStream inputStream=conn.getInputStream();  
                try
                {
                 bitmap=BitmapFactory.decodeStream(inputStream);  
                }
                finally
                {
                    inputStream.close();
                }
                 return bitmap;
            }  
            }
            finally
            {
                conn.disconnect();
            }
        }  
        catch (Exception e)  
        {  
            e.printStackTrace();  
        }  
        return bitmap;
    }  
    
    /**
     * Two-button sheet: the blacklist button sends what 33 to the handler, and the report button
     * sends what 22.
     */
    public static void showAddBlackAndJuBaoSheet(Activity activity,FragmentManager fragmentManager,final Handler handler ){
        ActionSheet.createBuilder(activity, fragmentManager)
                .setCancelableOnTouchOutside(true).setCancelButtonTitle(
                R.string.cancel_label)
                .setOtherButtonTitles(activity.getString(R.string.set_black_label),activity.getString(R.string.report_label))
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                        actionSheet.dismiss();
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        switch (index){
                            case 0 :
                                handler.sendEmptyMessage(33);
                               
                                break;
                            case 1 :
                                handler.sendEmptyMessage(22);
                                break;
                                
                        }
                    }
                }).show();
   
    }  
    
    /**
     * Appends the logged-in user's oauth_token and oauth_token_secret to url, joining with "&"
     * when a query already exists and with "?" otherwise. For "a?x=1" the result starts
     * "a?x=1&oauth_token=". The values are appended as stored, without URL encoding. A logged-out
     * user gets the url back unchanged.
     */
    public static String addToken(String url,Activity activity ){
        
        AiQiuMiApplication application = (AiQiuMiApplication)activity.getApplication();
        User user=application.getLoginUser();
        String  newUrl=url;
        if(user!=null){
            if(url.contains("?")){
                newUrl=url+"&oauth_token="+user.oauth_token+"&oauth_token_secret="+user.oauth_token_secret;
            }else{
                newUrl=url+"?oauth_token="+user.oauth_token+"&oauth_token_secret="+user.oauth_token_secret;
                
            }
        }
        return newUrl;
 
    }
    
    /**
     * Removes the WebView cookies and straight away re-adds the T3_type cookie through
     * setTypeCookie, then syncs to storage. Calling setTypeCookie before the removal would lose
     * it, so the order matters.
     */
    @SuppressWarnings("deprecation")
    public static void clearCookie(){
        CookieManager cookieManager=CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookie();
        setTypeCookie();
        CookieSyncManager.getInstance().sync();
    }
    
    /**
     * Writes the T3_uid cookie for url only when the stored cookie string does not already contain
     * "T3_uid=" followed by this uid, so a repeat call does no write and no sync.
     */
    @SuppressWarnings("deprecation")
    public static void setCookie(String url,String uid){
        String cookies="T3_uid="+uid+";domain=server.app.example";
        CookieManager cookieManager=CookieManager.getInstance();
        String oldCookie=cookieManager.getCookie(url);
        if(oldCookie==null||!oldCookie.contains("T3_uid="+uid)){
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(url,cookies);
            CookieSyncManager.getInstance().sync();
         }
        
   }
   /**
    * Sets T3_type to 1 for the fixed site. It does not sync itself; clearCookie syncs right after
    * calling it.
    */
   public static void setTypeCookie(){
       String cookies="T3_type=1"+";domain=server.app.example";
       CookieManager.getInstance().setCookie("http://server.app.example/",cookies);
   }
   
   /**
    * Returns true when DeviceInfo reports an active network. Otherwise it shows the
    * network_unavilible toast and returns false, so a caller can stop with one check.
    */
   public static Boolean hasNetWork(Activity activity){
       if(DeviceInfo.hasActiveNetwork(activity)){
           return true;
       }
       Toast.makeText(activity, R.string.network_unavilible, Toast.LENGTH_SHORT).show();
       return false;
   }
   
   /**
    * 判断活动activity 是否位于在后台。
    * @return true:后台; false:前台
    */
   public static boolean isBackground(Context context){
       // Asks for the single top task only. The app counts as foreground when that task's top
       // activity component name contains this package name; a null or empty task list counts as
       // background.
       ActivityManager mActivityManager=(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
       String packageName=context.getPackageName();
        List<ActivityManager.RunningTaskInfo>  appTask=mActivityManager.getRunningTasks(1);
        if(appTask==null||appTask.size()<=0){
            return true;
        }
       else if(appTask.get(0).topActivity.toString().contains(packageName)){
           return false;
       }else{
           return true;
       }
   }
    
    /**
     * Adds an EmptyView as a list header when the adapter has no rows, and removes it once rows
     * exist. A header count of exactly 1 means no empty view has been added yet, and more than 1
     * means one is present, so callers must not add other headers. A null emptyView is replaced by
     * a newly created one.
     */
    public static void dealEmptyList(Activity activity,Adapter adapter,XListView lisetView,String message,int id,EmptyView emptyView){
        if(emptyView==null){
            emptyView=new EmptyView(activity);
        }
        android.util.Log.i("TAG", adapter.getCount()+"---"+lisetView.getHeaderViewsCount());
        if(adapter.getCount()==0){
            if(lisetView.getHeaderViewsCount()==1){
                emptyView.initView(message,id);
                // Passing false for isSelectable keeps the empty view from taking item clicks or
                // selection.
                lisetView.addHeaderView(emptyView.getView(), null, false);
            }
        }else{
            if(lisetView.getHeaderViewsCount()>1){
                lisetView.removeHeaderView(emptyView.getView());
            }
        }
    }
    
}
