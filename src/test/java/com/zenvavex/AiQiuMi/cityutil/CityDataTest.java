package com.zenvavex.AiQiuMi.cityutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.zenvavex.AiQiuMi.utils.AssetsDatabaseManager;
import com.zenvavex.AiQiuMi.widget.sortlist.SortModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.Set;

/**
 * The offline data.db opens from the assets and answers the queries the city, country and
 * nationality pickers make: hot cities are cities, China stands apart from the other countries.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CityDataTest {

    @Test
    public void pickersFindTheirRows() {
        AssetsDatabaseManager.initManager(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = AssetsDatabaseManager.getManager().getDatabase("data.db");

        Set<String> all = names(DBUtils.queryAllCity(db, "spm_sys_zone"));
        Set<String> hot = names(DBUtils.queryHotCity(db, "spm_sys_zone"));
        assertTrue(hot.contains("北京") && hot.contains("深圳"));
        assertTrue(all.containsAll(hot));
        assertFalse(all.contains("广东"));
        for (SortModel city : DBUtils.queryAllCity(db, "spm_sys_zone")) {
            assertEquals(6, city.getId().length());
        }

        Set<SortModel> china = DBUtils.queryChina(db, "country");
        assertEquals(1, china.size());
        assertEquals("中国", china.iterator().next().getName());
        assertFalse(names(DBUtils.queryAllCountry(db, "country")).contains("中国"));
        assertTrue(names(DBUtils.queryAllMinority(db, "national")).contains("汉族"));
    }

    private static Set<String> names(Set<SortModel> models) {
        Set<String> names = new HashSet<String>();
        for (SortModel model : models) {
            names.add(model.getName());
        }
        return names;
    }
}
