/*
 * A title bar that inflates frame_title into itself and sets up its left, finish, tips and right
 * images, centre title and left and right texts from XML attributes. Each constructor runs init
 * once. The attribute loop in init applies only attributes that the layout actually sets. After
 * that, callers change the title text, divider visibility, background and left-image click handler
 * through the public setters. Those setters act on the child views looked up during init.
 */
package com.zenvavex.AiQiuMi.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.R;

public class CommonTitle extends RelativeLayout {
	private LayoutInflater inflater;

	private TextView centertxt;
	private TextView righttxt;
	ImageView leftimg;
	private TextView lefttxt;
	/**
	 * Inflating with attachToRoot true returns the root, so this holds the CommonTitle itself, and
	 * the background setters style the whole bar.
	 */
	private View view;
	private View v_divider_title;

	public CommonTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public CommonTitle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * Passes null attrs, so init inflates nothing and every child view field stays null.
	 */
	public CommonTitle(Context context) {
		super(context);
		init(context, null);
	}
	
	/**
	 * The null check lets this be called on a bar built without attrs; it then does nothing.
	 */
	public  void setTitle(String title){
		if(centertxt != null){
			centertxt.setText(title);
		}
	}

	public void showDivier(int visibility){
		v_divider_title.setVisibility(visibility);
	}
	
	public void setTitleBg(Drawable resource){
		view.setBackgroundDrawable(resource);
	}
	
	public void setTitleBgColor(int color){
		view.setBackgroundColor(color);
	}
	
	/**
	 * Returns this so the call can be chained after construction.
	 */
	public CommonTitle setLeft_resOnClick(View.OnClickListener listener){
		leftimg.setOnClickListener(listener);
		return this;
	}
	
	private void init(Context context, AttributeSet attrs) {
		inflater = LayoutInflater.from(context);
		// The layout is inflated and the child views are looked up only when attributes are
		// supplied.
		if (null != attrs) {
			view = inflater.inflate(R.layout.frame_title, this, true);

			ImageView rightimg = (ImageView) view.findViewById(R.id.right_res);
			leftimg = (ImageView) view.findViewById(R.id.left_res);
			ImageView finishimg = (ImageView) view.findViewById(R.id.finish_res);
			ImageView tipsimg = (ImageView) view.findViewById(R.id.tips_res);
			// These lookups go through this rather than view, which gives the same result because
			// view is this.
			centertxt = (TextView) findViewById(R.id.center_txt);
			righttxt = (TextView) findViewById(R.id.right_txt);
			lefttxt = (TextView) findViewById(R.id.left_txt);
			v_divider_title = findViewById(R.id.v_divider_title);

			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyCustomWidget);

			// getIndexCount counts only the attributes present in the XML, so unset attributes
			// keep the layout's defaults.
			int N = a.getIndexCount();

			for (int i = 0; i < N; ++i) {
				// getIndex returns the attribute's position in R.styleable.MyCustomWidget; the
				// cases below rely on that array's order.
				int attr = a.getIndex(i);
				// indices into R.styleable.MyCustomWidget
				switch (attr) {
				case 0: // left image
					Drawable leftresDrawable = a.getDrawable(attr);// 图片
					if (leftresDrawable != null) {
						// The drawable's bitmap is copied onto the image view, replacing whatever
						// frame_title set there.
						leftimg.setImageBitmap(((BitmapDrawable) leftresDrawable).getBitmap());
					}
					break;

				case 1: // finish image
					Drawable finishresDrawable = a.getDrawable(attr);// 图片
					if (finishresDrawable != null) {
						finishimg.setImageBitmap(((BitmapDrawable) finishresDrawable).getBitmap());
					}
					break;
				case 2: // tips image
					Drawable tipsresDrawable = a.getDrawable(attr);// 图片
					if (tipsresDrawable != null) {
						tipsimg.setImageBitmap(((BitmapDrawable) tipsresDrawable).getBitmap());
					}
					break;

				case 3: // title text
					String title_txt = a.getString(attr);
					// An empty or missing string is skipped, so the layout's default title stays.
					if (!TextUtils.isEmpty(title_txt)) {
						centertxt.setText(title_txt);
					}
					break;
				case 4: // right image
					Drawable rightresDrawable = a.getDrawable(attr);// 图片
					if (rightresDrawable != null) {
						rightimg.setImageBitmap(((BitmapDrawable) rightresDrawable).getBitmap());
					}
					break;
				case 5: // title text color
					// A colour state list lets the text colour change with view state; a plain
					// colour value also arrives in this form.
					ColorStateList titletxtColor = a.getColorStateList(attr);
					if (titletxtColor != null) {
						centertxt.setTextColor(titletxtColor);
					}
					break;
				case 6: // right text
					String righttxt_txt = a.getString(attr);
					if (!TextUtils.isEmpty(righttxt_txt)) {
						righttxt.setText(righttxt_txt);
					}
					break;
				case 7: // right text color
					ColorStateList righttxtColor = a.getColorStateList(attr);
					if (righttxtColor != null) {
						righttxt.setTextColor(righttxtColor);
					}
					break;
				case 8: // left text
					String lefttxt_txt = a.getString(attr);
					if (!TextUtils.isEmpty(lefttxt_txt)) {
						lefttxt.setText(lefttxt_txt);
					}
					break;
				case 9: // left text color
					ColorStateList lefttxtColor = a.getColorStateList(attr);
					if (lefttxtColor != null) {
						lefttxt.setTextColor(lefttxtColor);
					}
					break;
				}
			}
			// Returns the TypedArray to the system; every read above must come before this call.
			a.recycle();
		}
	}
}
