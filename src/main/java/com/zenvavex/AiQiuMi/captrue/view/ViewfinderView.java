/*
 * Draws the barcode-scanner overlay on top of the camera preview. It darkens everything outside
 * the framing rectangle that CameraManager supplies, then either shows a captured result bitmap
 * inside it or animates four corner bitmaps and a scan line bouncing up and down. While no result
 * is set, each onDraw schedules the next redraw of just the frame area, so the animation keeps
 * itself running. drawResultBitmap stops it and drawViewfinder restarts it. Sizes tied to the
 * frame are worked out on the first draw that has a frame and kept in fields afterwards, and when
 * the view is hosted in CaptureActivity it also tells the activity where to place the tip text.
 */
package com.zenvavex.AiQiuMi.captrue.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.ralvarex.util.PixelUtil;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.captrue.activity.CaptureActivity;
import com.zenvavex.AiQiuMi.captrue.camera.CameraManager;

public final class ViewfinderView extends View {

	/** 刷新界面的时间 */
	private static final long ANIMATION_DELAY = 25L;
	/**
	 * Full alpha for paint.setAlpha, so the result bitmap covers the frame without the preview
	 * showing through.
	 */
	private static final int OPAQUE = 0xFF;

	/** 扫描线到矩形框左右两边的距离 */
	private final int SCAN_LINE_OFFSET = 5;
	
	/**
	 * Scan line step per frame in dp; the constructor converts it to pixels for this screen in
	 * scanLineMoveInterval.
	 */
	private final float SCAN_LINE_MOVE_DIP = 2.0f;

	/** 扫描线起始位置 */
	private int offset = 5;
	private Context context;
	/**
	 * These frame-derived fields hold -1 until the first draw with a framing rectangle fills them,
	 * and -1 doubles as the "not yet computed" flag.
	 */
	private int scanLineWidth = -1;
	private int scanLineStartX = -1;
	/**
	 * Largest offset from frame.top the scan line reaches before turning back up; set once from
	 * the frame height.
	 */
	private int maxOffset = -1;
	/**
	 * Pixels the scan line moves per frame.
	 */
	private int scanLineMoveInterval = -1;
	private int tipLeftMargin = -1; // 扫描框左边与屏幕边框的距离
	private int tipRightMargin = -1; // 扫描框右边到屏幕边框的距离

	private final Paint paint;
	/**
	 * When non-null, onDraw shows this bitmap in the frame, masks with resultColor and stops
	 * scheduling redraws.
	 */
	private Bitmap resultBitmap;
	private final int maskColor;
	private final int resultColor;
	private final int frameColor;
	private final int laserColor;
	/**
	 * onDraw places these at the top-left, top-right, bottom-left and bottom-right corners of the
	 * frame, in that order.
	 */
	private Bitmap focuser1 = null;
	private Bitmap focuser2 = null;
	private Bitmap focuser3 = null;
	private Bitmap focuser4 = null;
	private Bitmap scanLineBitmap = null;
	private int scanDirection = 1; // -1为向上滚动；1为向下滚动

	// This constructor is used when the class is built from an XML resource.
	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		paint = new Paint();
		Resources resources = getResources();
		// Colors and bitmaps are loaded once here, so onDraw, which reruns every 25 ms while
		// scanning, does not decode them again.
		maskColor = resources.getColor(R.color.viewfinder_mask);
		resultColor = resources.getColor(R.color.result_view);
		frameColor = resources.getColor(R.color.viewfinder_frame);
		laserColor = resources.getColor(R.color.viewfinder_laser);
		focuser1 = BitmapFactory.decodeResource(resources,
				R.drawable.focuser1);
		focuser2 = BitmapFactory.decodeResource(resources,
				R.drawable.focuser2);
		focuser3 = BitmapFactory.decodeResource(resources,
				R.drawable.focuser3);
		focuser4 = BitmapFactory.decodeResource(resources,
				R.drawable.focuser4);
		scanLineBitmap = BitmapFactory.decodeResource(resources, R.drawable.barcode_scan_line);
		
