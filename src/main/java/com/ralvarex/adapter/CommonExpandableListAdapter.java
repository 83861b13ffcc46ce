/*
 * Handles view inflation and reuse for an expandable list, leaving subclasses to name the layouts
 * and view ids and to fill the views. A group or child row is inflated only when the list offers
 * no convertView, and its views are then looked up once and stored in the row's tag as a map from
 * id to view. Every later bind reads that map back through viewsOf and passes it, with the
 * positions, to the abstract fill methods.
 */
package com.ralvarex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Base adapter for expandable lists of one group layout and one child layout. The views of
 * getGroupViewsId / getChildViewsId are looked up once per row and handed to addGroupData2View /
 * addChlidData2View.
 */
public abstract class CommonExpandableListAdapter extends BaseExpandableListAdapter {
    protected Activity activity;

    public CommonExpandableListAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions; since hasStableIds is false, the list does not rely on them
        // across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only the child position is used, so children in different groups share ids.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled view keeps the map tagged at its first inflation, so the fill method gets the
        // same view objects without another findViewById.
        View view = convertView != null ? convertView : inflate(getGroupLayout(), getGroupViewsId(), parent);
        addGroupData2View(viewsOf(view), groupPosition);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        View view = convertView != null ? convertView : inflate(getChildLayout(), getChildViewsId(), parent);
        addChlidData2View(viewsOf(view), groupPosition, childPosition);
        return view;
    }

    /**
     * Ids missing from the layout are stored with a null view, and a null id array still yields an
     * empty, tagged map, so viewsOf never returns null for a view made here.
     */
    private View inflate(int layout, int[] viewIds, ViewGroup parent) {
        View view = LayoutInflater.from(activity).inflate(layout, parent, false);
        Map<Integer, View> views = new HashMap<Integer, View>();
        if (viewIds != null) {
            for (int id : viewIds) {
                views.put(id, view.findViewById(id));
            }
        }
        view.setTag(views);
        return view;
    }

    /**
     * The cast holds only for views inflated by this adapter, whose tag is the id-to-view map.
     */
    @SuppressWarnings("unchecked")
    private static Map<Integer, View> viewsOf(View view) {
        return (Map<Integer, View>) view.getTag();
    }

    public abstract int getGroupLayout();

    public abstract int[] getGroupViewsId();

    public abstract int getChildLayout();

    public abstract int[] getChildViewsId();

    public abstract void addGroupData2View(Map<Integer, View> viewMap, int groupPosition);

    public abstract void addChlidData2View(Map<Integer, View> viewMap, int groupPosition, int childPosition);
}
