/*
 * Shows a drawable in an ImageView that the user can pinch-zoom and drag. Two matrices are kept:
 * baseMatrix fits the picture into the padded view and is rebuilt, together with clearing
 * suppMatrix, when a drawable is set or the frame changes, while suppMatrix holds the user's zoom
 * and pan. Touch events go to the nested ScaleDragDetector, which turns them into onScale and
 * onDrag calls back on this view. Each of those edits suppMatrix, pulls the picture back over the
 * view with checkBounds, then hands base followed by supp to the ImageView through applyMatrix.
 */
package com.zenvavex.AiQiuMi.ui.views.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.zenvavex.AiQiuMi.ui.views.photoview.gestures.GestureDetector;
import com.zenvavex.AiQiuMi.ui.views.photoview.gestures.OnGestureListener;

/**
 * ImageView for looking at a photo: the picture is fitted to the view, a pinch zooms it (1x to
 * 3x) about the fingers, and a drag moves the zoomed picture without leaving gaps at its edges.
 */
public class PhotoView extends ImageView implements OnGestureListener {

    /**
     * Zoom limits apply to suppMatrix only, so 1 means the fitted size from baseMatrix and 3 means
     * three times that size.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;

    private final Matrix baseMatrix = new Matrix();
    /**
     * User zoom and pan, applied after baseMatrix; it only ever receives equal x and y scale
     * factors plus translations, so its x scale is the whole zoom.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Scratch matrix reused on each gesture step; it holds base followed by supp.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * Reused buffer for Matrix.getValues in getScale.
     */
    private final float[] values = new float[9];
    private final GestureDetector detector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The MATRIX scale type makes ImageView draw with the matrix given to setImageMatrix
        // instead of fitting the picture itself.
        super.setScaleType(ScaleType.MATRIX);
        detector = new ScaleDragDetector(context);
        detector.setOnGestureListener(this);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor sets android:src before this view's fields exist
        if (baseMatrix != null) {
            resetMatrix();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        resetMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // Only a real change of size or position refits, so a layout pass that keeps the same
        // frame keeps the user's zoom.
        boolean changed = super.setFrame(l, t, r, b);
        if (changed) {
            resetMatrix();
        }
        return changed;
    }

    /** Fits the picture inside the view, centred, and drops any zoom. */
    protected void resetMatrix() {
        suppMatrix.reset();
        baseMatrix.reset();
        Drawable d = getDrawable();
        // Content size inside the padding; while the view is unmeasured this is zero or less, the
        // fit is skipped and baseMatrix stays the identity.
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (d != null && viewWidth > 0 && viewHeight > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            // CENTER keeps the aspect ratio: a 2000x1000 picture in a 1000x1000 view is scaled by
            // 0.5 to 1000x500 and moved down 250.
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        // Runs even when nothing was fitted, so the cleared matrices still reach the ImageView.
        applyMatrix();
    }

    public float getScale() {
        suppMatrix.getValues(values);
        // This is 1 while unzoomed, because resetMatrix leaves suppMatrix as the identity.
        return values[Matrix.MSCALE_X];
    }

    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        // postConcat applies supp after base, so zoom focus points and drag deltas are in view
        // pixels, not picture pixels.
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }

