package com.alterel.snapshare.bean;

/**
 * The "add more" cell that ends the grid of picked images.
 */
public class LoadMoreItem extends ShareItem {

    @Override
    public int getType() {
        return 12;
    }
}
