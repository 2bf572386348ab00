/*
 * Frame tick that reposts itself for LoadingLine: while the line is not stopped, it steps
 * frameIndex through 0 to 3, requests a redraw and schedules itself again after frameDelay ms.
 */
package com.norrevel.ui;

class LoadingLineAnimator implements Runnable {
    final LoadingLine line;

    LoadingLineAnimator(LoadingLine line) {
        this.line = line;
    }

    @Override
    public void run() {
        // Once stopped is set, the runnable is not reposted, which ends the loop.
        if (!this.line.stopped) {
            LoadingLine loadingLine = this.line;
            loadingLine.frameIndex = loadingLine.frameIndex + 1;
            // Keeps the index in 0 to 3, so 3 + 1 wraps to 0.
            this.line.frameIndex = this.line.frameIndex % 4;
            this.line.postInvalidate();
            this.line.postDelayed(this, (long) this.line.frameDelay);
        }
    }
}
