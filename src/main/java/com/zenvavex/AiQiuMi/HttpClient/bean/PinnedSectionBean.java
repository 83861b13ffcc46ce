/*
 * Turns match-list beans into rows for a sectioned list, one row per bean in input order, each
 * marked as a date header (1) or a match row (0).
 */
package com.zenvavex.AiQiuMi.HttpClient.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 看球列表的一行：type 为 1 是日期标题行，为 0 是比赛行；messages 是该行的数据
 */
public class PinnedSectionBean implements Serializable {

    public int type;
    public MatchListBean messages;

    public PinnedSectionBean(int type, MatchListBean messages) {
        this.type = type;
        this.messages = messages;
    }

    /** 把列表数据（标题行的 type 为 "1"）转成分组列表的行 */
    public static List<PinnedSectionBean> getData(List<MatchListBean> list) {
        List<PinnedSectionBean> rows = new ArrayList<PinnedSectionBean>();
        for (MatchListBean bean : list) {
            // Only the string "1" gives a header row; any other type, null included, gives 0, and
            // calling equals on the literal keeps a null type from throwing.
            rows.add(new PinnedSectionBean("1".equals(bean.getType()) ? 1 : 0, bean));
        }
        return rows;
    }

    public int getType() {
        return type;
    }

    public MatchListBean getMessages() {
        return messages;
    }
}
