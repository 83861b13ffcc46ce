package com.zenvavex.AiQiuMi.ui.adapter.my;

import android.content.Context;

import java.util.List;

/**
 * The sex choice (男, 女): the same single-choice list as ChoosePositionAdapter.
 */
public class ChooseSexAdapter extends ChoosePositionAdapter {

    public ChooseSexAdapter(Context context, List<String> list) {
        super(context, list);
    }
}
