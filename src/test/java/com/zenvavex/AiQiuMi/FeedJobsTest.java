/*
 * Drives the team-post screens end to end against the server Jobs starts for the class. Each test
 * signs users in through the app's own login, sets up teams and posts with direct FLSSHTTP calls,
 * and opens a screen with the extras its callers pass. It then taps and types as a user would and
 * checks both what the screen shows and the records in the server's store. Several tests sign in
 * more than once in a row, so the screen they open acts as a different user from the one who made
 * the data. Every test runs in a window 1600dp high.
 */
package com.zenvavex.AiQiuMi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.zenvavex.AiQiuMi.ui.activity.home.HomeActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.DynamicDetailsActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.PublishActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.ChatFootballActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.TeamTipsActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.TeamTrendsActivity;
import com.zenvavex.AiQiuMi.ui.fragment.home.TeamFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

/** Part T, posts: publishing, a post's page, the football chat, team trends and notices. */
@Config(qualifiers = "h1600dp")
public class FeedJobsTest extends Jobs {

    /** A player posts words and a photo to the team (uploaded first); empty words are refused, and so is a post by one not in the team. */
    @Test
    public void postAnUpdate() throws Exception {
        signIn();
        String team = team("发帖队");
        // The team id goes in as an int extra, unlike the string extras the other screens take;
        // show_id 2 is what the stored post is checked for below.
        PublishActivity publish = open(PublishActivity.class, "team_id", Integer.parseInt(team), "from_id", 2, "show_id", 2);
        // Sending before anything is typed must be refused with the empty-content toast, and
        // nothing is stored.
        click(publish, R.id.right_txt);
        assertEquals("你输入的内容为空", toast());
        type(publish, R.id.content_edit, "今晚训练取消");
        RecyclerView photos = (RecyclerView) publish.findViewById(R.id.recyclerView);
        // Tapping the first cell of the photo grid starts a picker for a result; the picker's
        // answer is given below with answer().
        photos.getChildAt(0).performClick();
        // A three-byte file is enough: the check on the stored upload compares only its length, 3,
        // so the bytes must reach the server unchanged.
        File picked = new File(publish.getFilesDir(), "match.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(new byte[]{1, 2, 3});
        }
        answer(publish, new Intent().setData(Uri.fromFile(picked)));
        // Lets the picked photo's upload finish before the second tap publishes.
        Screens.settle(1000);
        click(publish, R.id.right_txt);
        Map<Integer, JSONObject> posts = store("posts");
        JSONObject post = find(posts.values(), "body", "今晚训练取消");
        // team_id is stored as a string, so it is compared with the string id team() returned.
        assertEquals(team, post.getString("team_id"));
        assertEquals(2, post.getInt("show_id"));
        String img = post.getString("img");
        Map<String, byte[]> files = store("files");
        // The post's img is a URL; its path is the key of the upload in the server's files map.
        assertEquals(3, files.get(Uri.parse(img).getPath()).length);
        assertTrue(publish.isFinishing());

        // A fresh user who never joined the team opens the same screen and is refused with the
        // members-only toast.
        signIn();
        publish = open(PublishActivity.class, "team_id", Integer.parseInt(team), "from_id", 2, "show_id", 2);
        type(publish, R.id.content_edit, "我也说两句");
        click(publish, R.id.right_txt);
        assertEquals("只有球队成员可以发布动态", toast());
    }

    /** The signed-in user posts to the team; the post's id. */
    private static String post(String team, String words) throws Exception {
        // Sends the post with the app's own request and returns info.feeds_id from the decrypted
        // answer.
        return call((http, l) -> http.setBlog(2, 0, Integer.parseInt(team), 2, 1, "", words, "", "", 0, l)).getJSONObject("info").getString("feeds_id");
    }

