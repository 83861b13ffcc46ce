/*
 * Receives results from the Alibaba Baichuan trade SDK and only logs them: a success is logged as
 * either an add-to-cart or a payment with its order list, and a failure with its error code and
 * message.
 */
package com.zenvavex.AiQiuMi.alibc;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.context.AlibcResultType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.zenvavex.AiQiuMi.utils.LogUtil;

public class AliTradeCallback implements AlibcTradeCallback {
	/**
	 * A successful result whose type is neither cart nor pay matches neither branch and is not
	 * logged.
	 */
	@Override
	public void onTradeSuccess(AlibcTradeResult result) {
		//交易成功回调
		if(result.resultType.equals(AlibcResultType.TYPECART)) {//加购成功
			LogUtil.d("alibc", "加购成功");
		} else if(result.resultType.equals(AlibcResultType.TYPEPAY)) {//支付成功
			LogUtil.d("alibc", "支付成功,成功订单号为"+result.payResult.paySuccessOrders);
		}
	}
	@Override
	public void onFailure(int errorCode, String msg) {
		//失败回调
		//errorCode:错误码 int类型
		//msg:错误信息 string类型
		LogUtil.d("alibc", "电商SDK出错,错误码="+errorCode+" / 错误消息="+msg);
	}
}
