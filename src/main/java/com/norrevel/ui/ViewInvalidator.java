/*
 * The ThrottledUpdater used by CircleTouchHelper: each update it delivers ends in invalidating the
 * helper's view.
 */
package com.norrevel.ui;

class ViewInvalidator extends ThrottledUpdater {
    final CircleTouchHelper owner;

    ViewInvalidator(CircleTouchHelper circleTouchHelper) {
        owner = circleTouchHelper;
    }

    @Override
    protected void onUpdate() {
        // The superclass step runs first, then the host view is marked for redraw.
        super.onUpdate();
        owner.view.invalidate();
    }
}
