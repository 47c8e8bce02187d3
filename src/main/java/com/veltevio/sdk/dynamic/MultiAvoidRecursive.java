/*
 * Tracks which integer keys are currently inside a call, so a re-entrant call with the same key
 * can be refused until finishCall clears it.
 */
package com.veltevio.sdk.dynamic;

import android.util.SparseBooleanArray;

public class MultiAvoidRecursive {

    private SparseBooleanArray mCallings;

    public MultiAvoidRecursive() {
        this(7);
    }

    public MultiAvoidRecursive(int initialCapacity) {
        this.mCallings = new SparseBooleanArray(initialCapacity);
    }

    /**
     * Returns false while magic is marked active; otherwise marks it and returns true, so every
     * successful beginCall must be paired with finishCall for the same value or later calls stay
     * blocked.
     */
    public boolean beginCall(int magic) {
        if (this.mCallings.get(magic)) {
            return false;
        }
        this.mCallings.put(magic, true);
        return true;
    }

    public void finishCall(int magic) {
        this.mCallings.put(magic, false);
    }
}
