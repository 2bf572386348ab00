/*
 * Handles a tap on one of the shortcut rows: it reads the row index from the view's tag, sends a
 * click report and opens FileManagerActivity at the matching page. The tag must be the Integer
 * that FastEntryAdapter.bindFastEntry sets.
 */
package com.norrevel.fragment;

import android.content.Intent;
import android.view.View;

import com.norrevel.activity.FileManagerActivity;
import com.norrevel.report.share.ShareMainPageReport;

class FastEntryClickListener implements View.OnClickListener {
    final FastEntryAdapter adapter;

    FastEntryClickListener(FastEntryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        // Views whose tag is missing or not an Integer are ignored, and nothing is reported or
        // opened.
        if(tag instanceof Integer) {
            int index = (Integer)tag;
            int clickType = 0;
            int openFragment = 0;
            // Maps the row index to a report subtype and a page index. For example, row 1 gives
            // STYPE_10 and page 2. An index outside 0 to 4 leaves both at 0, so it reports subtype
            // 0 and opens page 0.
            switch(index) {
                case 0:
                    clickType= ShareMainPageReport.STYPE_13;
                    openFragment = 4;
                    break;
                case 1:
                    clickType= ShareMainPageReport.STYPE_10;
                    openFragment = 2;
                    break;
                case 2:
                    clickType=ShareMainPageReport.STYPE_11;
                    openFragment = 1;
                    break;
                case 3:
                    clickType=ShareMainPageReport.STYPE_12;
                    openFragment = 3;
                    break;
                case 4:
                    clickType=ShareMainPageReport.STYPE_14;
                    openFragment = 0;
                    break;

            }
            // The report also records whether this is the fragment's first entry, read from the
            // fragment at click time.
            new ShareMainPageReport().setSType(clickType)
                                .setIsFirst(adapter.fragment.mIsFirstIn)
                                .report();

            Intent intent = new Intent(adapter.fragment.getActivity(), FileManagerActivity.class);
            intent.putExtra("fragment_index", openFragment);
            intent.putExtra("from", 3);
            adapter.fragment.startActivity(intent);

        }

    }
}
