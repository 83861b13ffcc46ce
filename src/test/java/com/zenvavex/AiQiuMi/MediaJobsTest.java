/*
 * Drives the app's photo, sharing and scanning screens under Robolectric and checks what they
 * leave behind: files written to external storage, broadcasts sent, results handed back to the
 * calling activity, and scripts loaded into a web page. Each test opens a screen through the
 * shared Jobs helpers and acts on it with clicks and dialog taps. It then waits with until for
 * work done in the background before asserting. The one advert address AD stands for every
 * picture, so a saved file can be checked against the bytes fetched from that same address.
 */
package com.zenvavex.AiQiuMi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.ui.activity.PhotoActivity;
import com.ralvarex.httpclient.HttpUtils;
import com.zenvavex.AiQiuMi.captrue.activity.CaptureActivity;
import com.zenvavex.AiQiuMi.ui.activity.my.FeedBackActivity;
import com.zenvavex.AiQiuMi.ui.activity.photo.ImagePagerActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.JBWebViewActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.VueLeagueWebViewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import io.rong.imkit.tools.PhotoFragment;

import java.io.File;
import java.util.ArrayList;

/** Part W: photos (viewer save/delete, picking several and uploading), sharing, QR codes. */
public class MediaJobsTest extends Jobs {

    /**
     * Picture address reused throughout; saved files are checked by comparing their length with
     * the bytes fetch(AD) returns.
     */
    private static final String AD = "https://img.sportsapp.example/upload/advert/start_9x16.png";
    /** The viewer saves the shown picture to the phone, and deletes pictures one by one, telling its caller which. */
    @Test
    public void viewerSavesAndDeletes() throws Exception {
        // The save writes under the public Pictures directory, so the write permission is granted
        // to the test application before the viewer opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Two entries with image_index 1 open the second picture, hence the "2/2" counter; in this
        // mode the menu's first row saves, while the second viewer below, with flag 1, offers 删除.
        Activity viewer = open(ImagePagerActivity.class, "image_urls", new String[]{AD, AD}, "image_index", 1, "flag", 0);
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.center_txt)).getText().toString());
        click(viewer, R.id.right_res);
        // Taps the first row of the menu dialog, which performs the save in this mode.
        click(dialog(), R.id.item_popupwindows_camera);
        assertEquals("保存成功", toast());
        File pictures = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
        // The file is written in the background, so the test polls until the Pictures directory
        // lists an entry; list() is null before the directory exists, hence the null check.
        until(() -> pictures.list() != null && pictures.list().length > 0);
        // Equal lengths show the whole image was written, not part of it.
        assertEquals(fetch(AD).length, pictures.listFiles()[0].length());

        // Collects the current index carried by each DELETE broadcast, in arrival order; -1 would
        // mean the extra was absent.
        final ArrayList<Integer> deleted = new ArrayList<Integer>();
        RuntimeEnvironment.getApplication().registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context c, Intent intent) {
                deleted.add(intent.getIntExtra("current", -1));
            }
        }, new android.content.IntentFilter(ImagePagerActivity.DELETE));
        // The ?1 and ?2 suffixes make two distinct addresses for one image; starting at index 1
        // means the first delete removes the second entry.
        Activity pager = open(ImagePagerActivity.class, "image_urls", new String[]{AD + "?1", AD + "?2"}, "image_index", 1, "flag", 1);
        click(pager, R.id.right_res);
        tapInDialog("删除");
        // After index 1 goes, the counter reads 1/1 and the pager adapter holds a single page.
        assertEquals("1/1", ((TextView) pager.findViewById(R.id.center_txt)).getText().toString());
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.pager)).getAdapter().getCount());
        click(pager, R.id.right_res);
        tapInDialog("删除");
        // Deleting the last picture, now at index 0, finishes the activity instead of leaving an
        // empty pager.
        assertTrue("the last one deleted closes the viewer", pager.isFinishing());
        // Traced order: the first delete reports 1, the second reports 0, so the list reads [1,
        // 0].
        assertEquals(java.util.Arrays.asList(1, 0), deleted);
    }

    /** The chat's photo viewer shows the photo once downloaded; saving then copies it to RongCloud/Image. */
    @Test
    public void chatPhotoViewerSaves() throws Exception {
        // The same Uri, the advert address passed through HttpUtils.applyServer, serves as both
        // the full photo and its thumbnail.
        Uri photo = Uri.parse(HttpUtils.applyServer(AD));
        PhotoActivity viewer = open(PhotoActivity.class, "photo", photo, "thumbnail", photo);
        // The first PhotoFragment's root view is the ImageView; its drawable is set only once the
        // download ends, so the test waits before saving.
        ImageView shown = (ImageView) fragments(viewer, PhotoFragment.class).get(0).getView();
        assertTrue(until(() -> shown.getDrawable() != null));
        click(viewer, R.id.right_txt);
        assertEquals("文件保存成功！", toast());
        // Copies land under RongCloud/Image on external storage; the first listed file is compared
        // by length with the downloaded bytes.
        File[] saved = new File(android.os.Environment.getExternalStorageDirectory(), "RongCloud/Image").listFiles();
        assertEquals(fetch(AD).length, saved[0].length());
    }

    /** A page picks pictures from a gallery folder (no more than allowed) and gets their uploaded addresses. */
    @Test
    public void pickSeveralAndUpload() throws Exception {
        // The returned uid is kept because uploaded addresses embed it after /upload/image/.
        String uid = signIn();
        // Three pictures in one folder make its row read 3张, which the folder list is tapped by.
        Gallery.holds(picture("a.jpg"), picture("b.jpg"), picture("c.jpg"));
        Activity page = open(JBWebViewActivity.class, "url", "https://m.sportsapp.example/team/photos.html?", "obj", "{\"team_id\":\"5\"}");
        click(page, R.id.iv_add);
        tapInDialog("本地相册");
        // The page starts the folder picker for a result; the intent is kept so the result can
        // later be handed back against this same request.
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        Activity folders = open(pick);
        assertEquals(10, pick.getIntExtra("count", 0));
        ListView list = (ListView) folders.findViewById(R.id.lv_img_file);
        tapRow(list, "3张");
        Intent open = shadowOf(folders).getNextStartedActivityForResult().intent;
        // The grid is reopened with count lowered to 2, so clicking three cells goes over the
        // limit: the third is refused with the over-limit toast and two stay picked.
        Activity grid = open(new Intent(open).putExtra("count", 2));
        GridView cells = (GridView) grid.findViewById(R.id.gridView1);
        for (int i = 0; i < 3; i++) {
            click(row(cells, i));
        }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.activity_imgs_count_overtop), toast());
        click(grid, R.id.btn_send);
        assertEquals(2, shadowOf(grid).getResultIntent().getStringArrayListExtra("files").size());
        // Handing the grid's result to the folder list makes it finish and pass the same files on;
        // the page then receives them against its original pick intent.
        shadowOf(folders).receiveResult(open, Activity.RESULT_OK, shadowOf(grid).getResultIntent());
        assertTrue(folders.isFinishing());
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, shadowOf(folders).getResultIntent());
        // After uploading, the page loads a javascript:submitImg(...) URL, which the test waits
        // for.
        until(() -> loaded(page).startsWith("javascript:submitImg("));
        String js = loaded(page);
        // The addresses sit between the first and last single quote, comma-separated; for example
        // submitImg('a,b') yields [a, b].
        String[] addresses = js.substring(js.indexOf('\'') + 1, js.lastIndexOf('\'')).split(",");
        assertEquals(2, addresses.length);
        // Each uploaded address lies under /upload/image/ and begins with the signed-in uid and an
        // underscore.
        assertTrue(addresses[0], addresses[0].startsWith("https://img.sportsapp.example/upload/image/" + uid + "_"));
        until(() -> fetch(addresses[0]) != null && fetch(addresses[1]) != null); // the two go up side by side
        assertNotNull("uploaded", fetch(addresses[0]));
        assertNotNull("uploaded", fetch(addresses[1]));
    }

    /** The share board of a page: report opens feedback, a platform without its client fails. */
    @Test
    public void shareBoard() throws Exception {
        signIn();
        Activity page = open(VueLeagueWebViewActivity.class, "url", "https://league.match-site.example/news.html?id=3");
        // Sets the right navigation item through the page's NativeBrige bridge with a share title,
        // URL and image, before the board is opened from that item.
        bridge(page, "NativeBrige", "setNavigationRightItemConfig", "{\"share\":{\"share_title\":\"战报\",\"share_url\":\"https://league.example/n/3\",\"share_imageURL\":\"https://img.example/3.png\"}}");
        click(page, R.id.right_res);
        // Five entries in this order: three share platforms, then refresh and report.
        assertEquals(java.util.Arrays.asList("微信", "微信朋友圈", "新浪微博", "刷新", "举报"), board());
        // Clearing recorded starts lets next() return the activity launched by the report entry
        // rather than an earlier one.
        clearStarted();
        pickFromBoard("举报");
        assertEquals(FeedBackActivity.class.getName(), next().getComponent().getClassName());
        click(page, R.id.right_res);
        pickFromBoard("新浪微博");
        // The platform's client is not installed under test, so sharing ends with the 分享失败啦 toast.
        assertEquals("分享失败啦", toast());
    }

    /** The scanner reads a QR code the app drew (QRCodeEncoder) and hands its text back. */
    @Test
    public void scanQrCode() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class);
        // scan feeds the scanner a code carrying T:730501 and returns the scanner activity once it
        // has read it.
        Activity scanner = scan(intent, "T:730501");
        // A successful read finishes the scanner with RESULT_OK and the exact text in scan_result.
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("T:730501", shadowOf(scanner).getResultIntent().getStringExtra("scan_result"));
    }
}
