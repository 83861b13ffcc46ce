/*
 * Offers four actions: taking a photo, picking a local picture, an optional save, and an exit
 * button. needSave decides whether the save row is shown. The camera, photo and save buttons call
 * the matching OnChosePicUtilClickListener method when a listener is set, then dismiss. Exit only
 * dismisses. The layout is inflated and every button is wired in the constructor.
 */
package com.zenvavex.AiQiuMi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenvavex.AiQiuMi.R;

public class ChoosePicUtilDialog extends Dialog implements View.OnClickListener{
    private Button ll_paizhao;
    private Button ll_bendi;
    private Button tv_exit;
    private Button btn_save;
    private LinearLayout ll_save;

    public ChoosePicUtilDialog(Context context, int theme, boolean needSave) {
        super(context, theme);
        setContentView(R.layout.popup_choose_photo);
        this.context=context;
        // needSave is stored before initView reads it.
        this.needSave = needSave;
        initView();
        initEvent();
    }

    public void initView(){
        ll_paizhao = (Button) findViewById(R.id.item_popupwindows_camera);
        ll_bendi = (Button) findViewById(R.id.item_popupwindows_Photo);
        tv_exit = (Button) findViewById(R.id.tv_exit);
        ll_save = (LinearLayout) findViewById(R.id.ll_save);
        btn_save = (Button)findViewById(R.id.btn_save);
        // Hiding the whole ll_save row also hides btn_save, even though initEvent still attaches
        // its click handler.
        if (needSave){
            ll_save.setVisibility(View.VISIBLE);
        }else{
            ll_save.setVisibility(View.GONE);
        }
    }

    public void initEvent(){
        ll_paizhao.setOnClickListener(this);
        ll_bendi.setOnClickListener(this);
        tv_exit.setOnClickListener(this);
        btn_save.setOnClickListener(this);
    }

    /**
     * Public int codes 0 to 3 for callers; the trailing comments name the picture source each one
     * stands for.
     */
    public static final int CAMERA = 0;//拍照
    public static final int CHOSE_PIC = 1;//从相册选择照片
    public static final int PIC_DETAIL = 2;//图片的详情页
    public static final int CHOSE_MORE_PIC = 3;//多选图片的详情页

    private Context context;
    private boolean needSave;
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.item_popupwindows_camera:
                if (listener != null){
                    listener.onPicCamera();
                }
                ChoosePicUtilDialog.this.dismiss();
                break;
            case R.id.item_popupwindows_Photo:
                if (listener != null){
                    listener.onPicLocal();
                }
                ChoosePicUtilDialog.this.dismiss();
                break;
            case R.id.btn_save:
                if (listener != null){
                    listener.onPicSave();
                }
                ChoosePicUtilDialog.this.dismiss();
                break;
            // Exit dismisses without any callback.
            case R.id.tv_exit:
                ChoosePicUtilDialog.this.dismiss();
                break;
        }
    }

    //设置事件监听
    public interface OnChosePicUtilClickListener{
        /**
         * Callbacks map to buttons: onPicLocal to the photo button, onPicCamera to the camera
         * button, and onPicSave to the save button.
         */
        void onPicLocal();
        void onPicCamera();
        void onPicSave();
    }
    private OnChosePicUtilClickListener listener;
    public void setListener(OnChosePicUtilClickListener listener){
        this.listener = listener;
    }

}
