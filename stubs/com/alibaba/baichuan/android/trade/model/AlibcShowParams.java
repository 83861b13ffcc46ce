// Plain stand-in for the Alibaba Baichuan trade SDK (served by no registry here), written for this
// project: there is no Taobao client or trade service, so no trade page opens and the callback
// reports failure.
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {
    private final OpenType openType;
    private final boolean needPush;

    public AlibcShowParams(OpenType openType, boolean needPush) {
        this.openType = openType;
        this.needPush = needPush;
    }
}
