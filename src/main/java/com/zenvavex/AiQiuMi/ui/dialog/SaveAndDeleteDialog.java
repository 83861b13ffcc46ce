/*
 * A bottom menu built on the popup_choose_photo layout. It relabels that layout's camera button as
 * save-to-album and its photo button as delete. Constructor flags decide whether the save row, the
 * delete button and the share button are shown. Each action button calls the matching
 * OnChosePicUtilClickListener method if one is set and then dismisses; the exit button only
 * dismisses.
 */
package com.zenvavex.AiQiuMi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenvavex.AiQiuMi.R;

public class SaveAndDeleteDialog extends Dialog implements View.OnClickListener {

    /**
     * Bound to the item_popupwindows_Photo button, which acts as the delete entry.
     */
    private Button ll_bendi;
    /**
     * Bound to the item_popupwindows_camera button, which acts as the save-to-album entry.
     */
    private Button ll_paizhao;
    private OnChosePicUtilClickListener listener;
    /**
     * When false, initView hides the delete button.
     */
    private boolean isDelete = false;
    private Button tv_exit;
    private Button share;
    /**
     * A value of 0 hides the share button; any other value leaves it visible.
     */
    private int share_type = 0;
    private Context context;
    private LinearLayout ll_save;
    /**
     * Shows ll_save when true and removes it from the layout (GONE) when false.
     */
    private boolean needSave;
    public static final int CAMERA = 0;
    public static final int CHOSE_PIC = 1;
    public static final int PIC_DETAIL = 2;

    public SaveAndDeleteDialog(Context context, boolean isDelete, int share_type, int theme, boolean needSave) {
        super(context, theme);
        setContentView(R.layout.popup_choose_photo);
        this.context = context;
        this.isDelete = isDelete;
        this.share_type = share_type;
        this.needSave = needSave;
        initView();
        initEvent();
    }

    public void initView() {
        ll_paizhao = (Button) findViewById(R.id.item_popupwindows_camera);
        ll_bendi = (Button) findViewById(R.id.item_popupwindows_Photo);
        tv_exit = (Button) findViewById(R.id.tv_exit);
        share = (Button) findViewById(R.id.share);
        // The share button is made visible here first and hidden again below when share_type is 0,
        // so the later check decides its final state.
        share.setVisibility(View.VISIBLE);
        ll_paizhao.setText("保存到手机相册");
        ll_bendi.setText("删除");
        ll_save = (LinearLayout) findViewById(R.id.ll_save);
        if (needSave) {
            ll_save.setVisibility(View.VISIBLE);
        } else {
            ll_save.setVisibility(View.GONE);
        }
        if (!isDelete) {
            ll_bendi.setVisibility(View.GONE);
        }
        if (share_type == 0) {
            share.setVisibility(View.GONE);
        }
    }

    public void initEvent() {
        ll_paizhao.setOnClickListener(this);
        ll_bendi.setOnClickListener(this);
        tv_exit.setOnClickListener(this);
        share.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The camera id is the save entry, so onPicCamera is the save callback.
            case R.id.item_popupwindows_camera:
                if (listener != null) {
                    listener.onPicCamera();
                }
                dismiss();
                break;
            // The photo id is the delete entry, so onPicLocal is the delete callback.
            case R.id.item_popupwindows_Photo:
                if (listener != null) {
                    listener.onPicLocal();
                }
                dismiss();
                break;
            case R.id.share:
                if (listener != null) {
                    listener.onShare();
                }
                dismiss();
                break;
            case R.id.tv_exit:
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setListener(OnChosePicUtilClickListener listener) {
        this.listener = listener;
    }

    /**
     * The method names follow the chooser layout's buttons: onPicCamera is save, onPicLocal is
     * delete, and onShare is share.
     */
    public interface OnChosePicUtilClickListener {
        void onPicCamera();

        void onPicLocal();

        void onShare();
    }

}
