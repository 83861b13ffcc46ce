package com.zenvavex.AiQiuMi.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.ui.comment.ExpressionFragment;
import com.zenvavex.AiQiuMi.ui.home.message.LocationFragment;
import com.zenvavex.AiQiuMi.ui.views.EmoticonsEditText;

/**
 * Same editor base as EditFragment, but only the expression and location panels are created and
 * added hidden to R.id.bottom_frame. Its input-at-char callback does nothing. changeFragment keeps
 * the same show, toggle and hide rules, with nowFragment as the current panel. bottomFrame and
 * emoticonsEditText must be set before onActivityCreated.
 */
public abstract class PrivateEditFragment<T> extends BaseFragment<T> {
    protected FrameLayout bottomFrame;
    protected EmoticonsEditText emoticonsEditText;
    protected ExpressionFragment expressionFragment;
    protected LocationFragment locationFragment;
    protected Fragment nowFragment;
    protected FragmentTransaction transaction;

    public EmoticonsEditText getEmoticonsEditText() {
        return emoticonsEditText;
    }

    @Override
    protected void onCreatedData(Bundle savedInstanceState) {
        emoticonsEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focusing the text field by tapping collapses the panel so that it and the
                // keyboard are not on screen together.
                bottomFrame.setVisibility(View.GONE);
            }
        });
        emoticonsEditText.setInputAtCharListener(new EmoticonsEditText.InputAtCharListener() {
            @Override
            public void input() {
            }
        });
        expressionFragment = new ExpressionFragment();
        // The expression panel is bound to this field, so picked emoticons go into this editor.
        expressionFragment.bindEditText(emoticonsEditText);
        locationFragment = new LocationFragment();
        Bundle data = getArguments();
        if(data != null){
            String selectFavTeamId = data.getString("willSelectTeamId");
            if(!TextUtils.isEmpty(selectFavTeamId)){
            }
        }
        transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.bottom_frame, expressionFragment).hide(expressionFragment);
        transaction.add(R.id.bottom_frame, locationFragment).hide(locationFragment);
        transaction.commit();
    }

    /**
     * With nothing current, the fragment is shown and the frame is made visible. Repeating the
     * current fragment toggles the frame. Any other fragment replaces the current one and shows
     * the frame. The keyboard is always closed afterwards.
     */
    protected void changeFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        if (nowFragment == null) {
            fragmentTransaction.show(fragment);
            nowFragment = fragment;
            bottomFrame.setVisibility(View.VISIBLE);
        } else {
            if (nowFragment.equals(fragment)) {
                bottomFrame.setVisibility(bottomFrame.isShown() ? View.GONE : View.VISIBLE);
            } else {
                fragmentTransaction.hide(nowFragment);
                fragmentTransaction.show(fragment);
                nowFragment = fragment;
                bottomFrame.setVisibility(View.VISIBLE);
            }
        }
        fragmentTransaction.commit();
        CommonMethod.closeSoftKey(getActivity());
    }

}
