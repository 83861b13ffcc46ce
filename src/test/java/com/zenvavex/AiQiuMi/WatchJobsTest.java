/*
 * Robolectric tests for the watch screens, run through the helpers of Jobs: open starts an
 * activity with extras, until waits for async loading, click and tapRow act on views, and next
 * reads the next started intent. The live-room test buys coins first, then drives the page and
 * checks what reaches the chat room, the danmaku view and the server balance. The other tests read
 * list rows and the current page fragment of ViewPagers. Each test waits for its lists to fill
 * before reading them, so that rows loaded in the background are present when checked.
 */
package com.zenvavex.AiQiuMi;

import static org.junit.Assert.assertEquals;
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
import com.zenvavex.AiQiuMi.ui.activity.info.WonderfulInfoActivity;
import com.zenvavex.AiQiuMi.ui.activity.live.LiveVideoActivity;
import com.zenvavex.AiQiuMi.ui.activity.watch.DataCenterActivity;
import com.zenvavex.AiQiuMi.ui.activity.watch.MatchWatchActivity;
import com.zenvavex.AiQiuMi.ui.activity.watch.NewsCenterActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.NoTitleWebViewActivity;
import com.zenvavex.AiQiuMi.ui.fragment.watch.WatchScheduleFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import io.rong.imlib.RoomFan;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.ui.widget.DanmakuView;
import io.rong.message.TextMessage;

/** Part W: watching: the live room (danmaku, gifts, chat room), match lists and data centre, news. */
public class WatchJobsTest extends Jobs {

    /** A live match loads its page, joins the chat room, sends danmaku, and gives a gift paid in coins; too few coins is refused. */
    @Test
    public void liveRoomDanmakuAndGifts() throws Exception {
        // Signing in first lets the order below be placed for this user and puts a token into the
        // live page's address.
        signIn();
        // The order's info carries order_num, which the next line marks paid in the server store;
        // the gift sent later is paid from this order's coins.
        JSONObject order = call((http, l) -> http.payAction("6", "1", "2", "1", l)).getJSONObject("info");
        assertTrue(server.store().markPaid(order.getString("order_num")));
        // This room member for match 501 collects each message the live page sends into received;
        // it is made before the page opens so it catches the first one.
        RoomFan fan = new RoomFan("rc-99901-fan", "501");
        LiveVideoActivity live = open(LiveVideoActivity.class, "url", "https://league-match.example/match.html?match_id=501", "match_id", "501");
        // The gift list is filled in the background; without this wait the gift popup below would
        // have no rows to pick.
        until(() -> !((List<?>) field(live, "giftSendList")).isEmpty());
        Screens.settle(300);
        String token = token();
        // The page appends is_app=1, then the token, then hidden_video=1 with '&' because the
        // given URL already has a query, e.g.
        // ...match_id=501&is_app=1&token=<token>&hidden_video=1.
        assertEquals("https://league-match.example/match.html?match_id=501&is_app=1&token=" + token + "&hidden_video=1", loaded(live));

        ((EditText) live.findViewById(R.id.edt_danmu)).setText("加油！");
        // Sending puts the text into the room as a TextMessage, checked as received(0), and also
        // shows it as a danmaku.
        click(live, R.id.tv_send);
        until(() -> fan.received.size() > 0);
        assertEquals("加油！", ((TextMessage) fan.received.get(0).getContent()).getContent());
        assertEquals("the danmaku shows", "加油！", danmaku(live).get(0));

        click(live, R.id.iv_gift_landscape);
        Screens.settle(300);
        // The landscape gift button opens a popup window, and the latest popup is taken as the
        // gift panel.
        PopupWindow gifts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AdapterView<?> list = (AdapterView<?>) gifts.getContentView().findViewById(R.id.hl_gift);
        // Picking gift 0 and sending it delivers a ChatroomGift as the second room message, with
        // the gift name and the extra text the test expects.
        list.performItemClick(list.getChildAt(0), 0, 0);
        click(gifts.getContentView(), R.id.tv_send_gift);
        until(() -> fan.received.size() > 1);
        ChatroomGift gift = (ChatroomGift) fan.received.get(1).getContent();
        assertEquals("足球", gift.getGiftName());
        assertEquals("浦东联", gift.getExtra());
        // The balance read back through getMyCoinAll must be 50, which shows the first gift was
        // charged.
        assertEquals("50", call((http, l) -> http.getMyCoinAll(l)).opt("info"));

        // Sending gift 1 is expected to bring up the dialog named NoBobiDialog instead; the room
        // count staying at 2 shows nothing was sent.
        list.performItemClick(list.getChildAt(1), 1, 1);
        click(gifts.getContentView(), R.id.tv_send_gift);
        until(() -> dialog().getClass().getSimpleName().equals("NoBobiDialog"));
        Dialog refused = dialog();
        assertTrue("the not-enough-coins dialog shows", refused.isShowing());
        assertEquals(2, fan.received.size());
    }

    /** The texts of the danmaku the screen's danmaku view holds. */
    private static List<String> danmaku(Activity activity) {
        // Finds the first DanmakuView in the activity and reads its items through the Danmakus
        // cast; String.valueOf turns a null text into "null" instead of throwing.
        List<String> out = new java.util.ArrayList<String>();
        DanmakuView view = first(activity, DanmakuView.class);
        for (BaseDanmaku d : ((Danmakus) view.getDanmakus()).items()) {
            out.add(String.valueOf(d.text));
        }
        return out;
    }

