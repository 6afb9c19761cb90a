// Stand-in for barteksc android-pdf-viewer's scroll handle (com.github.barteksc.pdfviewer.scroll.ScrollHandle),
// under the obfuscated name the app imports (scroll.b). The app calls no member on it.
package com.github.barteksc.pdfviewer.scroll;

public interface b {
}
