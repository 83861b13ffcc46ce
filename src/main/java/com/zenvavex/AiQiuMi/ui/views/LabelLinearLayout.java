/*
 * Builds a horizontal row in code from the LabelTextView styleable attributes. In order, it holds
 * an optional icon, a label, a content text that takes the remaining width, and an optional
 * trailing image. Unless the content is right-aligned, its left padding is set from the label's
 * measured width, so the content starts about 80dp along the row. setLableText, setText and
 * getText work directly on the label and content views.
 */
package com.zenvavex.AiQiuMi.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvarex.util.PixelUtil;
import com.zenvavex.AiQiuMi.R;

public class LabelLinearLayout extends LinearLayout{

    private TextView labelTextView;
    private TextView contentTextView;

    public LabelLinearLayout(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
        initViews(attrs);
    }

    public LabelLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    public LabelLinearLayout(Context context) {
        super(context);
        initViews(null);
    }

    private void initViews(AttributeSet attrs){
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.drawable.common_list_item_background);
        // Attributes are read by their position in R.styleable.LabelTextView: 0 label text, 1
        // trailing image, 2 icon, 3 right alignment. These indices must match that array's order.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LabelTextView);
        boolean alignRight = typedArray.getBoolean(3, false);
        int iconResid = typedArray.getResourceId(2, 0);
        // A resource id of 0 means the attribute is absent, so no icon view is added.
        if(iconResid > 0) {
            ImageView iconImageView = new ImageView(getContext());
            iconImageView.setImageResource(iconResid);
            LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            iconLayoutParams.rightMargin = PixelUtil.dp2px(getContext(), 20);
            iconImageView.setLayoutParams(iconLayoutParams);
            addView(iconImageView);
        }
        int labelId = typedArray.getResourceId(0, 0);
        // The label view is always created so setLableText has a target. It is added to the row
        // only when a label resource is given, and otherwise its measured width stays 0.
        labelTextView = new TextView(getContext());
        if(labelId > 0) {
            labelTextView.setText(labelId);
            labelTextView.setTextColor(Color.BLACK);
            labelTextView.setTextSize(16);
            // The label is measured now, before any layout pass, so its width is ready for the
            // padding computed below.
            measureView(labelTextView);
            addView(labelTextView);
        }
        contentTextView = new TextView(getContext());
        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (alignRight) {
            contentTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            contentTextView.setPadding(0, 0, PixelUtil.dp2px(getContext(), 50), 0);
        }else {
            // Example: at density 2, 80dp is 160px, and a label 150px wide gives a padding of
            // 10px. A label wider than 160px gives 0.
            contentTextView.setPadding(Math.max(0, PixelUtil.dp2px(getContext(), 80)-labelTextView.getMeasuredWidth()), 0, 0, 0);
        }
        // The content is MATCH_PARENT, but weight 1 lets the LinearLayout shrink it to the space
        // left over, which leaves room for the trailing image added after it.
        contentLayoutParams.weight = 1.0f;
        contentTextView.setLayoutParams(contentLayoutParams);
        contentTextView.setTextSize(14);
        contentTextView.setTextColor(getResources().getColor(R.color.home_middle_part_textColor));
        addView(contentTextView);
        int resid = typedArray.getResourceId(1, 0);
        // Recycled only after the last attribute read.
        typedArray.recycle();
        if(resid > 0) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(resid);
            addView(imageView);
        }
    }

    public void setLableText(String lable){
        labelTextView.setText(lable);
    }

    public void setText(String content){
        contentTextView.setText(content);
    }
    
    public String getText(){
    	return contentTextView.getText().toString();
    }

    public void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // A parent spec of 0 is UNSPECIFIED with size 0. A MATCH_PARENT or WRAP_CONTENT child is
        // therefore measured at its natural width, while a positive width is used exactly.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0,
                0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
                    MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }
}
