/*
 * A TextView that passes any non-empty text through EmoticonsUtil's replace before display, like
 * EmoticonsEditText but without mention tracking; null or empty text is shown unchanged.
 */
package com.zenvavex.AiQiuMi.ui.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.common.EmoticonsUtil;

public class EmoticonsNotAtTextView extends TextView {

	public EmoticonsNotAtTextView(Context context) {
		super(context);
	}

	public EmoticonsNotAtTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public EmoticonsNotAtTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		if(!TextUtils.isEmpty(text)){
			CharSequence spannableString = 
					EmoticonsUtil.getInstance(getContext()).replace(text.toString());
			super.setText(spannableString, type);
		}else {
			super.setText(text, type);
		}
	}
	
	
}
