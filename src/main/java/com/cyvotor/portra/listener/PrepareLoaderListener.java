/*
 * Single callback that reports, with one flag, whether the work completed.
 */
package com.cyvotor.portra.listener;

public interface PrepareLoaderListener {
    void onCompletion(boolean completed);
}