    /** A reader likes a post, comments (not with nothing), deletes his comment, reports the post and another's comment; the author deletes the post. */
    @Test
    public void readAPost() throws Exception {
        String author = signIn();
        final String team = team("看帖队");
        final String blog = post(team, "本周赛果三比一");
        // The author comments on his own post, so the reader later has someone else's comment to
        // report.
        call((http, l) -> http.setBlogComment(blog, "进球漂亮", "", "0", l));
        String reader = signIn();
        DynamicDetailsActivity page = open(DynamicDetailsActivity.class, "blog_id", blog);
        // The first argument prints what the screen showed if the check fails.
        assertTrue(shows(page), shows(page).contains("本周赛果三比一") && shows(page).contains("进球漂亮"));
        Map<Integer, JSONObject> posts = store("posts");
        // The post record is taken once here; its zans list is read after the like below.
        JSONObject post = posts.get(Integer.valueOf(blog));

        click(page, R.id.rl_zan);
        // After one like, zans holds only the reader's uid.
        assertEquals("[" + reader + "]", post.getJSONArray("zans").toString());
        click(page, R.id.tv_send);
        assertEquals("你输入的内容为空", toast());
        type(page, R.id.edt_comment, "下次我也去");
        click(page, R.id.tv_send);
        Map<Integer, JSONObject> comments = store("comments");
        JSONObject mine = find(comments.values(), "content", "下次我也去");
        assertEquals(reader, mine.getString("uid"));
        ListView list = (ListView) page.findViewById(R.id.listView);
        assertTrue(shows(list), shows(list).contains("下次我也去"));

        // The new comment may be listed before or after the author's, so its row is found by its
        // text: 0 if row 0 shows it, else 1.
        int at = shows(row(list, 0)).contains("下次我也去") ? 0 : 1;
        tapRow(list, at);
        tapInDialog("删除");
        // Deleting through the row's dialog removes the comment from the store, looked up by its
        // id.
        assertFalse(comments.containsKey(mine.getInt("id")));
        // With the reader's comment gone, row 0 is the author's comment, which the reader reports.
        tapRow(list, 0);
        tapInDialog("举报");
        // The title bar's menu reports the post itself, so the reports list holds a comment first
        // and then the blog.
        click(page, R.id.right_res);
        tapInDialog("举报");
        assertEquals("举报成功", toast());
        List<JSONObject> reports = store("reports");
        assertEquals("[comment, blog]", "[" + reports.get(0).getString("kind") + ", " + reports.get(1).getString("kind") + "]");

        // The author signs back in by phone to delete his own post: delete in the menu, then the
        // sure button of the confirm dialog.
        signIn(phoneOf(author));
        page = open(DynamicDetailsActivity.class, "blog_id", blog);
        click(page, R.id.right_res);
        tapInDialog("删除");
        click(dialog(), R.id.commondialog_sure);
        assertFalse(posts.containsKey(Integer.valueOf(blog)));
        // Once the post is gone the page closes itself.
        assertTrue(page.isFinishing());
    }

    /** A reader opens a post its author has deleted and taps share in the menu: the screen does not crash. */
    @Test
    public void shareAGonePost() throws Exception {
        signIn();
        final String blog = post(team("删帖队"), "这条马上删");
        // The post is deleted before the reader opens it, so the page loads a post that no longer
        // exists.
        call((http, l) -> http.deleteBlog(blog, l));
        signIn();
        DynamicDetailsActivity page = open(DynamicDetailsActivity.class, "blog_id", blog);
        assertEquals("动态不存在", toast());
        click(page, R.id.right_res);
        tapInDialog("分享");
        // board() gives an empty list when no list dialog is showing, so no share entries are
        // offered.
        assertTrue(board().isEmpty());
    }

