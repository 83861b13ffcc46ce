package com.zenvavex.AiQiuMi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.app.message.provider.ChatroomGift;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.FLSSHTTP;
import com.zenvavex.AiQiuMi.ui.activity.info.WonderfulInfoActivity;
import com.zenvavex.AiQiuMi.ui.activity.live.LiveVideoActivity;
import com.zenvavex.AiQiuMi.ui.activity.watch.DataCenterActivity;
import com.zenvavex.AiQiuMi.ui.activity.watch.MatchWatchActivity;
import com.zenvavex.AiQiuMi.ui.activity.watch.NewsCenterActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.NoTitleWebViewActivity;
import com.zenvavex.AiQiuMi.utils.SharedPreferencesUtils;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import io.rong.imlib.RoomFan;
import io.rong.message.TextMessage;
import server.Server;

/** Part W: watching: the live room (danmaku, gifts, chat room), match lists and data centre, news. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepClock.class)
public class WatchJobsTest {

    private static Server server;

    @BeforeClass
    public static void startServer() {
        server = Server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** W1: a live match loads its page, joins the chat room, sends danmaku, and gives a gift paid in coins; too few coins is refused. */
    @Test
    public void liveRoomDanmakuAndGifts() throws Exception {
        WSupport.signIn(server);
        JSONObject order = (JSONObject) WSupport.call(new WSupport.Request() {
            @Override
            public void send(FLSSHTTP http, FLHttpListener done) {
                http.payAction("6", "1", "2", "1", done);
            }
        });
        assertTrue(server.store().markPaid(order.getString("order_num")));
        RoomFan fan = new RoomFan("rc-99901-fan", "501");
        LiveVideoActivity live = WSupport.open(LiveVideoActivity.class, "url", "https://league-match.example/match.html?match_id=501", "match_id", "501");
        WSupport.until(() -> !((List<?>) WSupport.field(live, "giftSendList")).isEmpty());
        Screens.settle(300);
        String token = SharedPreferencesUtils.getSharedPreferences(RuntimeEnvironment.getApplication(), "token");
        assertEquals("https://league-match.example/match.html?match_id=501&is_app=1&token=" + token + "&hidden_video=1", WSupport.loaded(live));

        ((EditText) live.findViewById(R.id.edt_danmu)).setText("加油！");
        live.findViewById(R.id.tv_send).performClick();
        WSupport.until(() -> fan.received.size() > 0);
        assertEquals("加油！", ((TextMessage) fan.received.get(0).getContent()).getContent());
        assertEquals("the danmaku shows", "加油！", WSupport.danmaku(live).get(0));

        live.findViewById(R.id.iv_gift_landscape).performClick();
        Screens.settle(300);
        PopupWindow gifts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AdapterView<?> list = (AdapterView<?>) gifts.getContentView().findViewById(R.id.hl_gift);
        list.performItemClick(list.getChildAt(0), 0, 0);
        gifts.getContentView().findViewById(R.id.tv_send_gift).performClick();
        WSupport.until(() -> fan.received.size() > 1);
        ChatroomGift gift = (ChatroomGift) fan.received.get(1).getContent();
        assertEquals("足球", gift.getGiftName());
        assertEquals("浦东联", gift.getExtra());
        assertEquals("50", WSupport.call(new WSupport.Request() {
            @Override
            public void send(FLSSHTTP http, FLHttpListener done) {
                http.getMyCoinAll(done);
            }
        }));

        list.performItemClick(list.getChildAt(1), 1, 1);
        gifts.getContentView().findViewById(R.id.tv_send_gift).performClick();
        WSupport.until(() -> ShadowDialog.getLatestDialog().getClass().getSimpleName().equals("NoBobiDialog"));
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue("the not-enough-coins dialog shows", refused.isShowing());
        assertEquals(2, fan.received.size());
    }

    /** W17: the watch centre lists recommended matches, all matches by tournament, and the data centre of those that have one. */
    @Test
    public void watchCentreAndDataCentre() throws Exception {
        MatchWatchActivity watch = WSupport.open(MatchWatchActivity.class);
        WSupport.until(() -> WSupport.rows((ListView) watch.findViewById(R.id.listView)) > 0);
        String recommended = WSupport.listTexts((ListView) watch.findViewById(R.id.listView)).toString();
        assertTrue(recommended, recommended.contains("红队") && !recommended.contains("白队"));

        watch.findViewById(R.id.rb_giftcenter).performClick();
        Screens.settle(800);
        View all = watch.getSupportFragmentManager().getFragments().get(1).getView();
        ViewPager tournaments = (ViewPager) all.findViewById(R.id.pager);
        assertEquals(3, tournaments.getAdapter().getCount());
        assertEquals("英超", tournaments.getAdapter().getPageTitle(0).toString());
        View first = ((android.support.v4.app.Fragment) WSupport.field(tournaments.getAdapter(), "mCurrentPrimaryItem")).getView();
        String matches = WSupport.listTexts((ListView) first.findViewById(R.id.listView)).toString();
        assertTrue(matches, matches.contains("红队") && !matches.contains("白队"));

        watch.findViewById(R.id.rb_tradecenter).performClick();
        Screens.settle(800);
        ViewPager data = (ViewPager) watch.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.pager);
        assertEquals("only tournaments with a data centre", 2, data.getAdapter().getCount());
        WSupport.clearStarted();
        watch.findViewById(R.id.right_txt).performClick();
        assertEquals(DataCenterActivity.class.getName(), WSupport.next().getComponent().getClassName());
    }

    /** W18: news by category: each category's page lists its own news; a story opens its page. */
    @Test
    public void newsByCategory() throws Exception {
        NewsCenterActivity news = WSupport.open(NewsCenterActivity.class);
        WSupport.until(() -> ((ViewPager) news.findViewById(R.id.viewpage)).getChildCount() > 0
                && WSupport.rows((ListView) ((ViewPager) news.findViewById(R.id.viewpage)).getChildAt(0).findViewById(R.id.listView)) > 0);
        AdapterView<?> tabs = (AdapterView<?>) news.findViewById(R.id.hsv);
        assertTrue(WSupport.adapterTexts(tabs).toString().contains("国内"));
        ViewPager pages = (ViewPager) news.findViewById(R.id.viewpage);
        String first = WSupport.listTexts((ListView) pages.getChildAt(0).findViewById(R.id.listView)).toString();
        assertTrue(first, first.contains("欧冠半决赛前瞻") && !first.contains("业余联赛春季赛收官"));
        tabs.performItemClick(tabs.getChildAt(1), 1, 1);
        Screens.settle(600);
        assertEquals(1, pages.getCurrentItem());
        ListView second = (ListView) ((android.support.v4.app.Fragment) WSupport.field(pages.getAdapter(), "mCurrentPrimaryItem")).getView().findViewById(R.id.listView);
        assertTrue(WSupport.listTexts(second).toString().contains("业余联赛春季赛收官"));
        WSupport.clearStarted();
        WSupport.clickRow(second, "业余联赛春季赛收官");
        assertTrue(WSupport.next().getStringExtra("url").endsWith("news_new_detail.html?device=android&id=2"));
    }

    /** W19: headline news lists the stories, newest first; one opens its page. */
    @Test
    public void headlineNews() throws Exception {
        WonderfulInfoActivity info = WSupport.open(WonderfulInfoActivity.class);
        ListView list = (ListView) info.findViewById(R.id.lv_info);
        WSupport.until(() -> WSupport.rows(list) > 0);
        List<String> rows = WSupport.listTexts(list);
        assertTrue(rows.toString(), rows.toString().contains("欧冠半决赛前瞻"));
        WSupport.clearStarted();
        WSupport.clickRow(list, "欧冠半决赛前瞻");
        android.content.Intent page = WSupport.next();
        assertEquals(NoTitleWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.sportsapp.example/news/1", page.getStringExtra("url"));
    }
}
