/*
 * Exercises DbUtils under Robolectric against the app's database config, using TeamAlert,
 * PrivateMsg and City rows. Each test opens a DbUtils before it runs and closes it afterwards. The
 * tests cover saving and id assignment, finding with and/or where clauses, updating by a where
 * clause, ordering, deleting by clause, by entity and by class, narrowing a Selector with a second
 * where, refusing a duplicate unique column, and querying by annotated column names with an IN
 * list.
 */
package com.ralvarex.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralvarex.db.sqlite.Selector;
import com.ralvarex.db.sqlite.WhereBuilder;
import com.ralvarex.exception.DbException;
import com.zenvavex.AiQiuMi.bean.City;
import com.zenvavex.AiQiuMi.bean.PrivateMsg;
import com.zenvavex.AiQiuMi.bean.TeamAlert;
import com.zenvavex.AiQiuMi.db.AiQiuMiDBConfig;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DbUtilsTest {

    private DbUtils db;

    @Before
    public void open() {
        db = DbUtils.create(new AiQiuMiDBConfig(RuntimeEnvironment.getApplication()));
    }

    @After
    public void close() {
        db.closeDb();
    }

    private static TeamAlert alert(String teamId, int type) {
        TeamAlert alert = new TeamAlert();
        alert.teamId = teamId;
        alert.type = type;
        return alert;
    }

    /**
     * The type is compared as a string built with String.valueOf. findFirst gives null when no row
     * matches, which the assertNull checks rely on.
     */
    private TeamAlert find(String teamId, int type) throws DbException {
        return db.findFirst(Selector.from(TeamAlert.class)
                .where(WhereBuilder.b("teamId", "=", teamId).and("type", "=", String.valueOf(type))));
    }

    /** The team-alert bookkeeping of CommonMethod.dealTeamAlert / clearing a badge. */
    @Test
    public void saveFindUpdateAndDeleteThroughWhereClauses() throws DbException {
        TeamAlert first = alert("7", 5);
        db.save(first);
        db.saveAll(Arrays.asList(alert("7", TeamAlert.ALL), alert("8", 5)));
        // The test expects save to write the generated id back into the object it was given.
        assertTrue(first.id > 0);

        TeamAlert found = find("7", 5);
        assertEquals(first.id, found.id);
        assertFalse(found.hasNerAlert);
        assertNull(find("7", 6));

        found.hasNerAlert = true;
        // The where clause limits the update to team 7 type 5, so team 8's type-5 row must stay
        // false.
        db.update(found, WhereBuilder.b("teamId", "=", "7").and("type", "=", String.valueOf(5)));
        assertTrue(find("7", 5).hasNerAlert);
        assertFalse(find("8", 5).hasNerAlert);

        List<TeamAlert> fives = db.findAll(Selector.from(TeamAlert.class).where("type", "=", "5").orderBy("teamId", true));
        // The test expects the true flag to sort descending, so "8" comes before "7".
        assertEquals("8", fives.get(0).teamId);
        // Only two rows have type 5, which also shows that TeamAlert.ALL is not 5.
        assertEquals(2, fives.size());
        List<TeamAlert> either = db.findAll(Selector.from(TeamAlert.class)
                .where(WhereBuilder.b("teamId", "=", "8").or("type", "=", String.valueOf(TeamAlert.ALL))));
        assertEquals(2, either.size());

        db.delete(TeamAlert.class, WhereBuilder.b("teamId", "=", "7").and("type", "=", String.valueOf(TeamAlert.ALL)));
        assertNull(find("7", TeamAlert.ALL));
        // Deletes by the entity read earlier, which identifies the team 7 type 5 row.
        db.delete(found);
        assertNull(find("7", 5));
        db.deleteAll(TeamAlert.class);
        assertTrue(db.findAll(Selector.from(TeamAlert.class)).isEmpty());
    }

    /** A message page as LoadPrivateMsgHistory4DbTask asks for it: newest first, below a message id. */
    @Test
    public void aSecondWhereNarrowsAndUniqueColumnsRefuseDuplicates() throws DbException {
        for (int i = 1; i <= 4; i++) {
            PrivateMsg msg = new PrivateMsg();
            msg.message_id = 100 + i;
            // Messages 101 to 104 alternate lists: even i (102 and 104) go to list 1, odd i to
            // list 2.
            msg.list_id = i % 2 == 0 ? 1 : 2;
            msg.content = "m" + i;
            db.save(msg);
        }
        Selector selector = Selector.from(PrivateMsg.class).where("list_id", "=", 1).limit(20).orderBy("id", true);
        // The second where must narrow the first rather than replace it. List 1 with an id below
        // 104 leaves only 102, whose content is "m2".
        selector = selector.where("message_id", "<", 104L);
        List<PrivateMsg> page = db.findAll(selector);
        assertEquals(1, page.size());
        assertEquals("m2", page.get(0).content);

        PrivateMsg again = new PrivateMsg();
        again.message_id = 101;
        try {
            db.save(again);
            // Reaching this line means the duplicate message_id 101 was accepted, which the test
            // treats as failure.
            fail("message_id is @Unique");
        } catch (DbException expected) {
        }
    }

    @Test
    public void annotatedColumnNamesAndInLists() throws DbException {
        for (long id = 1; id <= 3; id++) {
            City city = new City();
            city.cityId = id * 10;
            city.cityName = "城" + id;
            city.provinceId = 5;
            db.save(city);
        }
        // The columns are named by their annotations (CityID, ProvinceID), not by the field names.
        // The IN list passes strings while the stored ids are the longs 10, 20 and 30. The test
        // expects 10 and 30 back, with 30 second.
        List<City> cities = db.findAll(Selector.from(City.class).where("CityID", "IN", Arrays.asList("10", "30"))
                .and("ProvinceID", "=", 5L));
        assertEquals(2, cities.size());
        assertEquals(30L, cities.get(1).cityId);
        assertEquals("城3", cities.get(1).cityName);
    }
}
