package com.zenvavex.AiQiuMi.ui.adapter.bobi;

import android.content.Context;

import com.zenvavex.AiQiuMi.ui.adapter.my.ChoosePositionAdapter;

import java.util.List;

/**
 * The payment choice (微信支付, 支付宝支付): the same single-choice list as ChoosePositionAdapter.
 */
public class ChoosePayAdapter extends ChoosePositionAdapter {

    public ChoosePayAdapter(Context context, List<String> list) {
        super(context, list);
    }
}
