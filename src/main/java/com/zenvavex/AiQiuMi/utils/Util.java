/*
 * Static helpers used across the screens: keyboard control, click throttling and input checks,
 * count and score text, unicode unescaping, empty-list views, and intents that open pages, web
 * pages, SMS and WeChat, plus picture and file work. The text helpers depend only on their
 * arguments, while the click throttle keeps one static timestamp shared by every caller. Intents
 * started from a Context add FLAG_ACTIVITY_NEW_TASK when the context is not an Activity. Saving
 * and downloading run on new background threads and report failure only to the log. The shared
 * download routine deletes its file when the copy fails.
 */
package com.zenvavex.AiQiuMi.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvarex.httpclient.HttpUtils;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.HttpClient.bean.WebBean;
import com.zenvavex.AiQiuMi.aliyunUploadData.PutObjectSamples;
import com.zenvavex.AiQiuMi.common.Constants;
import com.zenvavex.AiQiuMi.common.FileConstant;
import com.zenvavex.AiQiuMi.sqlmanager.model.LastMessageInfo;
import com.zenvavex.AiQiuMi.tool.DateUtil;
import com.zenvavex.AiQiuMi.ui.activity.home.HomeActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.DynamicDetailsActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.MyWebViewActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.NoTitleWebViewActivity;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 通用工具：键盘、跳转、图片、上传路径、文字转换
 */
public class Util {

    private static final String TAG = "Util";
    /**
     * The minimum gap, in milliseconds, between two clicks that fastclick lets through.
     */
    private static final long CLICK_INTERVAL = 1000;
    /**
     * Eleven digits starting with 1, with a second digit from 3 to 9; spaces, dashes or a country
     * prefix make it fail.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * Time of the last allowed click, shared by all screens, so a click on one view also blocks a
     * click on another within the interval; 0 means no click yet.
     */
    private static long lastClickTime;

    // ---------- 键盘 ----------