    private RectF displayRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        // Picture bounds in its own pixels, mapped through base then supp into the view's content
        // coordinates.
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        drawMatrix.mapRect(rect);
        return rect;
    }

    /** Moves the picture back so no gap shows where it is larger than the view. */
    private void checkBounds() {
        RectF rect = displayRect();
        if (rect == null) {
            return;
        }
        float dx = 0, dy = 0;
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // On an axis where the picture is no larger than the view it is centred: view 1000 wide,
        // picture 600 wide at left 100 gives dx = 200 - 100 = 100, placing it at 200..800.
        if (rect.width() <= viewWidth) {
            dx = (viewWidth - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < viewWidth) {
            dx = viewWidth - rect.right;
        }
        if (rect.height() <= viewHeight) {
            dy = (viewHeight - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < viewHeight) {
            dy = viewHeight - rect.bottom;
        }
        // Added after the gesture's own change, so this correction has the last word.
        suppMatrix.postTranslate(dx, dy);
    }

    @Override
    public void onDrag(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
        checkBounds();
        applyMatrix();
        if (getParent() != null) {
            // a zoomed picture keeps the drag; an unzoomed one lets a pager take it
            getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // Clamps the resulting zoom and turns it back into a step: at zoom 2.5 a factor 1.5 would
        // give 3.75, so target is 3 and factor becomes 1.2.
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * scaleFactor));
        float factor = target / scale;
        // Scaling about the fingers' focus keeps the point under them fixed, before checkBounds
        // may shift the picture to close gaps.
        suppMatrix.postScale(factor, factor, focusX, focusY);
        checkBounds();
        applyMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a picture the view behaves like a plain ImageView.
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        detector.onTouchEvent(event);
        // Returning true keeps the gesture's later MOVE and UP events coming to this view.
        return true;
    }

    /** Pinch and drag detector behind PhotoView. */
    private static class ScaleDragDetector implements GestureDetector {
        private final ScaleGestureDetector scaleDetector;
        /**
         * Distance in pixels a touch must travel before it counts as a drag.
         */
        private final float touchSlop;
        private OnGestureListener listener;
        /**
         * Finger centroid from which the next drag delta is measured.
         */
        private float lastX, lastY;
        /**
         * Set once movement from lastX, lastY reaches touchSlop; cleared on DOWN and on UP, CANCEL
         * and other unhandled actions.
         */
        private boolean dragging;

        ScaleDragDetector(Context context) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    float factor = detector.getScaleFactor();
                    // Unusable factors are not passed on, so suppMatrix never receives a NaN or
                    // infinite scale.
                    if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                        return false;
                    }
                    if (listener != null) {
                        listener.onScale(factor, detector.getFocusX(), detector.getFocusY());
                    }
                    return true;
                }
            });
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // The scale detector sees each event first, so isScaling is current for the MOVE
            // handling below.
            scaleDetector.onTouchEvent(ev);
            float x = averageX(ev), y = averageY(ev);
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = x;
                    lastY = y;
                    dragging = false;
                    break;
                // When a finger joins or leaves, the centroid jumps; rebasing here keeps that jump
                // from being reported as a drag.
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_UP:
                    lastX = x;
                    lastY = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = x - lastX, dy = y - lastY;
                    if (!dragging) {
                        // Slop is measured from the last rebase point, which does not move until
                        // dragging starts; with a slop of 16 the fingers must travel at least 16
                        // pixels.
                        dragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                    }
                    // Moves during a pinch are not sent as drags; the pinch's own postScale moves
                    // the picture instead.
                    if (dragging && !isScaling()) {
                        if (listener != null) {
                            listener.onDrag(dx, dy);
                        }
                        lastX = x;
                        lastY = y;
                    }
                    break;
                default:
                    dragging = false;
                    break;
            }
            return true;
        }

        /**
         * Centroid of the fingers that stay down: on POINTER_UP the lifting pointer is left out,
         * so fingers at 100 and 300 with the second lifting give 100, not 200.
         */
        private static float averageX(MotionEvent ev) {
            boolean up = ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP;
            int skip = up ? ev.getActionIndex() : -1;
            float sum = 0;
            for (int i = 0; i < ev.getPointerCount(); i++) {
                if (i != skip) {
                    sum += ev.getX(i);
                }
            }
            return sum / (ev.getPointerCount() - (up ? 1 : 0));
        }

        private static float averageY(MotionEvent ev) {
            boolean up = ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP;
            int skip = up ? ev.getActionIndex() : -1;
            float sum = 0;
            for (int i = 0; i < ev.getPointerCount(); i++) {
                if (i != skip) {
                    sum += ev.getY(i);
                }
            }
            return sum / (ev.getPointerCount() - (up ? 1 : 0));
        }

        @Override
        public boolean isScaling() {
            return scaleDetector.isInProgress();
        }

        @Override
        public void setOnGestureListener(OnGestureListener listener) {
            this.listener = listener;
        }
    }
}
