// Plain stand-in for the Alibaba Baichuan trade SDK (served by no registry here), written for this
// project: there is no Taobao client or trade service, so no trade page opens and the callback
// reports failure.
package com.alibaba.baichuan.trade.biz.context;

import java.util.List;

/** What a successful trade reports; never produced by this stand-in. */
public class AlibcTradeResult {
    public static class PayResult {
        public List<String> paySuccessOrders;
    }

    public AlibcResultType resultType;
    public PayResult payResult;
}
