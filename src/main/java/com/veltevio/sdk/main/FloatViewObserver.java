package com.veltevio.sdk.main;

/**
 * Refreshed by FloatViewSubject on the main looper when a type it registered for is notified.
 */
public interface FloatViewObserver {
    void refreshUI(int type, Object... objects);
}