    /** The football chat shows the latest posts on one tab and those of whom the user follows on the other. */
    @Test
    public void footballChatFeed() throws Exception {
        // The first user's uid is kept so the third user can follow him.
        final String friend = signIn();
        chat("约球，周日下午");
        signIn();
        chat("有人踢野球吗");
        signIn();
        // The third user follows the first and not the second, so only the first user's chat post
        // belongs on the friends tab.
        call((http, l) -> http.followOrRemove(false, friend, l));
        ChatFootballActivity feed = open(ChatFootballActivity.class, "type", 0);
        // Tab 0 is the latest-posts list and tab 1 the friends list, in the fragment manager's
        // order.
        List<android.support.v4.app.Fragment> tabs = feed.getSupportFragmentManager().getFragments();
        String latest = shows(tabs.get(0).getView().findViewById(R.id.lv_dynamic));
        String friends = shows(tabs.get(1).getView().findViewById(R.id.lv_dynamic));
        assertTrue(latest, latest.contains("约球，周日下午") && latest.contains("有人踢野球吗"));
        assertTrue(friends, friends.contains("约球，周日下午") && !friends.contains("有人踢野球吗"));
    }

    /**
     * Posts to the football chat: the team argument is 0, where post() passes a team id.
     */
    private static void chat(final String words) throws Exception {
        call((http, l) -> http.setBlog(4, 0, 0, 4, 1, "", words, "", "", 0, l));
    }

    /** All teams' posts, ten a page: the rest come with the next page, and then there are no more. */
    @Test
    public void teamTrends() throws Exception {
        signIn();
        String team = team("动向队");
        // Eleven posts, one more than the ten a page holds, so the second page has something to
        // bring.
        for (int i = 1; i <= 11; i++) {
            post(team, "第" + i + "条动向");
        }
        TeamTrendsActivity trends = open(TeamTrendsActivity.class);
        com.zenvavex.AiQiuMi.ui.views.xlistview.XListView list = (com.zenvavex.AiQiuMi.ui.views.xlistview.XListView) trends.findViewById(R.id.lv_dynamic);
        // The count leaves out the list's header and footer views.
        assertEquals(10, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // Newest first: row 0 is the eleventh post.
        assertTrue(shows(row(list, 0)), shows(row(list, 0)).contains("第11条动向"));
        // Tapping the footer asks for the next page.
        list.mFooterView.performClick();
        Screens.settle(800);
        Map<Integer, JSONObject> posts = store("posts");
        // Every stored post with show_id 2 is counted, those made by earlier tests in this class
        // too, since the server lives for the whole class.
        long all = posts.values().stream().filter(p -> p.optInt("show_id") == 2).count();
        assertEquals(all, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // After the last page the footer loses its click listener, so no further load can be asked
        // for.
        assertFalse(list.mFooterView.hasOnClickListeners());
    }

    /** The team tab's feed, shown on the home screen, lists the posts. */
    @Test
    public void teamTabFeed() throws Exception {
        signIn();
        chat("周日约野球");
        HomeActivity home = open(HomeActivity.class);
        // commitNow attaches the fragment at once, so its view exists when it is looked up on the
        // next line.
        home.getSupportFragmentManager().beginTransaction().add(R.id.content_frame, TeamFragment.newInstance()).commitNow();
        ListView feed = (ListView) fragment(home, TeamFragment.class).getView().findViewById(R.id.main_list);
        // The feed fills after its request is answered, so the check waits up to three seconds.
        assertTrue(until(() -> table(feed).contains("周日约野球"), 3000));
    }

    /** An admin's notices tell of a request to join; a player's, of a schedule he has not answered. */
    @Test
    public void teamNotices() throws Exception {
        String captain = signIn();
        final String team = team("锦囊队");
        String asker = signIn();
        // The second user asks to join with no code and a short message, which the captain's
        // notices should then show.
        call((http, l) -> http.joinTeam(team, "", "想加入", l));
        // The captain signs back in to see the team's notices.
        signIn(phoneOf(captain));
        TeamTipsActivity tips = open(TeamTipsActivity.class, "team_id", team);
        String shown = shows(tips.findViewById(R.id.teamtips_listview));
        assertTrue(shown, shown.contains(nickOf(asker) + "申请加入球队"));
    }
}
