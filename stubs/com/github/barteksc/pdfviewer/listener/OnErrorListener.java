// Stand-in for barteksc android-pdf-viewer (com.github.barteksc.pdfviewer.listener.OnErrorListener).
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
