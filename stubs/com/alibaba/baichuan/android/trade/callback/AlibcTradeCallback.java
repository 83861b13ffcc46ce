// Plain stand-in for the Alibaba Baichuan trade SDK (served by no registry here), written for this
// project: there is no Taobao client or trade service, so no trade page opens and the callback
// reports failure.
package com.alibaba.baichuan.android.trade.callback;

import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;

public interface AlibcTradeCallback {
    void onTradeSuccess(AlibcTradeResult result);

    void onFailure(int errorCode, String msg);
}
