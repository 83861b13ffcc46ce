/*
 * Footer view whose state value picks the hint text and whether the progress bar shows. Its
 * content's bottom margin serves as the pull-up distance that XListView reads and animates, and
 * show and hide switch the content between visible and gone.
 */
package com.zenvavex.AiQiuMi.ui.views.xlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.R;

/**
 * Load-more footer of XListView. States: 0 normal, 1 ready to load on release, 2 loading,
 * 3 back to normal (a list's adapter was swapped), 9 no more pages.
 */
public class XListViewFooter extends LinearLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_RESET = 3;
    public static final int STATE_NO_MORE = 9;

    private final View content;
    private final ProgressBar progressBar;
    private final TextView hint;
    private int state = STATE_NORMAL;

    public XListViewFooter(Context context) {
        super(context);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        content = layout.findViewById(R.id.xlistview_footer_content);
        progressBar = (ProgressBar) layout.findViewById(R.id.xlistview_footer_progressbar);
        hint = (TextView) layout.findViewById(R.id.xlistview_footer_hint_textview);
    }

    public void setState(int state) {
        // STATE_RESET is mapped before it is stored, so getState never returns it.
        if (state == STATE_RESET) {
            state = STATE_NORMAL;
        }
        this.state = state;
        // INVISIBLE keeps the bar's layout space in every state other than loading.
        progressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
        switch (state) {
            case STATE_READY:
                hint.setText(R.string.xlistview_footer_hint_ready);
                break;
            case STATE_LOADING:
                hint.setText(R.string.xlistview_header_hint_loading);
                break;
            case STATE_NO_MORE:
                hint.setText(R.string.xlistview_footer_hint_nomore);
                break;
            // Normal and any value not listed above show the normal hint.
            default:
                hint.setText(R.string.xlistview_footer_hint_normal);
                break;
        }
    }

    public int getState() {
        return state;
    }

    public void setBottomMargin(int height) {
        // Negative heights, which updateFooterHeight can produce on a downward move, are dropped
        // and the old margin stays.
        if (height < 0) {
            return;
        }
        LayoutParams lp = (LayoutParams) content.getLayoutParams();
        lp.bottomMargin = height;
        content.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        // Reads back the margin set by setBottomMargin; it is 0 until the footer is first pulled,
        // unless the layout sets one.
        return ((LayoutParams) content.getLayoutParams()).bottomMargin;
    }

    public void show() {
        content.setVisibility(View.VISIBLE);
    }

    public void hide() {
        // GONE takes the content out of layout while the outer LinearLayout stays attached to the
        // list.
        content.setVisibility(View.GONE);
    }
}
