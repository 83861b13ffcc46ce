/*
 * Shows a player's page in a WebView. The activity passes its extras to the fragment, which reads
 * the player id from "weiba_id" and loads a page address ending with that id. The toolbar offers
 * back, close, which finishes the activity, and reload.
 */
package com.zenvavex.AiQiuMi.ui.team;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;

public class TeamPlayDetailtActivity extends SwipeBackActivity {
    /**
     * Static, so every fragment instance shares it; onCreatedData overwrites it before loading,
     * and without arguments the previous value stays.
     */
    private   static long playerID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState == null ){
            TeamPlayDetailFragment fragment  =  new TeamPlayDetailFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public static class TeamPlayDetailFragment extends BaseFragment{
        private WebView myWebView;
        @Override
        protected int getRootViewLayout() {
            return R.layout.team_detail_webview;
        }

        @Override
        protected void onCreatedData(Bundle savedInstanceState) {
            Bundle data = getArguments();
            if (data != null) {
                // Defaults to 0 when the extra is absent.
                playerID = data.getLong("weiba_id",0L);
            }
            myWebView = (WebView) getActivity().findViewById(R.id.team_detail_webview);
            myWebView.loadUrl("http://server.example/index.php?app=w3g&mod=Club&act=player&id="+playerID);
        }
        @OnClick(R.id.back)
        public void backEvent(View view){
            getActivity().onBackPressed();
        }

        @OnClick(R.id.close)
        private void close(View view){
            // Finishes the activity directly instead of going through back handling.
            getActivity().finish();
        }

        @OnClick(R.id.refresh)
        private void refresh(View view){
            myWebView.reload();
        }
    }
}
