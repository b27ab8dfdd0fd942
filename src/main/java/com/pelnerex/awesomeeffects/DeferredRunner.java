/*
 * Runnable that, when run, calls runDeferred on the editor of its CaptureSaveListener.
 */
package com.pelnerex.awesomeeffects;

class DeferredRunner implements Runnable {
    final CaptureSaveListener owner;

    DeferredRunner(CaptureSaveListener owner) {
        this.owner = owner;

    }

    public void run() {
        owner.editor.runDeferred();
    }
}
