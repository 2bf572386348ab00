/*
 * An ExpandableListView that accepts only adapters extending AnimatedExpandableListAdapter, and
 * links each one back to this view.
 */
package com.norrevel.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

public class AnimatedExpandableListView extends ExpandableListView {
    public static final String TAG = AnimatedExpandableListView$AnimatedExpandableListAdapter.class.getSimpleName();
    private AnimatedExpandableListView$AnimatedExpandableListAdapter adapter;

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        // The superclass takes the adapter before the type check, so a wrong adapter is already
        // installed when the ClassCastException is thrown. null fails instanceof, so passing it
        // ends in a NullPointerException from toString rather than clearing the adapter.
        super.setAdapter(adapter);

        if (!(adapter instanceof AnimatedExpandableListView$AnimatedExpandableListAdapter)) {
            throw new ClassCastException(adapter.toString()+ " must implement AnimatedExpandableListAdapter");
        }

        this.adapter = (AnimatedExpandableListView$AnimatedExpandableListAdapter) adapter;
        this.adapter.setListView(this);
    }
}
