package com.zenvavex.AiQiuMi.ui.views.InterceptImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.zenvavex.AiQiuMi.ui.views.photoview.PhotoView;

/**
 * The picture under a ClipView: it fills the view and can be zoomed and moved; clip() cuts out
 * what shows in the ClipView's centred square.
 */
public class ClipImageView extends PhotoView {

    public ClipImageView(Context context) {
        super(context);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The square of the picture inside the ClipView frame, as shown now. */
    public Bitmap clip() {
        int width = getWidth();
        int height = getHeight();
        Bitmap whole = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        draw(new Canvas(whole));
        int side = width - 2 * ClipView.BORDERDISTANCE;
        Bitmap square = Bitmap.createBitmap(whole, ClipView.BORDERDISTANCE, (height - side) / 2, side, side);
        if (square != whole) {
            whole.recycle();
        }
        return square;
    }
}