		// Converted here once rather than per frame.
		scanLineMoveInterval = PixelUtil.dp2px(context, SCAN_LINE_MOVE_DIP);
	}

	@Override
	public void onDraw(Canvas canvas) {
		CameraManager cameraManager = CameraManager.get();
		if (cameraManager == null) {
			return; // not ready yet, early draw before done configuring
		}
		// With no framing rect, nothing can be placed, and returning also skips
		// postInvalidateDelayed, so the animation only starts after a later invalidate.
		Rect frame = CameraManager.get().getFramingRect();
		if (frame == null) {
			return;
		}
		int width = canvas.getWidth();
		int height = canvas.getHeight();

		// Draw the exterior (i.e. outside the framing rect) darkened
		paint.setColor(resultBitmap != null ? resultColor : maskColor);
		// 扫描线长度 取矩形框的宽度-扫描线到矩形框的距离*2
		if (scanLineWidth == -1) {
			// For example, a frame from left 100 to right 600 gives a 490 px line starting at x
			// 105, 5 px in from each side.
			scanLineWidth = frame.right - frame.left - SCAN_LINE_OFFSET * 2;
			// 放大横向扫描线
			scanLineBitmap = Bitmap.createScaledBitmap(scanLineBitmap, scanLineWidth, scanLineBitmap.getHeight(), true);
			// 扫描线左边位置 = 矩形框的left + SCAN_LINE_OFFSET
			scanLineStartX = frame.left + SCAN_LINE_OFFSET;
			// 扫描框左右两边与屏幕边框的距离
			tipLeftMargin = frame.left;
			// With a 1080 px wide canvas and that frame, the right margin is 480 px.
			tipRightMargin = width - frame.right;
		}
		// The mask is the full-width band above the frame, the strips left and right of it, and
		// the full-width band below. The right and bottom pieces start one pixel past frame.right
		// and frame.bottom, so the frame's own edge pixels stay uncovered.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1,
				paint);
		canvas.drawRect(0, frame.bottom + 1, width, height, paint);

		// This branch schedules no further redraw, so the view stays on the result until
		// drawViewfinder or another invalidate.
		if (resultBitmap != null) {
			// Draw the opaque result bitmap over the scanning rectangle
			paint.setAlpha(OPAQUE);
			canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);

		} else {
			
			// 调整扫描框下方提示的位置
			if(context instanceof CaptureActivity){
				((CaptureActivity)context).changeTextResultLocation(frame.top + frame.bottom - focuser3.getHeight(), tipLeftMargin, tipRightMargin);
			}


			// Each corner bitmap is shifted by its own width or height so it sits inside the frame
			// at its corner.
			paint.setColor(frameColor);
			canvas.drawBitmap(focuser1, frame.left, frame.top, paint);
			canvas.drawBitmap(focuser2, frame.right - focuser2.getWidth(),frame.top, paint);
			canvas.drawBitmap(focuser3,frame.left, frame.bottom - focuser3.getHeight(), paint);
			canvas.drawBitmap(focuser4, frame.right - focuser4.getWidth(),frame.bottom - focuser4.getHeight(), paint);

			// 绘制中间闪动线条
			paint.setColor(laserColor);
			
			//移动扫描线的Y位置
			if (maxOffset == -1) {
				// 扫描线滚到框内最下端时距框下部的距离
				final int maxOffsetExcept = 16;
				// For example, a 500 px tall frame gives 484; like the fields above, this is
				// computed only once.
				maxOffset = frame.height() - maxOffsetExcept;
			}
			// The direction flips once offset has reached or passed either bound, and then the
			// step is applied, so offset can overshoot by up to one step. With maxOffset 484 and a
			// 4 px step starting at 5, it climbs to 485, turns to 481, later sinks to -3 and turns
			// back to 1.
			if (offset <= 0 || offset >= maxOffset) {
				scanDirection = -scanDirection;
			}
			offset += scanDirection * scanLineMoveInterval;
			// Drawn relative to frame.top, so offset is a distance inside the frame.
			canvas.drawBitmap(scanLineBitmap, scanLineStartX, frame.top + offset, paint);

			// 只刷新扫描框内的区域
			postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top,
					frame.right, frame.bottom);

		}
	}

	/**
	 * Clears any result so the next onDraw takes the scanning branch, which restarts the
	 * self-scheduled animation.
	 */
	public void drawViewfinder() {
		resultBitmap = null;
		invalidate();
	}

	/**
	 * Draw the result bitmap instead of the live scanning display.
	 *
	 * @param barcode
	 *            An image of the decoded barcode.
	 */
	public void drawResultBitmap(Bitmap barcode) {
		// invalidate makes the view redraw with the result, and onDraw then stops scheduling
		// further frames.
		resultBitmap = barcode;
		invalidate();
	}

	public void addPossibleResultPoint(ResultPoint point) {

	}

}
