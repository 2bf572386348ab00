/*
 * Empties FindFragment's video list and tells the adapter to redraw it.
 */
package com.norrevel.fragment;

class ClearDataRunnable  implements Runnable {
    final FindFragment fragment;

    ClearDataRunnable(FindFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void run() {
        fragment.mDatas.clear();
        fragment.mAdapter.notifyDataSetChanged();
    }
}
