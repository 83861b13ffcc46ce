/*
 * Dialog that shows an image and offers a close icon and a tappable image. The constructor stores
 * the second URL, binds both views, and loads the first URL into the image. A tap on the image
 * notifies an optional listener; the stored URL only decides whether that tap also closes the
 * dialog.
 */
package com.zenvavex.AiQiuMi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

public class UpdateAdDialog extends Dialog implements View.OnClickListener{
    private ImageView iv_close;
    private ImageView iv_update;
    private Context context;
    private UpdateAdDialog.OnClickListener listener;
    private String url;

    public UpdateAdDialog(Context context,String imageUrl ,  String url, int theme) {
        super(context,theme);
        setContentView(R.layout.ft_dialog_update_ad);
        this.context = context;
        this.url=url;
        initView();
        initData(imageUrl);
    }

    /**
     * The parameter here is the constructor's imageUrl; it shadows the url field, which is not
     * used for loading.
     */
    protected void initData(String url) {
        BitmapCache.display(url,this.iv_update);
    }

    private void initView() {
        this.iv_update = (ImageView) findViewById(R.id.iv_update);
        this.iv_close = (ImageView) findViewById(R.id.iv_close);
        this.iv_update.setOnClickListener(this);
        this.iv_close.setOnClickListener(this);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.iv_update:
                // update() runs first. The dialog then dismisses only when the stored url is
                // non-empty, so with an empty url it stays open and further taps call update()
                // again.
                if (this.listener != null) {
                    this.listener.update();
                }
                if(!TextUtil.isEmpty(url)){
                    dismiss();
                }
               
                break;
        }
    }

    public void setListener(UpdateAdDialog.OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void update();
    }
}
