/*
 * Robolectric tests for the app's H5 screens: each test opens a web activity with extras, checks
 * the address it loaded or the cookie it set, then calls its JavaScript bridge (bridge) or hands
 * it a page link (link) and checks the intents, results, toasts or JavaScript that follow. Several
 * tests sign in first so that token() holds the session token the pages are expected to carry.
 * Screens that open others for a result are answered with receiveResult, which feeds the child's
 * result intent back to the parent in the order a phone would. DrawnWebView gives WebView
 * snapshots a real picture for the share test.
 */
package com.zenvavex.AiQiuMi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Picture;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.zenvavex.AiQiuMi.HttpClient.bean.TicketBean;
import com.zenvavex.AiQiuMi.ui.activity.home.HomeActivity;
import com.zenvavex.AiQiuMi.ui.activity.login.LoginMainActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.ChatFootballActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.MipcaActivityCapture;
import com.zenvavex.AiQiuMi.ui.activity.web.H5ToAppActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.InsuranceWebViewActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.JBWebViewActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.MyWebViewActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.NoTitleWebViewActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.TeamHistoryWebViewActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.TeamScheduleWebViewActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.TicketWebViewActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.UserDetailWebViewActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.league.LeagueHomeActivity;
import com.zenvavex.AiQiuMi.ui.adapter.bobi.MyGoldActivity;
import com.zenvavex.AiQiuMi.ui.adapter.bobi.ReChargeCompleteActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

/** Part W: the app's other H5 pages: the URL each loads (with the session token) and what each bridge handler or page link does. */
public class WebJobsTest extends Jobs {

    /** The page's JSON links and title config drive native actions; its payment link answers unpaid. */
    @Test
    public void pageWithJsonActions() throws Exception {
        // The token from this sign-in is expected in a cookie for the page's address.
        signIn();
        String url = "https://app.example/webapps/watch_ball/";
        Activity page = open(NoTitleWebViewActivity.class, "url", url, "title", "赛事详情");
        // This screen loads the URL unchanged; the token travels in the cookie checked next
        // instead.
        assertEquals(url, loaded(page));
        assertTrue(CookieManager.getInstance().getCookie(url).contains("token=" + token()));
        clearStarted();
        // The link's query is raw JSON; sys_openScheduleDetail with match_id 7 opens
        // match_event.html?device=android&id=7 under the same watch_ball base.
        link(page, "https://app.example/a?{\"action\":\"sys_openScheduleDetail\",\"match_id\":\"7\"}");
        Intent detail = next();
        assertEquals("https://app.example/webapps/watch_ball/match_event.html?device=android&id=7", detail.getStringExtra("url"));
        // feeds_detail opens a screen with the link's feeds_id passed as blog_id.
        link(page, "https://app.example/a?{\"action\":\"feeds_detail\",\"feeds_id\":\"12\"}");
        assertEquals("the post the link names opens", "12", next().getStringExtra("blog_id"));
        // set_bar_title sets the centre title and shows the right button with right_btn_title;
        // with url_action, clicking it opens right_btn_url.
        bridge(page, "barTitle", "set_bar_title",
                "{\"title\":\"赛程\",\"right_btn_action\":\"url_action\",\"right_btn_title\":\"规则\",\"right_btn_url\":\"https://app.example/rule\"}");
        assertEquals("赛程", ((TextView) page.findViewById(R.id.center_txt)).getText().toString());
        TextView right = (TextView) page.findViewById(R.id.right_txt);
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals("规则", right.getText().toString());
        click(right);
        assertEquals("https://app.example/rule", next().getStringExtra("url"));

        // The order is the Base64 of {"info":"out_trade_no=T1"}; NO_WRAP keeps line breaks out of
        // the link. The pay link wraps it with the URL to open once paid.
        String order = Base64.encodeToString(new JSONObject().put("info", "out_trade_no=T1").toString().getBytes(), Base64.NO_WRAP);
        String pay = "https://app.example/pay?" + new JSONObject().put("action", "sys_payorder")
                .put("orderinfo", new JSONObject().put("order_info", order).put("url", "https://app.example/paid")).toString();
        link(page, pay);
        Screens.settle(500);
        // By default PayTask answers unpaid here, so after settling no screen has started.
        assertTrue("unpaid: nothing opens", started().isEmpty());
        // The paid answer is switched back off in finally so later tests start unpaid even if the
        // wait fails.
        PayTask.setAnswerPaid(true);
        try {
            link(page, pay);
            // The payment answer arrives asynchronously, so the test waits until a start is
            // queued.
            until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        } finally {
            PayTask.setAnswerPaid(false);
        }
        // Once paid, the page opens the URL given in orderinfo.
        assertEquals("https://app.example/paid", next().getStringExtra("url"));
    }

