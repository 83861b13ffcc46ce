/*
 * Drives the photo-picking screens under Robolectric, starting from a picture put in the gallery.
 * The single-select grid is opened from the team form. The picked path goes to the clip screen in
 * the "selectPicPath" extra, and the clip is written to the "saveFilePath" that the pick intent
 * carries. Robolectric does not pass results between activities, so each test feeds them back by
 * hand with receiveResult, inner screen first. One test recreates both screens mid-flow, and one
 * uses the multi-select grid, whose "selectedPhotos" list reaches a match report.
 */
package com.zenvavex.AiQiuMi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;

import com.ralvarex.util.album.ImageItem;
import com.zenvavex.AiQiuMi.ui.photo.ClipPicActivity;
import com.zenvavex.AiQiuMi.ui.photo.SingleSelectPicActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Map;

/** Part P: picking photos (SingleSelectPicActivity with ClipPicActivity, MultipSelectPicActivity) for a team's logo and a report. */
public class PickPhotoJobsTest extends Jobs {

    /** One picture in the phone's gallery, as the media store lists it. */
    static String galleryPhoto(String name) throws Exception {
        File file = picture(name);
        Gallery.holds(file);
        // The absolute path is returned because the tests compare it with the path extras and the
        // ImageItem paths that the picking screens report.
        return file.getAbsolutePath();
    }

    @Test
    public void pickAndClipATeamLogo() throws Exception {
        oldSignIn("13400000001");
        String photo = galleryPhoto("logo.png");
        Activity form = open(screen("team.CreateTeamActivity"));
        click(form, R.id.lin1);
        Intent pick = next();
        // The gallery (the camera first), one picture picked, then clipped
        Activity single = open(pick);
        GridView grid = (GridView) single.findViewById(R.id.pic_select_grid);
        // The adapter must hold two cells before any click. Position 0 is the camera cell, which
        // the second test clicks to get the camera intent, and position 1 is the one gallery
        // picture.
        until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2, 5000);
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent clipIntent = next();
        // The clip screen must receive the picked file's path unchanged.
        assertEquals(photo, clipIntent.getStringExtra("selectPicPath"));
        Activity clip = open(clipIntent);
        click(clip, R.id.complete);
        assertTrue(until(clip::isFinishing, 3000));
        // The save path comes from the picker's own intent, and a non-empty file there proves the
        // clip was written before the results are replayed.
        File saved = new File(pick.getStringExtra("saveFilePath"));
        assertTrue("clipped logo saved", saved.length() > 0);
        // The clip result goes to the picker first, which must then be finishing; its own result
        // code and intent are then forwarded to the form that started it.
        shadowOf(single).receiveResult(clipIntent, Activity.RESULT_OK, null);
        assertTrue(single.isFinishing());
        shadowOf(form).receiveResult(pick, shadowOf(single).getResultCode(), shadowOf(single).getResultIntent());
        // the team is created with it as its logo
        type(form, R.id.team_name_view, "队徽测试队");
        type(form, R.id.team_space_view, "南京市");
        click(form, R.id.bt_submit);
        until(() -> shadowOf(form).peekNextStartedActivity() != null, 5000);
        JSONObject team = find(((Map<Integer, JSONObject>) store("teams")).values(), "team_name", "队徽测试队");
        String logo = team.getString("team_logo");
        assertTrue(logo, logo.startsWith("http"));
        // The stored upload is keyed by the part of the logo URL from "/upload/" on, and it must
        // have exactly as many bytes as the clipped file.
        assertEquals(saved.length(), ((Map<String, byte[]>) store("files")).get(logo.substring(logo.indexOf("/upload/"))).length);
    }

    /** Turning the phone while the camera is out, then while the clip is written, loses neither the shot nor the clip screen. */
    @Test
    public void aShotAndItsClipOutliveTurningThePhone() throws Exception {
        String photo = galleryPhoto("turn.png");
        // The picker is built directly with a save path in the cache dir, so this test needs no
        // sign-in or team form.
        Intent pick = new Intent(app(), SingleSelectPicActivity.class).putExtra("saveFilePath", new File(app().getCacheDir(), "turn.jpg").getPath());
        ActivityController<SingleSelectPicActivity> single = Robolectric.buildActivity(SingleSelectPicActivity.class, pick).setup();
        GridView grid = (GridView) single.get().findViewById(R.id.pic_select_grid);
        until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2, 5000);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent camera = next();
        // The picker is recreated after the camera intent left and before its result arrives, so
        // the shot path must survive the configuration change.
        single.recreate();
        String shot = ((Uri) camera.getParcelableExtra("output")).getPath();
        // No camera runs, so the gallery picture is copied to the output path that the camera
        // intent names.
        Files.copy(new File(photo).toPath(), new File(shot).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(single.get()).receiveResult(camera, Activity.RESULT_OK, null);
        Intent clipIntent = next();
        assertEquals(shot, clipIntent.getStringExtra("selectPicPath"));
        ActivityController<ClipPicActivity> clip = Robolectric.buildActivity(ClipPicActivity.class, clipIntent).setup();
        clip.get().findViewById(R.id.complete).performClick();
        // The clip screen is recreated right after complete is pressed; after quiet() exactly one
        // ClipPicFragment must exist, neither lost nor doubled.
        clip.recreate();
        quiet();
        assertEquals(1, fragments(clip.get(), ClipPicActivity.ClipPicFragment.class).size());
        // No result chain closes these screens here, so both are finished by hand.
        single.get().finish();
        clip.get().finish();
    }

    @Test
    public void pickPhotosForAReport() throws Exception {
        oldSignIn("13400000002");
        String photo = galleryPhoto("match.png");
        OldTeamJobsTest.createTeam("照片测试队", "苏州市");
        String team = OldTeamJobsTest.teamId("照片测试队");
        Activity page = OldTeamJobsTest.teamPage(team);
        click(OldTeamJobsTest.tab(page, 1).getView().findViewById(R.id.add_battle));
        Activity write = open(next());
        type(write, R.id.away_team_name, "邻队");
        click(write, R.id.match_time);
        confirm();
        GridView adds = (GridView) write.findViewById(R.id.add_pic_gridview);
        adds.performItemClick(adds.getAdapter().getView(0, null, adds), 0, 0);
        Intent pick = next();
        // Several pictures may be picked (here the one the gallery has)
        Activity multi = open(pick);
        GridView grid = (GridView) multi.findViewById(R.id.pic_select_grid);
        // Clicks here go to getChildAt(1), so the test waits for two laid-out child views, not
        // only for the adapter count.
        until(() -> grid.getAdapter() != null && grid.getChildCount() == 2, 5000);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        click(multi, R.id.complete);
        // The first ImageItem of the result must point at the gallery file.
        ArrayList<ImageItem> picked = shadowOf(multi).getResultIntent().getParcelableArrayListExtra("selectedPhotos");
        assertEquals(photo, picked.get(0).imagePath);
        shadowOf(write).receiveResult(pick, Activity.RESULT_OK, shadowOf(multi).getResultIntent());
        // the report goes out, then its picture
        click(write, R.id.release_order);
        until(write::isFinishing, 5000);
        JSONObject report = find(((Map<Integer, JSONObject>) store("battles")).values(), "awayName", "邻队");
        // The report is found by its away team name among the stored battles, and exactly one
        // photo entry shows the picked picture was sent with it.
        assertEquals(1, report.getJSONArray("photos").length());
    }
}
