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
import com.zenvavex.AiQiuMi.ui.home.message.FavTeamFragment;
import com.zenvavex.AiQiuMi.ui.home.message.FriendFragment;
import com.zenvavex.AiQiuMi.ui.home.message.LocationFragment;
import com.zenvavex.AiQiuMi.ui.views.EmoticonsEditText;

/**
 * Base for post editors with a bottom panel of four child fragments: expression, location, friend
 * and favourite team. onCreatedData adds all of them to R.id.bottom_frame hidden in one
 * transaction, and changeFragment then shows one at a time. Subclasses must set bottomFrame and
 * emoticonsEditText before onActivityCreated, because both are used here without null checks.
 */
public abstract class EditFragment<T> extends BaseFragment<T> {
    protected FrameLayout bottomFrame;
    /**
     * Tapping the edit text hides the bottom panel; its input-at-char callback opens the friend
     * panel through changeFragment.
     */
    protected EmoticonsEditText emoticonsEditText;
    protected ExpressionFragment expressionFragment;
    protected FriendFragment friendFragment;
    protected FavTeamFragment favTeamFragment;
    protected Fragment nowFragment;
    protected LocationFragment locationFragment;
    protected FragmentTransaction transaction;

    public EmoticonsEditText getEmoticonsEditText() {
        return emoticonsEditText;
    }

    @Override
    protected void onCreatedData(Bundle savedInstanceState) {
        emoticonsEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomFrame.setVisibility(View.GONE);
            }
        });
        emoticonsEditText.setInputAtCharListener(new EmoticonsEditText.InputAtCharListener() {
            @Override
            public void input() {
                changeFragment(friendFragment);
            }
        });
        expressionFragment = new ExpressionFragment();
        expressionFragment.bindEditText(emoticonsEditText);
        locationFragment = new LocationFragment();
        friendFragment = new FriendFragment();
        favTeamFragment = new FavTeamFragment();
        // An optional "willSelectTeamId" argument preselects that team in the favourite-team
        // panel; a missing or empty value is ignored.
        Bundle data = getArguments();
        if(data != null){
            String selectFavTeamId = data.getString("willSelectTeamId");
            if(!TextUtils.isEmpty(selectFavTeamId)){
                favTeamFragment.addFavTeamId(selectFavTeamId);
            }
        }
        transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.bottom_frame, expressionFragment).hide(expressionFragment);
        transaction.add(R.id.bottom_frame, locationFragment).hide(locationFragment);
        transaction.add(R.id.bottom_frame, friendFragment).hide(friendFragment);
        transaction.add(R.id.bottom_frame, favTeamFragment).hide(favTeamFragment);
        transaction.commit();
    }

    /**
     * Shows the given panel fragment and tracks it in nowFragment. Choosing the current fragment
     * again only toggles the frame: tapping expression twice first shows the panel, then hides it,
     * and expression stays current. Choosing a different fragment hides the old one and forces the
     * frame visible. The soft keyboard is closed after every call, so the keyboard and the panel
     * do not overlap.
     */
    protected void changeFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        if (nowFragment == null) {
            fragmentTransaction.show(fragment);
            nowFragment = fragment;
            bottomFrame.setVisibility(View.VISIBLE);
        } else {
            if (nowFragment.equals(fragment)) {
                // isShown also depends on ancestor visibility, so an off-screen frame counts as
                // hidden and is made visible.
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
