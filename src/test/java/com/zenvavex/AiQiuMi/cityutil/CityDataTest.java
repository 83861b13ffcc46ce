/*
 * One Robolectric test opens data.db from the app's assets through AssetsDatabaseManager and runs
 * the DBUtils queries the pickers use, comparing the sets of names they return. It also reads the
 * zones of stubs/server/seed.json and requires every city row's id and name pair to appear among
 * them. Results are compared as sets, so order and duplicates do not matter.
 */
package com.zenvavex.AiQiuMi.cityutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.zenvavex.AiQiuMi.utils.AssetsDatabaseManager;
import com.zenvavex.AiQiuMi.widget.sortlist.SortModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

/**
 * The offline data.db opens from the assets and answers the queries the city, country and
 * nationality pickers make: hot cities are cities, China stands apart from the other countries.
 * Its city ids are the zone ids the server stand-in resolves (seed.json "zones").
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CityDataTest {

    @Test
    public void pickersFindTheirRows() throws Exception {
        // The manager must be set up with the application before getManager can return the
        // database.
        AssetsDatabaseManager.initManager(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = AssetsDatabaseManager.getManager().getDatabase("data.db");

        Set<String> all = names(DBUtils.queryAllCity(db, "spm_sys_zone"));
        Set<String> hot = names(DBUtils.queryHotCity(db, "spm_sys_zone"));
        // Hot cities such as 北京 and 深圳 must all be among the cities; 宁波 is a city that is not hot.
        assertTrue(hot.contains("北京") && hot.contains("深圳"));
        assertTrue(all.containsAll(hot) && all.contains("宁波") && !hot.contains("宁波"));
        // A province name such as 广东 must not come back as a city.
        assertFalse(all.contains("广东"));
        // The path is relative, so it is resolved against the working directory the tests run in.
        JSONArray zones = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
                StandardCharsets.UTF_8)).getJSONArray("zones");
        Set<String> known = new HashSet<String>();
        for (int i = 0; i < zones.length(); i++) {
            // Each key joins id and name, e.g. id 110100 with name N gives "110100N", so a city
            // passes only if both match one zone.
            known.add(zones.getJSONObject(i).getString("id") + zones.getJSONObject(i).getString("name"));
        }
        for (SortModel city : DBUtils.queryAllCity(db, "spm_sys_zone")) {
            assertTrue(city.getId() + city.getName(), known.contains(city.getId() + city.getName()));
        }

        Set<SortModel> china = DBUtils.queryChina(db, "country");
        // China comes from its own query as a single row named 中国, and the full country list
        // leaves it out.
        assertEquals(1, china.size());
        assertEquals("中国", china.iterator().next().getName());
        assertFalse(names(DBUtils.queryAllCountry(db, "country")).contains("中国"));
        // The nationality table must include 汉族.
        assertTrue(names(DBUtils.queryAllMinority(db, "national")).contains("汉族"));
    }

    /**
     * Collects the names of the models; models sharing a name collapse into one entry.
     */
    private static Set<String> names(Set<SortModel> models) {
        Set<String> names = new HashSet<String>();
        for (SortModel model : models) {
            names.add(model.getName());
        }
        return names;
    }
}
