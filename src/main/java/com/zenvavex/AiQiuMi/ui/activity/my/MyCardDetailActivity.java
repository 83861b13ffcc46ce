/*
 * Shows one card image whose URL comes from the launching Intent's "url" extra. The top-right
 * button shares that same URL as a picture through UmengShare, and the left button closes the
 * screen.
 */
package com.zenvavex.AiQiuMi.ui.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.umeng.socialize.UMShareAPI;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.umeng.UmengShare;
import com.zenvavex.AiQiuMi.utils.BitmapCache;

public class MyCardDetailActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.left_res)private ImageView left_res;
    @ViewInject(R.id.right_res)private ImageView shareButton;
    @ViewInject(R.id.image) private ImageView image;
    private static final String    TAG = "MyCardDetailActivity";

    private String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initView inflates the layout and injects the view fields, which initData
        // and bindListener then dereference.
        initView();
        initData();
        bindListener();
    }

    private void bindListener() {
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the url field when clicked, so it shares whatever initData stored from the
                // Intent.
                UmengShare.SharePic(MyCardDetailActivity.this, url);
            }
        });
    }

    private void initView() {
        setContentView(R.layout.ft_activity_my_card_detail);
        ViewUtils.inject(this);
        left_res.setOnClickListener(this);
    }
    private void  initData() {
        url = getIntent().getStringExtra("url");
        // Loads the image asynchronously into the view, showing my_card_default as the fallback
        // picture.
        BitmapCache.display(url, image, R.mipmap.my_card_default);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.left_res){
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share API instance obtained for this activity once it is destroyed.
        UMShareAPI.get( this ).release();
    }
}
