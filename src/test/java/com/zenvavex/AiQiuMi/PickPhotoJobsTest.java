package com.zenvavex.AiQiuMi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.widget.GridView;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.ralvarex.util.album.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.io.FileOutputStream;
import java.util.Map;

import server.Server;

/** Part P: picking photos (SingleSelectPicActivity with ClipPicActivity, MultipSelectPicActivity) for a team's logo and a report. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepClock.class)
public class PickPhotoJobsTest {

    private static Server server;

    @BeforeClass
    public static void startServer() {
        server = Server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void closeScreens() {
        PSupport.close();
    }

    /** The phone's media store: the pictures a test puts in its gallery (the system's own provider is not there). */
    public static class Gallery extends android.content.ContentProvider {
        static final java.util.List<String> photos = new java.util.ArrayList<String>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) && i < photos.size(); i++) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    row[c] = projection[c].equals(MediaStore.Images.Media.DATA) ? photos.get(i) : (Object) (long) (i + 1);
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** One picture in the phone's gallery, as the media store lists it. */
    static String galleryPhoto(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.photos.clear();
        Gallery.photos.add(file.getAbsolutePath());
        org.robolectric.Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        return file.getAbsolutePath();
    }

    @Test
    public void pickAndClipATeamLogo() throws Exception {
        PSupport.signIn(server, "13400000001");
        String photo = galleryPhoto("logo.png");
        Activity form = PSupport.open(PSupport.screen("team.CreateTeamActivity"));
        PSupport.click(form, R.id.lin1);
        Intent pick = shadowOf(form).getNextStartedActivity();
        // P31: the gallery (the camera first), one picture picked, then clipped
        Activity single = PSupport.open(pick);
        GridView grid = (GridView) single.findViewById(R.id.pic_select_grid);
        PSupport.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2, 5000);
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent clipIntent = shadowOf(single).getNextStartedActivity();
        assertEquals(photo, clipIntent.getStringExtra("selectPicPath"));
        Activity clip = PSupport.open(clipIntent);
        PSupport.click(clip, R.id.complete);
        assertTrue(PSupport.until(clip::isFinishing, 3000));
        File saved = new File(pick.getStringExtra("saveFilePath"));
        assertTrue("clipped logo saved", saved.length() > 0);
        shadowOf(single).receiveResult(clipIntent, Activity.RESULT_OK, null);
        assertTrue(single.isFinishing());
        shadowOf(form).receiveResult(pick, shadowOf(single).getResultCode(), shadowOf(single).getResultIntent());
        // the team is created with it as its logo
        PSupport.type(form, R.id.team_name_view, "队徽测试队");
        PSupport.type(form, R.id.team_space_view, "南京市");
        PSupport.click(form, R.id.bt_submit);
        PSupport.until(() -> shadowOf(form).peekNextStartedActivity() != null, 5000);
        JSONObject team = null;
        for (JSONObject t : ((Map<Integer, JSONObject>) PSupport.store(server, "teams")).values()) {
            team = "队徽测试队".equals(t.optString("team_name")) ? t : team;
        }
        String logo = team.getString("team_logo");
        assertTrue(logo, logo.startsWith("http"));
        assertEquals(saved.length(), ((Map<String, byte[]>) PSupport.store(server, "files")).get(logo.substring(logo.indexOf("/upload/"))).length);
    }

    @Test
    public void pickPhotosForAReport() throws Exception {
        PSupport.signIn(server, "13400000002");
        String photo = galleryPhoto("match.png");
        Activity form = PSupport.open(PSupport.screen("team.CreateTeamActivity"));
        PSupport.type(form, R.id.team_name_view, "照片测试队");
        PSupport.type(form, R.id.team_space_view, "苏州市");
        PSupport.click(form, R.id.bt_submit);
        PSupport.until(() -> shadowOf(form).peekNextStartedActivity() != null, 5000);
        String team = null;
        for (JSONObject t : ((Map<Integer, JSONObject>) PSupport.store(server, "teams")).values()) {
            team = "照片测试队".equals(t.optString("team_name")) ? String.valueOf(t.getInt("team_id")) : team;
        }
        Activity page = OldTeamJobsTest.teamPage(team);
        PSupport.tap(OldTeamJobsTest.tab(page, 1).getView().findViewById(R.id.add_battle));
        Activity write = PSupport.open(shadowOf(page).getNextStartedActivity());
        PSupport.type(write, R.id.away_team_name, "邻队");
        PSupport.click(write, R.id.match_time);
        PSupport.confirm();
        GridView adds = (GridView) write.findViewById(R.id.add_pic_gridview);
        adds.performItemClick(adds.getAdapter().getView(0, null, adds), 0, 0);
        Intent pick = shadowOf(write).getNextStartedActivity();
        // P32: several pictures may be picked (here the one the gallery has)
        Activity multi = PSupport.open(pick);
        GridView grid = (GridView) multi.findViewById(R.id.pic_select_grid);
        PSupport.until(() -> grid.getAdapter() != null && grid.getChildCount() == 2, 5000);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        PSupport.click(multi, R.id.complete);
        ArrayList<ImageItem> picked = shadowOf(multi).getResultIntent().getParcelableArrayListExtra("selectedPhotos");
        assertEquals(photo, picked.get(0).imagePath);
        shadowOf(write).receiveResult(pick, Activity.RESULT_OK, shadowOf(multi).getResultIntent());
        // the report goes out, then its picture
        PSupport.click(write, R.id.release_order);
        PSupport.until(write::isFinishing, 5000);
        JSONObject report = null;
        for (JSONObject b : ((Map<Integer, JSONObject>) PSupport.store(server, "battles")).values()) {
            report = "邻队".equals(b.optString("awayName")) ? b : report;
        }
        assertEquals(1, report.getJSONArray("photos").length());
    }
}
