/*
 * Runnable that selects the editor's item at index 0 when it runs.
 */
package com.pelnerex.awesomeeffects;

class InitialSelectRunnable implements Runnable {
    final Activity_Editor editor;

    InitialSelectRunnable(Activity_Editor editor) {
        this.editor = editor;

    }

    public void run() {
        this.editor.selectItem(0);
    }
}
