package com.zenvavex.AiQiuMi.views.PinnedSectionRefreshListView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

/**
 * XListView (pull to refresh, load more) whose section rows stay pinned at the top while the rows
 * of their section scroll under them. The adapter tells which view types are sections.
 */
public class PinnedSectionRefreshListView extends XListView {

    /** Adapter of a list with pinned sections. */
    public interface PinnedSectionListAdapter extends ListAdapter {
        /** Whether rows of this view type are section rows that get pinned. */
        boolean isItemViewTypePinned(int viewType);
    }

    private View pinnedView;
    private int pinnedPosition = -1;
    private int pinnedOffset;

    public PinnedSectionRefreshListView(Context context) {
        super(context);
    }

    public PinnedSectionRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedSectionRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private PinnedSectionListAdapter sectionAdapter() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof PinnedSectionListAdapter ? (PinnedSectionListAdapter) adapter : null;
    }

    private boolean isSection(PinnedSectionListAdapter adapter, int adapterPosition) {
        if (adapterPosition < 0 || adapterPosition >= adapter.getCount()) {
            return false;
        }
        int type = adapter.getItemViewType(adapterPosition);
        return type >= 0 && adapter.isItemViewTypePinned(type);
    }

    /** Works out which section row is pinned and how far the next one pushes it up. */
    private void updatePinnedView() {
        PinnedSectionListAdapter adapter = sectionAdapter();
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (adapter == null || getChildCount() == 0 || first < 0) {
            pinnedPosition = -1;
            return;
        }
        int section = first;
        while (section >= 0 && !isSection(adapter, section)) {
            section--;
        }
        // a section row in place at the top needs no copy
        if (section < 0 || (section == first && getChildAt(0).getTop() >= getPaddingTop())) {
            pinnedPosition = -1;
            return;
        }
        if (section != pinnedPosition || pinnedView == null) {
            pinnedView = adapter.getView(section, section == pinnedPosition ? pinnedView : null, this);
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            pinnedView.measure(widthSpec, heightSpec);
            pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
            pinnedPosition = section;
        }
        pinnedOffset = 0;
        int height = pinnedView.getMeasuredHeight();
        for (int i = 1; i < getChildCount(); i++) {
            int position = first + i;
            if (isSection(adapter, position)) {
                int top = getChildAt(i).getTop();
                if (top < height + getPaddingTop()) {
                    pinnedOffset = top - height - getPaddingTop();
                }
                break;
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        updatePinnedView();
        if (pinnedPosition >= 0 && pinnedView != null) {
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
            pinnedView.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    protected void layoutChildren() {
        // rows may show new data after a layout, so the pinned copy is built again
        pinnedPosition = -1;
        super.layoutChildren();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        pinnedView = null;
        pinnedPosition = -1;
        super.setAdapter(adapter);
    }
}
