// Stand-in for barteksc android-pdf-viewer's scroll handle (com.github.barteksc.pdfviewer.scroll.ScrollHandle).
// The app calls no member on it.
package com.github.barteksc.pdfviewer.scroll;

public interface ScrollHandle {
}
