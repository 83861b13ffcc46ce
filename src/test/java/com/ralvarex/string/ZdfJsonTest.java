/*
 * Feeds JSON strings to ZdfJson and checks the beans it fills: nested objects and arrays, keys
 * pulled up from child objects, and how null, "null", empty and wrongly typed values come out.
 * Each test builds a ZdfJson over the whole text. It then reads a list or an object under a named
 * key, or an object from a JSONObject passed in directly.
 */
package com.ralvarex.string;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.bean.Audience;
import com.zenvavex.AiQiuMi.bean.CircleItemData;
import com.zenvavex.AiQiuMi.bean.PrivateMsg;
import com.zenvavex.AiQiuMi.bean.User;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ZdfJson reading the annotated beans of the old generation's answers. */
@RunWith(RobolectricTestRunner.class)
public class ZdfJsonTest {

    @Test
    public void listsOfBeansWithNestedObjectsAndLists() {
        // The first post holds a nested user and an attachment array. It also has an empty string
        // where an object belongs, and an attach given as the string "[]". The second post has
        // only an id.
        String json = "{\"errCode\":0,\"list\":[{\"post_id\":\"9\",\"weiba_id\":3,\"title\":\"赛后\",\"read_count\":12,"
                + "\"attach\":[{\"original\":\"o1.jpg\",\"thumbnail\":\"t1.jpg\"},{\"original\":\"o2.jpg\"}],"
                + "\"post_user\":{\"uid\":\"u1\",\"uname\":\"阿明\",\"headimg\":{\"small\":\"s.jpg\"}},"
                + "\"last_reply_user\":\"\",\"intro\":null,"
                + "\"parent\":{\"post_id\":\"8\",\"attach\":\"[]\",\"post_user\":{\"uid\":\"u2\"}}},"
                + "{\"post_id\":\"10\"}]}";
        List<CircleItemData> list = new ZdfJson<CircleItemData>(RuntimeEnvironment.getApplication(), json)
                .getList("list", CircleItemData.class);

        assertEquals(2, list.size());
        CircleItemData post = list.get(0);
        assertEquals(3L, post.weiba_id);
        assertEquals("赛后", post.title);
        assertEquals(12, post.read_count);
        // A JSON null in a string field arrives as an empty string, not as null.
        assertEquals("", post.intro);
        assertEquals(2, post.attachs.size());
        assertEquals("t1.jpg", post.attachs.get(0).thumbnail);
        assertEquals("阿明", post.postUser.uname);
        assertEquals("s.jpg", post.postUser.headImg.small);
        // An empty string where the user object belongs leaves the field null.
        assertNull(post.lastReplyUser);
        assertEquals("8", post.parent.post_id);
        // The value "[]" is a string, not an array, so the parent's attachment list stays null.
        assertNull(post.parent.attachs);
        assertEquals("u2", post.parent.postUser.uid);
        // A string key missing from the item also comes back as "".
        assertEquals("", list.get(1).title);
    }

    @Test
    public void keysFromParentPathsAndNeglectedFields() throws Exception {
        // from_user and to_user are objects; their uid, uname and headimg.avatar_small land in
        // flat fields of PrivateMsg.
        String msgJson = "{\"message_id\":55,\"content\":\"hi\",\"from_user\":{\"uid\":\"3\",\"uname\":\"Li\","
                + "\"headimg\":{\"avatar_small\":\"a.png\"}},\"to_user\":{\"uid\":\"4\"}}";
        PrivateMsg msg = new ZdfJson<PrivateMsg>(RuntimeEnvironment.getApplication(), msgJson)
                .getObject(new org.json.JSONObject(msgJson), PrivateMsg.class);
        assertEquals(55L, msg.message_id);
        assertEquals("3", msg.fromUid);
        assertEquals("Li", msg.fromUName);
        assertEquals("a.png", msg.fromUserHeadimg);
        assertEquals("4", msg.toUid);

        String userJson = "{\"data\":{\"uid\":\"3\",\"uname\":\"null\",\"score\":7,\"favTeam\":[{\"weiba_id\":\"1\"}]}}";
        User user = new ZdfJson<User>(RuntimeEnvironment.getApplication(), userJson).getObject("data", User.class);
        assertEquals("3", user.uid);
        // The text "null" is read as empty, just like a JSON null.
        assertEquals("", user.uname);
        assertEquals(7, user.score);
        // favTeam has one element in the JSON, yet the list comes back empty.
        assertTrue(user.favTeam.isEmpty());
    }

    @Test
    public void aNestedValueWithoutAnnotationLeavesTheRestParsed() {
        // tags is an array of plain strings.
        String json = "{\"list\":[{\"alias\":\"u5\",\"tags\":[\"a\",\"b\"]}]}";
        List<Audience> list = new ZdfJson<Audience>(RuntimeEnvironment.getApplication(), json)
                .getList("list", Audience.class);

        assertEquals(1, list.size());
        assertEquals("u5", list.get(0).alias);
    }
}
