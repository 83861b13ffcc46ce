/*
 * A TextView whose selected state lives in its own public field and is shown through text color
 * and size: white and large when selected, a resource color and small when not. The one- and
 * two-argument constructors apply the SelectClub_TopBarTextStyle style, and the three-argument one
 * does not. Two such views are equal when their displayed text matches.
 */
package com.zenvavex.AiQiuMi.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.R;

public class SelectedTextView extends TextView {
    public boolean selected = false;
	public SelectedTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SelectedTextView(Context context, AttributeSet attrs) {
		super(context, attrs, 0, R.style.SelectClub_TopBarTextStyle);
	}

	public SelectedTextView(Context context) {
		super(context, null, 0, R.style.SelectClub_TopBarTextStyle);
	}

    @Override
    public boolean isSelected(){
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        // super.setSelected is not called, so the View's own selected state is left unchanged;
        // isSelected reads this field instead.
        this.selected = selected;
        if (selected) {
            setTextColor(Color.WHITE);
            // setTextSize(float) takes the integer resource as a value in scaled pixels.
            setTextSize(getResources().getInteger(
                    R.integer.select_club_topbar_large_textsize));
        } else {
            setTextColor(getResources().getColor(
                    R.color.select_club_topbar_normal_textcolor));
            setTextSize(getResources().getInteger(
                    R.integer.select_club_topbar_small_textsize));
        }
    }
	
	@Override
	public boolean equals(Object o) {
		TextView tv = (TextView) o;
		return tv.getText().toString().equals(getText().toString());
	}

}
