// Plain stand-in for the Alibaba Baichuan trade SDK (served by no registry here), written for this
// project: there is no Taobao client or trade service, so no trade page opens and the callback
// reports failure.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcPage;

import java.util.Map;

public class AlibcTrade {
    /** The error code the callback gets: the trade service is not available. */
    public static final int ERROR_NOT_AVAILABLE = -1;

    public static int show(Activity activity, AlibcPage page, AlibcShowParams showParams, Object taokeParams,
                           Map<String, String> exParams, AlibcTradeCallback callback) {
        if (callback != null) {
            callback.onFailure(ERROR_NOT_AVAILABLE, "淘宝交易服务不可用，页面未打开");
        }
        return ERROR_NOT_AVAILABLE;
    }
}
