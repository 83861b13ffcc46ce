/*
 * Foreground color span that also carries a content string; equality compares only that string, so
 * spans of different colors with the same content are equal.
 */
package com.zenvavex.AiQiuMi.common;

import android.os.Parcel;
import android.text.style.ForegroundColorSpan;

public  class MyForegroundColorSpan extends ForegroundColorSpan {

    private String content;
    public MyForegroundColorSpan(int color) {
        super(color);
    }

    /**
     * Only the superclass reads from the parcel, so content starts out null here.
     */
    public MyForegroundColorSpan(Parcel src) {
        super(src);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public boolean equals(Object o) {
        boolean equals = false;
        if(o != null && o instanceof MyForegroundColorSpan){
            MyForegroundColorSpan m = (MyForegroundColorSpan) o;
            equals = m.content.equals(content);
        }
        return equals;
    }
}
