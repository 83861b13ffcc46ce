/*
 * Robolectric tests for the table managers: each saves models, reads them back through the
 * manager's own queries, and checks that updates and deletes hit only the intended rows. Before
 * each test the static cmi of every manager is cleared, so shareManage makes managers for this
 * test instead of handing back ones kept from an earlier test. A last test opens the database
 * after a file set to version 30 already exists.
 */
package com.zenvavex.AiQiuMi.sqlmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zenvavex.AiQiuMi.HttpClient.bean.AddressBookBean;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.ContactsDBManage;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.LastMessageInfoDBManage;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.TeamInfoDBManage;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.UserInfoDBManage;
import com.zenvavex.AiQiuMi.sqlmanager.Hibernate.clientdb.DBHelper;
import com.zenvavex.AiQiuMi.sqlmanager.model.LastMessageInfo;
import com.zenvavex.AiQiuMi.sqlmanager.model.TeamInfo;
import com.zenvavex.AiQiuMi.sqlmanager.model.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * The DBManage classes over BaseDaoImpl and the tables SQLHelper makes from the annotated models:
 * what is saved comes back, updates and deletes hit the right rows, and the given queries work.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DBManageTest {

    private Context context;

    @Before
    public void freshManagers() {
        context = RuntimeEnvironment.getApplication();
        UserInfoDBManage.cmi = null;
        LastMessageInfoDBManage.cmi = null;
        TeamInfoDBManage.cmi = null;
        ContactsDBManage.cmi = null;
    }

    @Test
    public void userIsSavedFoundUpdatedAndDeleted() {
        UserInfo user = new UserInfo();
        user.setUid("7");
        user.setNickname("小明");
        user.setFans_count(3);
        user.setIs_my_follow(true);
        UserInfoDBManage manage = UserInfoDBManage.shareManage(context);
        // insert reports success, and find by uid then returns the row with its text, int and
        // boolean fields intact and an unset phone as null.
        assertTrue(manage.insert(user));

        UserInfo saved = manage.find("7").get(0);
        assertEquals("小明", saved.getNickname());
        assertEquals(3, saved.getFans_count());
        assertTrue(saved.getIs_my_follow());
        assertNull(saved.getPhone());

        saved.setNickname("大明");
        // The update goes through the object read back from the table, whose id names the row; a
        // count of 1 shows no second row was added.
        manage.update(saved);
        assertEquals("大明", manage.find("7").get(0).getNickname());
        assertEquals(1, manage.getCount());

        manage.delete(saved.getId());
        assertEquals(0, manage.find().size());
    }

    @Test
    public void messagesKeepTheirOrderAndReadState() {
        LastMessageInfoDBManage manage = LastMessageInfoDBManage.shareManage(context);
        // Three type-2 messages are inserted out of time order, plus one type-1 message newer than
        // all of them.
        manage.insertAll(Arrays.asList(message(1, "2024-05-02 10:00", "二"), message(2, "2024-05-01 09:00", "一"),
                message(3, "2024-05-03 08:00", "三")));
        LastMessageInfo other = message(4, "2024-05-04 08:00", "别的");
        other.setType(1);
        manage.insert(other);

        // The last title for type 2 is 三, the newest type-2 row; the newer type-1 message is not
        // counted.
        assertEquals("三", manage.getLastMessageTitle(2).getTitle());
        // With arguments (2, 1) two rows are expected, starting at 二, the second newest.
        List<LastMessageInfo> page = manage.orderByTypeLimitPage(2, 1);
        assertEquals(2, page.size());
        assertEquals("二", page.get(0).getTitle());
        // isRed is false while type-2 rows are unread and becomes true once they are all marked
        // read.
        assertFalse(manage.isRed());

        manage.updateALlReadStatusByType(2);
        assertTrue(manage.isRed());
        // Deleting "3" removes the 三 row, so the newest type-2 title falls back to 二.
        manage.delete("3");
        assertEquals("二", manage.getLastMessageTitle(2).getTitle());
    }

    @Test
    public void teamsAndContactsComeBackByTheirQueries() {
        TeamInfoDBManage teams = TeamInfoDBManage.shareManage(context);
        teams.insertAll(Arrays.asList(team("11", "1"), team("12", "2"), team("13", "3")));
        // findByType2 is expected to return two of the three teams, typed 1, 2 and 3.
        assertEquals(2, teams.findByType2().size());
        assertEquals("队13", teams.getTeam_name("13"));
        // An id with no row gives null instead of throwing.
        assertNull(teams.getTeamInfoByTeamId("14"));

        ContactsDBManage contacts = ContactsDBManage.shareManage(context);
        AddressBookBean bean = new AddressBookBean("张三", "13800138000", "c1");
        bean.setInTeam(true);
        contacts.insertAll(Arrays.asList(bean, new AddressBookBean("李四", "13900139000", "c2")));
        // The order of find is not fixed, so the contact is picked by its id; its name and in-team
        // flag must round-trip.
        List<AddressBookBean> found = contacts.find();
        assertEquals(2, found.size());
        AddressBookBean first = found.get(0).getId().equals("c1") ? found.get(0) : found.get(1);
        assertEquals("张三", first.getMobile_realname());
        assertTrue(first.isInTeam());
        // deleteAllLog empties the contacts table.
        contacts.deleteAllLog();
        assertEquals(0, contacts.find().size());
    }

    @Test
    public void aDatabaseOlderThanVersion31IsMadeAnew() {
        File file = context.getDatabasePath(DBHelper.DBNAME);
        file.getParentFile().mkdirs();
        // The database file is made with version 30 and no tables before any manager opens it.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.setVersion(30);
        old.close();
        UserInfo user = new UserInfo();
        user.setUid("8");
        // The insert must succeed on that old file, and a manager made fresh after clearing cmi
        // must still find the row.
        assertTrue(UserInfoDBManage.shareManage(context).insert(user));
        UserInfoDBManage.cmi = null;
        assertEquals(1, UserInfoDBManage.shareManage(context).find("8").size());
    }

    /**
     * Builds a type-2 message; only my_id 1 starts as read.
     */
    private static LastMessageInfo message(int myId, String time, String title) {
        LastMessageInfo info = new LastMessageInfo();
        info.setMy_id(myId);
        info.setType(2);
        info.setTime(time);
        info.setTitle(title);
        info.setIs_read(myId == 1 ? 1 : 0);
        return info;
    }

    /**
     * Builds a team named "队" plus its id, e.g. team("13", "3") is named 队13.
     */
    private static TeamInfo team(String id, String type) {
        TeamInfo info = new TeamInfo();
        info.setTeam_id(id);
        info.setTeam_name("队" + id);
        info.setType(type);
        return info;
    }
}
