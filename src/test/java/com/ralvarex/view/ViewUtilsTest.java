/*
 * Builds a layout in code with views given fixed ids and injects a Screen object over it. It
 * checks that annotated fields get the views with those ids, and that annotated methods become the
 * click, item-click and long-click handlers. The recorded calls list then shows that each handler
 * fired once, in order.
 */
package com.ralvarex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.ralvarex.view.annotation.event.OnItemClick;
import com.ralvarex.view.annotation.event.OnItemLongClick;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewUtilsTest {

    /**
     * The ids are set by hand with setId, so any distinct ints work; ABSENT is never given to a
     * view.
     */
    static final int TITLE = 101, BACK = 102, SEND = 103, SAVE = 104, LIST = 105, ABSENT = 106;

    /**
     * A field declared in a superclass is injected as well.
     */
    static class BaseScreen {
        @ViewInject(TITLE) TextView baseTitle;
    }

    static class Screen extends BaseScreen {
        /**
         * A private field is set too.
         */
        @ViewInject(BACK) private Button back;
        @ViewInject(LIST) ListView list;
        /**
         * No view has this id, so the field must stay null and inject must not throw.
         */
        @ViewInject(ABSENT) View absent;
        final List<String> calls = new ArrayList<String>();

        /**
         * One method listed under two ids is bound to both buttons; the id of the clicked view
         * tells them apart.
         */
        @OnClick({BACK, SEND})
        private void onButtons(View v) {
            calls.add("click " + v.getId());
        }

        @OnClick(SAVE)
        public void onSave(View v) {
            calls.add("save");
        }

        @OnItemClick(LIST)
        public void onItem(AdapterView<?> parent, View view, int position, long id) {
            // getItemAtPosition reads the adapter, so position 1 gives "b".
            calls.add("item " + parent.getItemAtPosition(position));
        }

        @OnItemLongClick(LIST)
        public boolean onLong(AdapterView<?> parent, View view, int position, long id) {
            calls.add("long " + position);
            // Returning true reports the long click as handled, which the test checks where it
            // calls the listener.
            return true;
        }
    }

    @Test
    public void injectSetsFieldsAndBindsClicksOfEveryId() {
        Context context = RuntimeEnvironment.getApplication();
        LinearLayout root = new LinearLayout(context);
        TextView title = add(root, new TextView(context), TITLE);
        Button back = add(root, new Button(context), BACK);
        Button send = add(root, new Button(context), SEND);
        Button save = add(root, new Button(context), SAVE);
        ListView list = add(root, new ListView(context), LIST);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));

        Screen screen = new Screen();
        ViewUtils.inject(screen, root);

        assertSame(title, screen.baseTitle);
        assertSame(back, screen.back);
        assertSame(list, screen.list);
        assertNull(screen.absent);

        back.performClick();
        send.performClick();
        save.performClick();
        // The item view passed is null, which onItem does not use; only position 1 matters.
        list.performItemClick(null, 1, 1);
        // The long-click listener is called directly rather than through a view.
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0));
        // The expected order is the order of the clicks above.
        assertEquals(Arrays.asList("click " + BACK, "click " + SEND, "save", "item b", "long 0"), screen.calls);
    }

    /**
     * Sets the id before adding the view so inject can find it, and returns the view with its own
     * type.
     */
    private static <V extends View> V add(LinearLayout root, V view, int id) {
        view.setId(id);
        root.addView(view);
        return view;
    }
}
