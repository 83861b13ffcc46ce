/*
 * Clickable span that paints mention text in the app's mention color and carries an optional
 * content string that defines equality. onClick does nothing. updateDrawState sets only the color
 * without calling the superclass, so the default link styling, such as the underline, is not
 * applied.
 */
package com.zenvavex.AiQiuMi.common;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zenvavex.AiQiuMi.R;

public class MyClickableSpan extends ClickableSpan {
    private String content;
    private final int atColor;
    public MyClickableSpan(Context context) {
        atColor = context.getResources().getColor(R.color.at_people_color);
    }

    public void setContent(String content) {
        this.content = content;
    }
    public String getContent() {
        return content;
    }

    @Override
    public boolean equals(Object o) {
        if(!(o instanceof MyClickableSpan)){
            return false;
        }
        MyClickableSpan m = (MyClickableSpan) o;
        return m.content.equals(content);
    }

    @Override
    public void onClick(View widget) {
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(atColor);
    }
}
