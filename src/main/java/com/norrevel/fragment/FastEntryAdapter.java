/*
 * Builds the five shortcut rows at the top of the main screen and binds each one's title, icon and
 * count into a RecyclerView. The constructor fills the item list once, and each row's index ties
 * together its title, icon, count and the target that FastEntryClickListener picks. Holders are
 * built in createFastEntryHolder and filled in bindFastEntry. updateCount changes a single count
 * later and redraws the list.
 */
package com.norrevel.fragment;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.BeeApplication;
import com.norrevel.activity.MainActivity;
import com.norrevel.base.util.device.ScreenUtil;
import com.norrevel.ui.CircleClickLayout;
import com.norrevel.util.LogUtils;
import com.norrevel.util.OpLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Counts and click targets are keyed by list position, so the order of the two arrays below must
 * not change.
 */
class FastEntryAdapter extends RecyclerView.Adapter<FastEntryViewHolder> {

    /**
     * Holds exactly five entries, filled in the constructor, and never replaced afterwards.
     */
    private List<FastEntryItem> items;


    final public String [] titles;
    final public int[] icons;


    /**
     * Set from the list view's width the first time a holder is created; 0 means it has not been
     * read yet.
     */
    private int fastEntryWidth;
    private LayoutInflater inflater;

    final MainFragment fragment;

    public FastEntryAdapter(MainFragment fragment, MainActivity activity) {

        this.fragment = fragment;

        titles = new String[] {
                fragment.getString(R.string.category_video),
                fragment.getString(R.string.main_txt_imgs),
                fragment.getString(R.string.main_txt_apps),
                fragment.getString(R.string.main_txt_music),
                fragment.getString(R.string.category_file),
        };

        icons = new int[] {
                R.drawable.ico_home_vidieos,
                R.drawable.ico_home_img,
                R.drawable.ico_home_apps,
                R.drawable.ico_home_music,
                R.drawable.ico_home_files,
        };

        this.inflater = LayoutInflater.from(activity);

        items = new ArrayList<FastEntryItem>(5);
        // The fixed bound of 5 matches the length of titles and icons, so both arrays must grow
        // with it.
        for(int i = 0; i < 5; i++) {
            FastEntryItem item = new FastEntryItem(this);
            item.title = titles[i];
            item.icon = icons[i];
            // Each entry takes its starting count from the activity for the same index;
            // updateCount replaces it later.
            item.count = activity.getCount(i);
            items.add(item);
        }


    }

    @Override
    public FastEntryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFastEntryHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(FastEntryViewHolder holder, final int position) {
        bindFastEntry(holder, position);
    }

    public FastEntryViewHolder createFastEntryHolder(ViewGroup parent, int viewType) {
        LogUtils.logInfo("recycler", "onCreateViewHolder");

        View v = inflater.inflate(R.layout.listitem_main_fast_entry, parent, false);

        FastEntryViewHolder holder = new FastEntryViewHolder(this, v);

        holder.container = (CircleClickLayout)SnapShareUtils.findView(v, R.id.container);
        holder.titleView = (TextView)SnapShareUtils.findView(v, R.id.title);
        holder.countView = (TextView)SnapShareUtils.findView(v, R.id.num);

        // If the list has not been laid out yet, its width is 0 and stays unset, so it is read
        // again for the next holder.
        if(fastEntryWidth == 0) fastEntryWidth = fragment.mFastEntryListView.getWidth();

        // three entries fit across the list width
        holder.container.setMinimumWidth(fastEntryWidth / 3);

        holder.titleView.setCompoundDrawablePadding(ScreenUtil.dpToPx(BeeApplication.getInstance().getApplicationContext(), 2.0F));

        // The font is loaded from assets every time a holder is created, not once per adapter.
        Typeface typeface_din = Typeface.createFromAsset(fragment.getActivity().getAssets(), "fonts/DINCond-Light.otf");
        holder.countView.setTypeface(typeface_din);

        holder.container.setOnClickListener(new FastEntryClickListener(this));

        return holder;
    }

    public void bindFastEntry(FastEntryViewHolder holder, final int position) {
        LogUtils.logInfo("recycler", "onBindViewHolder");
        // A position past the end of the list is logged and the holder is left showing its old
        // content.
        if(items != null && items.size() > position) {
            FastEntryItem item = items.get(position);

            holder.titleView.setText(item.title);
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    fragment.getResources().getDrawable(item.icon),
                    null,
                    null);
            // Concatenating with an empty string turns the int into text, because setText with an
            // int would look it up as a resource id.
            holder.countView.setText(""+item.count);

            // FastEntryClickListener reads this tag to decide which category to open, so the tag
            // must be the row index.
            holder.container.setTag(position);


        } else {
            OpLog.logDebug(BaseFragment.TAG, "BIND WRONG POSITION:"+position+" data:"+(items == null ? "null" : ""+items.size()));
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Out-of-range indexes are only logged, which makes a late count update for a missing entry
     * harmless.
     */
    public void updateCount(int index, int count) {
        if(items != null && items.size() > index) {
            FastEntryItem item = items.get(index);
            item.count = count;
            // Rebinds every row, not only the changed one.
            notifyDataSetChanged();
        } else {
            OpLog.logDebug(BaseFragment.TAG, "UPDATE WRONG POSITION:"+index+" data:"+(items == null ? "null" : ""+items.size()));
        }
    }
}
