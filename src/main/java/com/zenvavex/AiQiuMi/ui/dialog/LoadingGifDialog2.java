/*
 * Reuses the plain loading layout and swaps its spinner for an image. It drives a frame animation
 * tied to the dialog's visibility: started after show, stopped before dismiss.
 */
package com.zenvavex.AiQiuMi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.R;

/**
 * Loading box that plays a frame animation above its message.
 */
public class LoadingGifDialog2 extends Dialog {

    private final ImageView imageView;

    public LoadingGifDialog2(Context context, String message, int animationRes) {
        super(context, R.style.LoadingDialog);
        setContentView(R.layout.loadingdialog);
        setCanceledOnTouchOutside(false);
        imageView = (ImageView) findViewById(R.id.loadingdialog_image);
        // Only an animation-list resource plays; any other drawable shows still, because show and
        // dismiss act only on an AnimationDrawable.
        imageView.setImageResource(animationRes);
        imageView.setVisibility(View.VISIBLE);
        // The spinner is hidden so only the image shows above the text.
        findViewById(R.id.loadingdialog_progress).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.loadingdialog_text)).setText(message);
    }

    @Override
    public void show() {
        super.show();
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    @Override
    public void dismiss() {
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
        // Stopping before super.dismiss leaves no frame loop running after the box closes.
        super.dismiss();
    }
}
