/*
 * Header view for a pull-to-refresh list. It inflates a layout into an inner container whose
 * layout height starts at 0, so the header takes no space until setVisiableHeight grows it. Height
 * and state are independent: setVisiableHeight only resizes the container, and setState only swaps
 * the arrow, the progress bar and the hint text. getContentHeight gives the full height that a
 * pull can be compared against. The current state sits in one field, so a repeated setState call
 * changes nothing.
 */
package com.zenvavex.AiQiuMi.ui.views.xlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.R;

/**
 * Pull-to-refresh header of XListView and XExpandableListView: its visible height follows the
 * finger; the hint tells whether a release refreshes.
 */
public class XListViewHeader extends LinearLayout {
    /**
     * These are the three values setState expects; any other value takes the else branch and looks
     * like STATE_NORMAL.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_REFRESHING = 2;

    private final LinearLayout container;
    private final View content;
    private final ImageView arrow;
    private final ProgressBar progressBar;
    private final TextView hint;
    private final TextView time;
    private int state = STATE_NORMAL;

    public XListViewHeader(Context context) {
        super(context);
        container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
        // Height 0 hides the header at first; setVisiableHeight later edits these same
        // LinearLayout params.
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        content = container.findViewById(R.id.xlistview_header_content);
        arrow = (ImageView) container.findViewById(R.id.xlistview_header_arrow);
        progressBar = (ProgressBar) container.findViewById(R.id.xlistview_header_progressbar);
        hint = (TextView) container.findViewById(R.id.xlistview_header_hint_textview);
        time = (TextView) container.findViewById(R.id.xlistview_header_time);
    }

    public void setState(int state) {
        if (state == this.state) {
            return;
        }
        if (state == STATE_REFRESHING) {
            arrow.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            hint.setText(R.string.xlistview_header_hint_loading);
        } else {
            arrow.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            // READY turns the arrow 180 degrees, and NORMAL turns it back to 0.
            arrow.setRotation(state == STATE_READY ? 180 : 0);
            hint.setText(state == STATE_READY ? R.string.xlistview_header_hint_ready
                    : R.string.xlistview_header_hint_normal);
        }
        // The state is stored last, so the early return above compares against the state actually
        // on screen.
        this.state = state;
    }

    public int getState() {
        return state;
    }

    /** Height of the header once fully shown (its content's height). */
    public int getContentHeight() {
        // Before the first layout pass getHeight is 0, so the content is measured with no size
        // limit to get the height it wants, as when asked right after construction.
        int h = content.getHeight();
        if (h <= 0) {
            content.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            h = content.getMeasuredHeight();
        }
        return h;
    }

    public void setVisiableHeight(int height) {
        // A negative height clamps to 0. The cast to this class's LayoutParams holds because the
        // constructor added the container with them.
        if (height < 0) {
            height = 0;
        }
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
    }

    public int getVisiableHeight() {
        // Returns the height last written into the params, not a measured one, so it is valid even
        // before layout.
        return container.getLayoutParams().height;
    }

    public void setRefreshTime(CharSequence text) {
        time.setText(text);
    }

    public void setTextColor(int color) {
        hint.setTextColor(color);
        time.setTextColor(color);
    }
}
