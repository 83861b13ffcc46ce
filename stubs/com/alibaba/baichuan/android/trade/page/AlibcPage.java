// Plain stand-in for the Alibaba Baichuan trade SDK (served by no registry here), written for this
// project: there is no Taobao client or trade service, so no trade page opens and the callback
// reports failure.
package com.alibaba.baichuan.android.trade.page;

/** A trade page given by its URL. */
public class AlibcPage {
    private final String url;

    public AlibcPage(String url) {
        this.url = url;
    }
}
