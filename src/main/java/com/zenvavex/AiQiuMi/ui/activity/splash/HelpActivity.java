/*
 * Shows a four-page swipeable guide of full-screen images and leaves it through a button on the
 * last page. onCreate stores false through saveIsFirstLogin, reads whether the screen was opened
 * from the about screen, builds the pages and hides the system bars. That flag decides whether the
 * button returns to the caller or opens the home screen.
 */
package com.zenvavex.AiQiuMi.ui.activity.splash;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zenvavex.AiQiuMi.FootballApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.activity.home.HomeActivity;
import com.zenvavex.AiQiuMi.ui.adapter.HelpViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends BaseActivity {

    private ViewPager viewPager;
    private List<View> listViews = new ArrayList<View>();
    private int lastValue = -1;
    private boolean isLeft = false;
    private boolean isRight = false;
    private boolean isScrolling = false;

    private boolean from_about_activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        // Stored before any page is shown, so the guide counts as seen even if the user leaves it
        // early.
        FootballApplication.getInstance().saveIsFirstLogin(false);

        // Defaults to false when the extra is absent, which sends the final button to the home
        // screen.
        from_about_activity = getIntent().getBooleanExtra("from_about_activity", false);

        initView();
        hideSystemNavigationBar();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Every page inflates the same layout with a null parent and differs only in its image;
        // pages are added help1 to help4, which is the swipe order.
        View view = inflater.inflate(R.layout.adapter_help, null);
        ((ImageView) view.findViewById(R.id.iv)).setImageResource(R.drawable.help1);
        listViews.add(view);
        view = inflater.inflate(R.layout.adapter_help, null);
        ((ImageView) view.findViewById(R.id.iv)).setImageResource(R.drawable.help2);
        listViews.add(view);
        view = inflater.inflate(R.layout.adapter_help, null);
        ((ImageView) view.findViewById(R.id.iv)).setImageResource(R.drawable.help3);
        listViews.add(view);
        view = inflater.inflate(R.layout.adapter_help, null);
        ((ImageView) view.findViewById(R.id.iv)).setImageResource(R.drawable.help4);
        listViews.add(view);
        // view still refers to the fourth page here, so the button is made visible and wired only
        // on the last page.
        ImageView button = (ImageView) view.findViewById(R.id.iv_button);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(from_about_activity){
                    finish();
                }else {
                    Intent intent = new Intent(HelpActivity.this, HomeActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        viewPager = (ViewPager)findViewById(R.id.viewpager);


        HelpViewPagerAdapter adapter = new HelpViewPagerAdapter(listViews);
        viewPager.setAdapter(adapter);
    }

    private void hideSystemNavigationBar() {
        // IMMERSIVE_STICKY exists only from API 19, so older devices only hide the navigation bar.
        // Newer ones also hide the status bar and keep both hidden, letting them show only briefly
        // after an edge swipe.
        if (Build.VERSION.SDK_INT < 19) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >=19) {
            View decorView = getWindow().getDecorView();
            int uiOptions =  View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

}
