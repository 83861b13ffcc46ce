package com.zenvavex.AiQiuMi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.captrue.activity.CaptureActivity;
import com.zenvavex.AiQiuMi.ui.activity.my.FeedBackActivity;
import com.zenvavex.AiQiuMi.ui.activity.photo.ImagePagerActivity;
import com.zenvavex.AiQiuMi.ui.activity.photo.ImgFileListActivity;
import com.zenvavex.AiQiuMi.ui.activity.photo.ImgsActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.JBWebViewActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.VueLeagueWebViewActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import server.Server;

/** Part W: photos (viewer save/delete, picking several and uploading), sharing, QR codes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepClock.class)
public class MediaJobsTest {

    private static final String AD = "https://img.sportsapp.example/upload/advert/start_9x16.png";
    private static Server server;

    @BeforeClass
    public static void startServer() {
        server = Server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The phone's media store: the pictures in it, by path. */
    public static final class Gallery extends ContentProvider {
        static final ArrayList<String> PATHS = new ArrayList<String>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : PATHS) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** W24: the viewer saves the shown picture to the phone, and deletes pictures one by one, telling its caller which. */
    @Test
    public void viewerSavesAndDeletes() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity viewer = WSupport.open(ImagePagerActivity.class, "image_urls", new String[]{AD, AD}, "image_index", 1, "flag", 0);
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.center_txt)).getText().toString());
        viewer.findViewById(R.id.right_res).performClick();
        WSupport.clickInDialog(R.id.item_popupwindows_camera);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        File pictures = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
        WSupport.until(() -> pictures.list() != null && pictures.list().length > 0);
        assertEquals(WSupport.fetch(server, AD).length, pictures.listFiles()[0].length());

        final ArrayList<Integer> deleted = new ArrayList<Integer>();
        RuntimeEnvironment.getApplication().registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context c, Intent intent) {
                deleted.add(intent.getIntExtra("current", -1));
            }
        }, new android.content.IntentFilter(ImagePagerActivity.DELETE));
        Activity pager = WSupport.open(ImagePagerActivity.class, "image_urls", new String[]{AD + "?1", AD + "?2"}, "image_index", 1, "flag", 1);
        pager.findViewById(R.id.right_res).performClick();
        WSupport.clickInDialogText("删除");
        assertEquals("1/1", ((TextView) pager.findViewById(R.id.center_txt)).getText().toString());
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.pager)).getAdapter().getCount());
        pager.findViewById(R.id.right_res).performClick();
        WSupport.clickInDialogText("删除");
        assertTrue("the last one deleted closes the viewer", pager.isFinishing());
        assertEquals(java.util.Arrays.asList(1, 0), deleted);
    }

    /** W24: a page picks pictures from a gallery folder (no more than allowed) and gets their uploaded addresses. */
    @Test
    public void pickSeveralAndUpload() throws Exception {
        String uid = WSupport.signIn(server);
        Gallery.PATHS.clear();
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg"}) {
            Gallery.PATHS.add(WSupport.picture(name).getAbsolutePath());
        }
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        Activity page = WSupport.open(JBWebViewActivity.class, "url", "https://m.sportsapp.example/team/photos.html?", "obj", "{\"team_id\":\"5\"}");
        page.findViewById(R.id.iv_add).performClick();
        WSupport.clickInDialogText("本地相册");
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        Activity folders = WSupport.open(pick);
        assertEquals(10, pick.getIntExtra("count", 0));
        ListView list = (ListView) folders.findViewById(R.id.lv_img_file);
        WSupport.clickRow(list, "3张");
        Intent open = shadowOf(folders).getNextStartedActivityForResult().intent;
        Activity grid = WSupport.open(new Intent(open).putExtra("count", 2));
        GridView cells = (GridView) grid.findViewById(R.id.gridView1);
        for (int i = 0; i < 3; i++) {
            cells.getAdapter().getView(i, null, cells).performClick();
        }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.activity_imgs_count_overtop), ShadowToast.getTextOfLatestToast());
        grid.findViewById(R.id.btn_send).performClick();
        assertEquals(2, shadowOf(grid).getResultIntent().getStringArrayListExtra("files").size());
        shadowOf(folders).receiveResult(open, Activity.RESULT_OK, shadowOf(grid).getResultIntent());
        assertTrue(folders.isFinishing());
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, shadowOf(folders).getResultIntent());
        WSupport.until(() -> WSupport.loaded(page).startsWith("javascript:submitImg("));
        String js = WSupport.loaded(page);
        String[] addresses = js.substring(js.indexOf('\'') + 1, js.lastIndexOf('\'')).split(",");
        assertEquals(2, addresses.length);
        assertTrue(addresses[0], addresses[0].startsWith("https://img.sportsapp.example/upload/image/" + uid + "_"));
        WSupport.until(() -> WSupport.fetch(server, addresses[1]) != null);
        assertNotNull("uploaded", WSupport.fetch(server, addresses[0]));
    }

    /** W25: the share board of a page: report opens feedback, a platform without its client fails. */
    @Test
    public void shareBoard() throws Exception {
        WSupport.signIn(server);
        Activity page = WSupport.open(VueLeagueWebViewActivity.class, "url", "https://league.match-site.example/news.html?id=3");
        WSupport.bridge(page, "NativeBrige", "setNavigationRightItemConfig", "{\"share\":{\"share_title\":\"战报\",\"share_url\":\"https://league.example/n/3\",\"share_imageURL\":\"https://img.example/3.png\"}}");
        page.findViewById(R.id.right_res).performClick();
        assertEquals(java.util.Arrays.asList("微信", "微信朋友圈", "新浪微博", "刷新", "举报"), WSupport.boardWords());
        WSupport.clearStarted();
        WSupport.pickFromBoard("举报");
        assertEquals(FeedBackActivity.class.getName(), WSupport.next().getComponent().getClassName());
        page.findViewById(R.id.right_res).performClick();
        WSupport.pickFromBoard("新浪微博");
        assertEquals("分享失败啦", ShadowToast.getTextOfLatestToast());
    }

    /** W27: the scanner reads a QR code the app drew (QRCodeEncoder) and hands its text back. */
    @Test
    public void scanQrCode() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class);
        Activity scanner = WSupport.scan(intent, "T:730501");
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("T:730501", shadowOf(scanner).getResultIntent().getStringExtra("scan_result"));
    }
}