    /** The watch centre lists recommended matches, all matches by tournament, and the data centre of those that have one. */
    @Test
    public void watchCentreAndDataCentre() throws Exception {
        MatchWatchActivity watch = open(MatchWatchActivity.class);
        // The recommended list loads in the background, so the test waits until it has rows.
        until(() -> count((ListView) watch.findViewById(R.id.listView)) > 0);
        String recommended = rows((ListView) watch.findViewById(R.id.listView)).toString();
        // The recommended rows must include the 红队 match and leave out the 白队 one.
        assertTrue(recommended, recommended.contains("红队") && !recommended.contains("白队"));

        // This button switches to the all-matches tab, whose fragment is index 1 in the fragment
        // manager; settle gives it time to load.
        click(watch, R.id.rb_giftcenter);
        Screens.settle(800);
        View all = watch.getSupportFragmentManager().getFragments().get(1).getView();
        ViewPager tournaments = (ViewPager) all.findViewById(R.id.pager);
        // Three tournament pages are expected, the first titled 英超.
        assertEquals(3, tournaments.getAdapter().getCount());
        assertEquals("英超", tournaments.getAdapter().getPageTitle(0).toString());
        // mCurrentPrimaryItem is read by reflection to get the fragment the pager is showing, so
        // its list can be checked.
        View first = ((android.support.v4.app.Fragment) field(tournaments.getAdapter(), "mCurrentPrimaryItem")).getView();
        String matches = rows((ListView) first.findViewById(R.id.listView)).toString();
        assertTrue(matches, matches.contains("红队") && !matches.contains("白队"));

        click(watch, R.id.rb_tradecenter);
        Screens.settle(800);
        // The data-centre tab is fragment index 2; its pager has 2 pages against 3 tournaments
        // above.
        ViewPager data = (ViewPager) watch.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.pager);
        assertEquals("only tournaments with a data centre", 2, data.getAdapter().getCount());
        // Earlier started intents are cleared so that next() returns the one the right-hand title
        // button starts.
        clearStarted();
        click(watch, R.id.right_txt);
        assertEquals(DataCenterActivity.class.getName(), next().getComponent().getClassName());
        // a schedule tab whose screen closes before it is shown (its page never made) closes quietly
        ActivityController<DataCenterActivity> quick = Robolectric.buildActivity(DataCenterActivity.class).create();
        // The controller only ran create, so the activity is never started; commitNow adds the tab
        // synchronously, and destroy must then finish without an exception.
        quick.get().getSupportFragmentManager().beginTransaction().add(WatchScheduleFragment.newInstance("1"), "tab3").commitNow();
        quick.destroy();
    }

    /** News by category: each category's page lists its own news; a story opens its page. */
    @Test
    public void newsByCategory() throws Exception {
        NewsCenterActivity news = open(NewsCenterActivity.class);
        // Waits until the pager has made a page and the first page's list has rows.
        until(() -> ((ViewPager) news.findViewById(R.id.viewpage)).getChildCount() > 0
                && count((ListView) ((ViewPager) news.findViewById(R.id.viewpage)).getChildAt(0).findViewById(R.id.listView)) > 0);
        AdapterView<?> tabs = (AdapterView<?>) news.findViewById(R.id.hsv);
        // The tab strip is an AdapterView whose rows are category names, one of them 国内.
        assertTrue(rows(tabs).toString().contains("国内"));
        ViewPager pages = (ViewPager) news.findViewById(R.id.viewpage);
        String first = rows((ListView) pages.getChildAt(0).findViewById(R.id.listView)).toString();
        // The first category's page holds 欧冠半决赛前瞻 but not 业余联赛春季赛收官, which belongs to the second
        // category.
        assertTrue(first, first.contains("欧冠半决赛前瞻") && !first.contains("业余联赛春季赛收官"));
        // Clicking tab 1 must move the pager to item 1, whose fragment is then read through
        // mCurrentPrimaryItem.
        tabs.performItemClick(tabs.getChildAt(1), 1, 1);
        Screens.settle(600);
        assertEquals(1, pages.getCurrentItem());
        ListView second = (ListView) ((android.support.v4.app.Fragment) field(pages.getAdapter(), "mCurrentPrimaryItem")).getView().findViewById(R.id.listView);
        assertTrue(rows(second).toString().contains("业余联赛春季赛收官"));
        clearStarted();
        tapRow(second, "业余联赛春季赛收官");
        // The story opens a page whose url ends with news_new_detail.html?device=android&id=2.
        assertTrue(next().getStringExtra("url").endsWith("news_new_detail.html?device=android&id=2"));
    }

    /** Headline news lists the stories, newest first; one opens its page. */
    @Test
    public void headlineNews() throws Exception {
        WonderfulInfoActivity info = open(WonderfulInfoActivity.class);
        ListView list = (ListView) info.findViewById(R.id.lv_info);
        // The headline list loads in the background, so rows are read only after it has some.
        until(() -> count(list) > 0);
        List<String> rows = rows(list);
        assertTrue(rows.toString(), rows.toString().contains("欧冠半决赛前瞻"));
        clearStarted();
        tapRow(list, "欧冠半决赛前瞻");
        android.content.Intent page = next();
        // Tapping the story starts NoTitleWebViewActivity with the story's address as url.
        assertEquals(NoTitleWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.sportsapp.example/news/1", page.getStringExtra("url"));
    }
}