    public static void hideKeyBoard(Activity activity) {
        // Nothing happens when no view has focus, because the window token comes from the focused
        // view.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void showKeyBoard(EditText editText, Context context) {
        // The field takes focus first so the keyboard attaches to it; SHOW_IMPLICIT is a request
        // the system may decline.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void toggleKeyBoard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard if it is hidden and hides it if it is shown; with HIDE_NOT_ALWAYS, a
        // keyboard opened with SHOW_FORCED stays.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    // ---------- 判断 ----------

    /** 距上次点击超过 1 秒时返回 true，防止连点 */
    public static boolean fastclick() {
        // Say the last allowed click was at 10,000 ms. A click at 10,400 returns false and leaves
        // the stamp; one at 11,000 returns true and becomes the new stamp. If the clock went
        // backwards, the click is let through and resets the stamp.
        long now = System.currentTimeMillis();
        if (lastClickTime != 0 && now >= lastClickTime && now - lastClickTime < CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    public static boolean isMobileNum(String phone) {
        // null is rejected here before the matcher sees it.
        return phone != null && MOBILE.matcher(phone).matches();
    }

    /** 为空或为 "0"（身高、体重、生日没填） */
    public static boolean isEmptyOrLing(String text) {
        return TextUtil.isEmpty(text) || "0".equals(text);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both give false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 该页面是否已在任务栈里 */
    public static boolean isLaunchedActivity(Context context, Class<?> clazz) {
        ComponentName name = new ComponentName(context, clazz);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first ten tasks are checked, and on newer Android versions getRunningTasks
        // returns only this app's own tasks.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(10);
        if (tasks != null) {
            for (ActivityManager.RunningTaskInfo task : tasks) {
                // Matches only the root or the top activity of a task; an activity in the middle
                // of a stack is not found.
                if (name.equals(task.baseActivity) || name.equals(task.topActivity)) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---------- 文字 ----------

    /** 一万以上显示为 "1.2万" */
    public static String Wan(String count) {
        if (TextUtil.isEmpty(count)) {
            return "0";
        }
        try {
            long n = Long.parseLong(count.trim());
            // "12345" gives 1.2345, printed "1.2万"; "10000" gives "1.0万"; "9999" stays "9999".
            if (n >= 10000) {
                return String.format(Locale.US, "%.1f万", n / 10000f);
            }
            return String.valueOf(n);
        } catch (NumberFormatException e) {
            // Text that is not a whole number, such as an already formatted "1.5万", is returned
            // unchanged.
            return count;
        }
    }

    /** 比分：没有比分为 "VS"，平局且有点球比分时带上点球，如 "2(4):2(3)" */
    public static String showScore(String teamScore, String targetScore, String teamPoint, String targetPoint) {
        // Both scores empty gives "VS"; one empty side counts as "0", so "1" and "" give "1:0".
        if (TextUtil.isEmpty(teamScore) && TextUtil.isEmpty(targetScore)) {
            return "VS";
        }
        String home = TextUtil.isEmpty(teamScore) ? "0" : teamScore;
        String away = TextUtil.isEmpty(targetScore) ? "0" : targetScore;
        // Equality is textual, so "02" and "2" are not a draw; penalty scores appear only when
        // both are given.
        if (home.equals(away) && !TextUtil.isEmpty(teamPoint) && !TextUtil.isEmpty(targetPoint)) {
            return home + "(" + teamPoint + "):" + away + "(" + targetPoint + ")";
        }
        return home + ":" + away;
    }

    /** 第三方平台的性别（"m"/"f"）转为接口的 "1" 男、"2" 女、"0" 未知 */
    public static String getSex(String gender) {
        // Chinese words and already converted "1" or "2" are accepted too, so converting twice
        // gives the same result; null falls through to "0".
        if ("m".equalsIgnoreCase(gender) || "男".equals(gender) || "1".equals(gender)) {
            return "1";
        }
        if ("f".equalsIgnoreCase(gender) || "女".equals(gender) || "2".equals(gender)) {
            return "2";
        }
        return "0";
    }

    public static String toURLDecoded(String text) {
        if (text == null) {
            return null;
        }
        try {
            // Turns "+" into a space and percent sequences into UTF-8 characters. A malformed
            // percent sequence throws IllegalArgumentException, which is caught here, so the text
            // comes back undecoded.
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    /** 把 \\uXXXX 转为字符；调用方已在每个 u 前补了反斜杠，不是编码的 \\u 还原成 u */
    public static String ascii2native(String text) {
        return unescape(text, "u");
    }

    /** 把 \\uXXXX 转为字符，其余原样 */
    public static String decodeUnicode(String text) {
        return unescape(text, "\\u");
    }

    /**
     * Scans for each backslash-u marker. When the next four characters are hex, for example
     * backslash-u 0041 between "a" and "b", they become one char ("aAb") and scanning resumes
     * after them. Otherwise notCode is written and scanning resumes right after the marker, so the
     * following text is copied as plain characters. A surrogate pair arrives as two escapes whose
     * chars together form the character.
     */
    private static String unescape(String text, String notCode) {
        if (text == null) {
            return null;
        }
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            int at = text.indexOf("\\u", i);
            if (at < 0) {
                out.append(text, i, text.length());
                break;
            }
            out.append(text, i, at);
            // A tail shorter than four characters after the marker counts as not hex.
            String hex = at + 6 <= text.length() ? text.substring(at + 2, at + 6) : "";
            if (hex.matches("[0-9a-fA-F]{4}")) {
                out.append((char) Integer.parseInt(hex, 16));
                i = at + 6;
            } else {
                out.append(notCode);
                i = at + 2;
            }
        }
        return out.toString();
    }

    public static String[] toStringArray(List<String> list) {
        // A correctly sized array lets toArray fill it directly.
        return list.toArray(new String[list.size()]);
    }

    /** 图片地址用逗号连接 */
    public static String listToString(List<String> list) {
        // An empty list gives ""; ["a.jpg","b.jpg"] gives "a.jpg,b.jpg".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(list.get(i));
        }
        return sb.toString();
    }

    /** 选中的位置（复选框 id 即位置值）用 separator 连接 */
    public static String listToString(List<CheckBox> checked, char separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < checked.size(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            // The view id is what gets written, so each box must have been given its value as its
            // id.
            sb.append(checked.get(i).getId());
        }
        return sb.toString();
    }

    // ---------- 消息 ----------

    /** 按时间升序的消息里最新的一条，没有时为 null */
    public static LastMessageInfo getLastMessageTitle(List<LastMessageInfo> list) {
        if (list != null && list.size() > 0) {
            // Relies on the list being ordered oldest first; nothing is sorted here.
            return list.get(list.size() - 1);
        }
        return null;
    }

    /** 消息是否都已读（没有消息也算已读） */
    public static boolean isMessageRead(List<LastMessageInfo> list) {
        if (list != null) {
            for (LastMessageInfo info : list) {
                // Only 0 counts as unread; any other value counts as read.
                if (info.getIs_read() == 0) {
                    return false;
                }
            }
        }
        return true;
    }

    // ---------- 界面 ----------

    public static int dip2px(Context context, float dip) {
        // Same rounding as UIUtils: 3 dp at density 1.5 gives 5 px.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 列表的空数据提示：居中的图片（resId 为 0 时没有）和文字 */
    public static View setNodataView(Context context, int resId, String text) {
        // No layout params are set on the returned layout; the parent that adds it decides its
        // size.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        if (resId != 0) {
            ImageView image = new ImageView(context);
            image.setImageResource(resId);
            layout.addView(image);
        }
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        layout.addView(textView);
        return layout;
    }

    /** 换掉列表的空数据提示：去掉旧的（可为 null），新的放进列表的父布局并设为列表的空视图，返回新的 */
    public static View replaceNodataView(Context context, AdapterView<?> list, View old, String text) {
        // The list must sit in a ViewGroup parent. After setEmptyView, the AdapterView shows the
        // hint only while the adapter is empty and hides itself meanwhile.
        ViewGroup parent = (ViewGroup) list.getParent();
        if (old != null) {
            // Removing the old hint first keeps repeated calls from stacking hint views in the
            // parent.
            parent.removeView(old);
        }
        View view = setNodataView(context, 0, text);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(view);
        list.setEmptyView(view);
        return view;
    }

    /** 数量大于 0 时显示图标和数量，否则都隐藏 */
    public static void updateShowVisible(String count, ImageView icon, TextView text) {
        int n = 0;
        try {
            // "3" and "03" both show "3"; "", "abc", "0" and "-2" hide both views.
            n = TextUtil.isEmpty(count) ? 0 : Integer.parseInt(count.trim());
        } catch (NumberFormatException e) {
            n = 0;
        }
        if (n > 0) {
            icon.setVisibility(View.VISIBLE);
            text.setVisibility(View.VISIBLE);
            text.setText(String.valueOf(n));
        } else {
            icon.setVisibility(View.GONE);
            text.setVisibility(View.GONE);
        }
    }

    public static Uri getMyUri(String url) {
        // An empty url gives null instead of an empty Uri.
        return TextUtil.isEmpty(url) ? null : Uri.parse(url);
    }

    // ---------- 跳转 ----------

    private static Intent screen(Context context, Class<?> screen) {
        Intent intent = new Intent(context, screen);
        // Starting an activity from a non-Activity context, such as a service or the application,
        // needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /** 登录成功后回到首页 */
    public static void jumpToHomeActivity(Context context) {
        Intent intent = screen(context, HomeActivity.class);
        // CLEAR_TOP finishes the screens above an existing HomeActivity in the task instead of
        // stacking a second one on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        // Finishing the caller also removes it when HomeActivity was not below it in the stack.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * 广告、推送的跳转：show_type 为 3 用浏览器打开，为 2 用 NoTitleWebViewActivity，
     * 其余用 MyWebViewActivity（同启动广告页）
     */
    public static void customJump(Context context, String showType, String url) {
        if (TextUtil.isEmpty(url)) {
            return;
        }
        Intent intent;
        // "3" hands the url to whatever app handles ACTION_VIEW, so screen is not used here: the
        // target is not a class in this app.
        if ("3".equals(showType)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        } else if ("2".equals(showType)) {
            intent = screen(context, NoTitleWebViewActivity.class);
            intent.putExtra("url", url);
        } else {
            intent = screen(context, MyWebViewActivity.class);
            intent.putExtra("url", url);
        }
        context.startActivity(intent);
    }

    /** 动态、消息：有 H5 地址时打开网页，否则打开原生的动态详情 */
    public static void jumpH5NativeActivity(Context context, String url, String id) {
        Intent intent;
        // A non-empty url wins even when an id is also given.
        if (!TextUtil.isEmpty(url)) {
            intent = screen(context, NoTitleWebViewActivity.class);
            intent.putExtra("url", url);
        } else {
            intent = screen(context, DynamicDetailsActivity.class);
            intent.putExtra("blog_id", id);
        }
        context.startActivity(intent);
    }

    /** 直播、赛事页地址：页面在其后接 "&is_app=1&token=…"，所以保证地址带上 "?" */
    public static String getLiveUrl(String url) {
        // ".../live" becomes ".../live?", so an appended "&is_app=1…" lands in a query. A url that
        // already contains "?" is unchanged, and null stays null.
        if (url == null || url.contains("?")) {
            return url;
        }
        return url + "?";
    }

    /** 打开微信小程序：需要装了微信；这里只拉起微信 */
    public static void jumpToMiniProgram(Context context, String appId, String path) {
        // appId and path are only logged; nothing passes them to WeChat.
        LogUtil.d(TAG, "mini program " + appId + " " + path);
        // getLaunchIntentForPackage returns null when the package has no launchable activity, so
        // the null check covers that case as well.
        Intent intent = DateUtil.isAvilible(context, "com.tencent.mm")
                ? context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm") : null;
        if (intent == null) {
            ToastUtil.showShortToast(context, "请先安装微信");
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** 给多个号码（以 ; 分隔）发短信 */
    public static void sendSms(Context context, String phones, String content) {
        // All numbers go into one smsto URI, so the messaging app opens one draft for all of them;
        // "sms_body" prefills the text.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phones));
        intent.putExtra("sms_body", content);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // ---------- 图片与文件 ----------

    /** 拍照、选图用的新图片路径 */
    public static String builderImagePath() {
        // The folder is created first so the returned path can be written to at once; the name
        // comes from the current millisecond.
        File dir = new File(FileConstant.IMG_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    public static Uri getUriForFile(Context context, File file) {
        // From Android 7, a file URI passed to another app throws FileUriExposedException, so a
        // content URI from FileProvider is used. Its authority must match the provider declared as
        // the package name plus ".fileprovider".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /** 上传到服务器的对象路径：头像（type 2）放 avatar，其余放 image；同一文件得到同一路径 */
    public static String getUpLoadPath(int type, String path) {
        // Type 2, uid 15 and "/pics/IMG_1.jpg" give "avatar/15_IMG_1.jpg"; files with the same
        // name in different folders map to the same path.
        return (type == 2 ? "avatar/" : "image/") + Constants.uid + "_" + new File(path).getName();
    }

    /** 上传后的图片地址 */
    public static String getAliPic(Context context, int type, String path) {
        // Joins PutObjectSamples.UPLOAD_URL with the same object path that getUpLoadPath builds.
        return PutObjectSamples.UPLOAD_URL + getUpLoadPath(type, path);
    }

    public static int readPictureDegree(String path) {
        try {
            // A missing tag reads as ORIENTATION_NORMAL, and mirrored or transposed orientations
            // also fall to 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            // An unreadable file or EXIF block also gives 0, so the image is treated as upright.
            return 0;
        }
    }

    public static Bitmap rotaingImageView(int degree, Bitmap bitmap) {
        // Null or 0 degrees returns the input as it is; otherwise a new rotated bitmap is built
        // with filtering.
        if (bitmap == null || degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** 把应用图标存到 FileConstant.ROOT_PATH 下的 name（分享没有图片时用它，见 Constants.SHARE_IMAGE_PATH） */
    public static void saveMyBitmap(final String name) {
        // Runs on a new thread because loadImageSync blocks until the image is decoded.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap icon = ImageLoader.getInstance().loadImageSync("drawable://" + R.drawable.ic_launcher);
                if (icon == null) {
                    return;
                }
                File file = new File(FileConstant.ROOT_PATH, name);
                try {
                    file.getParentFile().mkdirs();
                    OutputStream out = new FileOutputStream(file);
                    // PNG is lossless, so the quality value 100 has no effect.
                    icon.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                } catch (Exception e) {
                    // Failures are only logged, so the caller cannot tell whether the file exists.
                    LogUtil.d(TAG, "save " + file + ": " + e);
                }
            }
        }).start();
    }

    /** 把网络图片存到相册目录 */
    public static void downImage(final Context context, final String url) {
        if (TextUtil.isEmpty(url)) {
            return;
        }
        // The application context is captured so the thread keeps no Activity alive.
        final Context app = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                File file = new File(dir, "AiQiuMi_" + System.currentTimeMillis() + ".jpg");
                // The media scan is requested only after a full download, so the gallery lists the
                // new file.
                if (download(url, file)) {
                    app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                }
            }
        }).start();
    }

    /** 下载 H5 资源到 dir 下该资源的路径 */
    public static void downloadFile(final String url, final String dir, final WebBean bean) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The target is dir and bean.getPath() joined as strings, so one of them must
                // supply the separator.
                download(url, new File(dir + bean.getPath()));
            }
        }).start();
    }

    private static boolean download(String url, File file) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(HttpUtils.applyServer(url)).openConnection();
            // Allows 15 s to connect and 30 s for each read.
            c.setConnectTimeout(15000);
            c.setReadTimeout(30000);
            // A non-200 answer returns false before any file or folder is created.
            if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                c.disconnect();
                return false;
            }
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            InputStream in = c.getInputStream();
            OutputStream out = null;
            try {
                out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                out.close();
                out = null;
            } catch (Exception e) {
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception ignored) {
                    }
                }
                // A failed copy deletes the partial file and rethrows, so the outer catch logs it
                // and returns false.
                file.delete();
                throw e;
            } finally {
                // Closing the input and disconnecting happen on success and on failure alike.
                try {
                    in.close();
                } catch (Exception ignored) {
                }
                c.disconnect();
            }
            return true;
        } catch (Exception e) {
            LogUtil.d(TAG, "download " + url + ": " + e);
            return false;
        }
    }
}
