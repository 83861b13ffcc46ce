/*
 * Checks what PinyinUtils.getPingYin returns, including that Latin letters and digits pass through
 * unchanged. It also checks that PinyinComparator orders SortModels by section letter and puts "#"
 * after every letter.
 */
package com.zenvavex.AiQiuMi.widget.sortlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PinyinSortTest {

    /** As the city and country screens fill their lists: the section is the pinyin's first letter, else "#". */
    private static SortModel model(String name) {
        SortModel m = new SortModel();
        m.setName(name);
        String first = PinyinUtils.getPingYin(name).substring(0, 1).toUpperCase();
        // A first character outside A to Z, such as the digit of "1号城", gives "#".
        m.setSortLetters(first.matches("[A-Z]") ? first : "#");
        return m;
    }

    @Test
    public void namesSortByPinyinWithOthersLast() {
        assertEquals("beijing", PinyinUtils.getPingYin("北京"));
        // 吕 comes out as "lv", so ü is written as v.
        assertEquals("lvliang", PinyinUtils.getPingYin("吕梁"));
        assertEquals("Ab1xian", PinyinUtils.getPingYin("Ab1县"));
        assertTrue(PinyinUtils.getPingYin("广州").startsWith("guang"));

        List<SortModel> list = new ArrayList<SortModel>();
        for (String name : new String[]{"深圳", "1号城", "北京", "阿克苏", "广州"}) {
            list.add(model(name));
        }
        Collections.sort(list, new PinyinComparator());
        List<String> names = new ArrayList<String>();
        for (SortModel m : list) {
            names.add(m.getSortLetters() + m.getName());
        }
        // "#1号城" ends up last, although it was second in the input order.
        assertEquals(java.util.Arrays.asList("A阿克苏", "B北京", "G广州", "S深圳", "#1号城"), names);
    }
}