    /** The WVJB page gets the token in its address; a page it opens answers back; the QR login scans a code and confirms it. */
    @Test
    public void hybridPagesAndQrLogin() throws Exception {
        // The user id is kept to check who the QR login is recorded for.
        String uid = signIn();
        Activity rate = open(JBWebViewActivity.class, "url", "https://m.sportsapp.example/team/rate.html?", "obj", "{\"team_id\":\"5\"}");
        String loaded = loaded(rate);
        // The address is the given URL plus Base64 of a JSON object; the URL ends with '?', so
        // everything after it decodes to {"token":..,"team_id":"5"}, merging obj with the token.
        JSONObject params = new JSONObject(new String(Base64.decode(loaded.substring(loaded.indexOf('?') + 1), Base64.DEFAULT)));
        assertEquals(token(), params.getString("token"));
        assertEquals("5", params.getString("team_id"));

        clearStarted();
        bridge(rate, "WVJBInterface", "send", "{\"handlerName\":\"Click\",\"data\":{\"action\":\"openNewHtml\",\"src\":\"team/member.html\"}}");
        Intent sub = shadowOf(rate).getNextStartedActivityForResult().intent;
        assertEquals("https://m.sportsapp.example/team/member.html?", sub.getStringExtra("url"));
        Activity member = open(sub);
        // reloadData finishes the member page with a result; fed back to the rate page, it makes
        // that page load javascript:reload().
        bridge(member, "WVJBInterface", "send", "{\"handlerName\":\"reloadData\",\"data\":\"reload()\"}");
        assertTrue(member.isFinishing());
        shadowOf(rate).receiveResult(sub, Activity.RESULT_OK, shadowOf(member).getResultIntent());
        assertEquals("javascript:reload()", loaded(rate));

        click(rate, R.id.tv_to_qrcode);
        // The QR button starts MipcaActivityCapture for a result; scan feeds it the code, and the
        // scanner finishes with the code in its result.
        Intent scan = shadowOf(rate).getNextStartedActivityForResult().intent;
        assertEquals(MipcaActivityCapture.class.getName(), scan.getComponent().getClassName());
        Activity scanner = scan(scan, "qr-login-7");
        assertTrue(scanner.isFinishing());
        shadowOf(rate).receiveResult(scan, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        // The rate page sends the code to the server, which records it in qrLogins against the
        // signed-in user's id, shown by the 授权成功 toast.
        until(() -> ((Map<?, ?>) store("qrLogins")).containsKey("qr-login-7"));
        assertEquals("授权成功", toast());
        assertEquals(Integer.valueOf(uid), ((Map<?, ?>) store("qrLogins")).get("qr-login-7"));
    }

    /** A QR login the server refuses (no one signed in) tells the refusal, not that it was authorised. */
    @Test
    public void refusedQrLoginSaysSo() throws Exception {
        ((java.net.CookieManager) field(com.zenvavex.AiQiuMi.HttpClient.FLHttp.class, "COOKIES")).getCookieStore().removeAll(); // no session of an earlier test
        // With the session cookies cleared above, the same scan reaches the server with no one
        // signed in.
        Activity rate = open(JBWebViewActivity.class, "url", "https://m.sportsapp.example/team/rate.html?", "obj", "{\"team_id\":\"5\"}");
        click(rate, R.id.tv_to_qrcode);
        Intent scan = shadowOf(rate).getNextStartedActivityForResult().intent;
        Activity scanner = scan(scan, "qr-login-8");
        shadowOf(rate).receiveResult(scan, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        // The refusal shows as 请先登录, and no login is recorded.
        assertEquals("请先登录", toast());
        assertTrue(((Map<?, ?>) store("qrLogins")).isEmpty());
    }

    /** The team schedule page loads with the token and opens the league its link names. */
    @Test
    public void teamSchedulePage() throws Exception {
        signIn();
        Activity page = open(TeamScheduleWebViewActivity.class, "url", "https://m.teamsite.example/team/5/schedule/3");
        // The URL has no query, so is_app and the token are appended after '?':
        // .../schedule/3?is_app=1&token=<token>.
        assertEquals("https://m.teamsite.example/team/5/schedule/3?is_app=1&token=" + token(), loaded(page));
        clearStarted();
        // openNativeViewWithUrl opens LeagueHomeActivity with the link passed on as url.
        bridge(page, "NativeBrige", "openNativeViewWithUrl", "https://league-match.example/leaguedetail?id=2");
        Intent league = next();
        assertEquals(LeagueHomeActivity.class.getName(), league.getComponent().getClassName());
        assertEquals("https://league-match.example/leaguedetail?id=2", league.getStringExtra("url"));
    }

    /** A team's honour page takes a photo from the gallery, uploads it and hands its address to the page. */
    @Test
    public void honourPhotoUploads() throws Exception {
        signIn();
        Activity page = open(TeamHistoryWebViewActivity.class, "url", "https://m.fanball.example/user/5/honor");
        assertEquals("https://m.fanball.example/user/5/honor?is_app=1&token=" + token(), loaded(page));
        // The bridge call opens a GET_CONTENT picker for a result; the result hands back a local
        // picture file.
        bridge(page, "NativeBrige", "openLocalAlbumForHonorWithParams", "{}");
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("cup.jpg"))));
        // The upload happens in the background, so this wait is given a longer limit before the
        // page's JavaScript is read.
        until(() -> loaded(page).startsWith("javascript:"), 3000);
        String js = loaded(page);
        // The check pins the exact text the page loads, including its doubled javascript: prefix,
        // and the upload folder of the image address.
        assertTrue(js, js.startsWith("javascript:javascript:receiveHonorUrl('https://img.sportsapp.example/upload/avatar/"));
        // The address is the text between the first and last single quotes, e.g.
        // receiveHonorUrl('X') gives X, and fetching it must return something.
        String address = js.substring(js.indexOf('\'') + 1, js.lastIndexOf('\''));
        assertNotNull("the photo is on the server", fetch(address));
    }

    /** A user's info page loads with the token. */
    @Test
    public void userInfoPage() throws Exception {
        String uid = signIn();
        Activity page = open(UserDetailWebViewActivity.class, "url", "https://m.fanball.example/user/" + uid + "/info");
        // As with the schedule page, the token is appended after '?' because the URL has no query.
        assertEquals("https://m.fanball.example/user/" + uid + "/info?is_app=1&token=" + token(), loaded(page));
    }

    /** The insurance page asks a signed-out user to sign in, then gets the new token. */
    @Test
    public void insuranceSignsInThenGetsTheToken() throws Exception {
        Activity page = open(InsuranceWebViewActivity.class, "url", "https://mobile.example/insurance", "insurance_home", true);
        // No one is signed in, so nothing follows token=.
        assertEquals("https://mobile.example/insurance?token=", loaded(page));
        clearStarted();
        // pushLoginView opens the login screen flagged with is_insurance.
        bridge(page, "NativeBrige", "pushLoginView");
        Intent login = next();
        assertEquals(LoginMainActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("is_insurance", false));
        signIn();
        // Signing in afterwards makes the still-open page run setToken with the new token, without
        // reloading the address.
        assertEquals("javascript:setToken('" + token() + "')", loaded(page));
    }

    /** Service and ad pages load with the token; an ad page goes home on back; others share. */
    @Test
    public void servicePages() throws Exception {
        signIn();
        // isFromService hides the share button; the bridge call after it is only checked to run
        // without throwing.
        Activity service = open(MyWebViewActivity.class, "url", "https://m.sportsapp.example/service?id=3", "isFromService", true);
        assertEquals("https://m.sportsapp.example/service?id=3&is_app=1&token=" + token(), loaded(service));
        assertEquals(View.GONE, service.findViewById(R.id.right_res).getVisibility());
        bridge(service, "NativeBrige", "openTaoBaoWithUrl", "https://item.taobao.example/1");
        Activity ad = open(MyWebViewActivity.class, "url", "https://m.sportsapp.example/ad", "ad_flag", true);
        assertEquals("https://m.sportsapp.example/ad?is_app=1&token=" + token(), loaded(ad));
        clearStarted();
        // With ad_flag the back button opens HomeActivity.
        click(ad, R.id.left_res);
        assertEquals(HomeActivity.class.getName(), next().getComponent().getClassName());
        // The right button opens the share board; the entry picked from it ends in the 分享失败啦
        // toast.
        click(ad, R.id.right_res);
        assertTrue(!board().isEmpty());
        pickFromBoard("微信");
        assertEquals("分享失败啦", toast());
    }

    /** The lottery page gets the user's coin balance after a recharge closes, and opens the coin and ticket pages. */
    @Test
    public void lotteryPageGetsCoinBalance() throws Exception {
        signIn();
        // The sign call runs first; the balance the page is later given is expected to read 5.
        call((http, l) -> http.sign(l));
        TicketBean share = new TicketBean();
        // isShare "1" is what makes the share button visible on this page.
        share.setIsShare("1");
        Activity page = open(TicketWebViewActivity.class, "url", "https://ticket.example/home", "title", "彩票", "ticketBean", share);
        assertEquals(View.VISIBLE, page.findViewById(R.id.right_res).getVisibility());
        Activity done = open(ReChargeCompleteActivity.class);
        // Finishing the recharge screen makes the lottery page receive the balance in its
        // JavaScript; whitespace is stripped so formatting does not affect the check.
        click(done, R.id.tv_recharge_finish);
        until(() -> loaded(page).contains("bobi"));
        assertTrue(loaded(page), loaded(page).replaceAll("\\s", "").contains("\"bobi\":\"5\""));
        clearStarted();
        // transactionType 10000005 opens MyGoldActivity; 10000009 opens its url with its title.
        bridge(page, "jsBridge", "interActive", "{\"transactionType\":\"10000005\"}");
        assertEquals(MyGoldActivity.class.getName(), next().getComponent().getClassName());
        bridge(page, "jsBridge", "interActive", "{\"transactionType\":\"10000009\",\"url\":\"https://ticket.example/2\",\"title\":\"开奖\"}");
        Intent next = next();
        assertEquals("https://ticket.example/2", next.getStringExtra("url"));
        assertEquals("开奖", next.getStringExtra("title"));
    }

    /** The lottery page asks to share from its bridge, which the WebView calls on its own thread: the share board opens. */
    @Test
    @Config(shadows = DrawnWebView.class)
    public void lotteryPageSharesFromItsBridge() throws Exception {
        Activity page = open(TicketWebViewActivity.class, "url", "https://ticket.example/home", "title", "彩票");
        TicketWebViewActivity.JavaScriptObject js = (TicketWebViewActivity.JavaScriptObject) shadowOf(first(page, WebView.class)).getJavascriptInterface("jsBridge");
        // The bridge method is called on a separate thread, as the WebView would call it; join
        // waits for it to finish, and quiet runs the work it posted to the main thread.
        Thread bridgeThread = new Thread(() -> js.interActive("{\"transactionType\":\"10000008\",\"url\":\"https://ticket.example/2\",\"content\":\"开奖\"}"));
        bridgeThread.start();
        bridgeThread.join();
        quiet();
        assertTrue(board().toString(), board().contains("微信"));
    }

    /** A WebView that has drawn its page, as on a phone (Robolectric's draws nothing): its snapshot is a small picture. */
    @Implements(WebView.class)
    public static class DrawnWebView extends ShadowWebView {
        /**
         * Robolectric calls this in place of WebView.capturePicture; beginning and ending a
         * recording with nothing drawn gives an 8x8 picture.
         */
        @Implementation
        protected Picture capturePicture() {
            Picture picture = new Picture();
            picture.beginRecording(8, 8);
            picture.endRecording();
            return picture;
        }
    }

    /** A web link with the app's scheme opens the football chat screen over the running app (home on the task). */
    @Test
    public void webLinkOpensTheApp() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("aiqiumi://open/chat")).addCategory(Intent.CATEGORY_BROWSABLE);
        // The package manager must resolve the app-scheme browsable link to H5ToAppActivity.
        android.content.pm.ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(H5ToAppActivity.class.getName(), found.activityInfo.name);
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        // A running task with HomeActivity at its base is set up so the link screen sees the app
        // already running.
        task.baseActivity = new android.content.ComponentName(RuntimeEnvironment.getApplication(), HomeActivity.class);
        shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(task));
        Activity h5 = open(link.setClassName(RuntimeEnvironment.getApplication(), found.activityInfo.name));
        // The link screen finishes itself and opens ChatFootballActivity on top.
        assertTrue(h5.isFinishing());
        assertEquals(ChatFootballActivity.class.getName(), next().getComponent().getClassName());
    }
}
