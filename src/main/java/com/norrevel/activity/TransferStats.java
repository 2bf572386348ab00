/*
 * Mutable holder of a count, a total, a byte count and a state, tied to one activity.
 */
package com.norrevel.activity;

public class TransferStats {
    final TransferActivity activity;
    
    public int count = 0;
    public int total = 0;
    public long bytes = 0;
    public int state = 0;
    
    public TransferStats(TransferActivity activity) {
        this.activity = activity;
    }
}
