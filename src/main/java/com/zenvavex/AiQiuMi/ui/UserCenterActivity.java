/*
 * Opens a screen whose content is a MyUserCenterFragment, added to the content area only on a
 * fresh start so that recreation does not stack a second copy.
 */
package com.zenvavex.AiQiuMi.ui;

import android.os.Bundle;

import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.home.user.MyUserCenterFragment;

public class UserCenterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyUserCenterFragment fragment = new MyUserCenterFragment();
        if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }
}
