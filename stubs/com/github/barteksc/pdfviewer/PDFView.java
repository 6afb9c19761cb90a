// Stand-in for barteksc android-pdf-viewer (com.github.barteksc.pdfviewer.PDFView), with the
// configurator members that PdfViewActivity calls.
// It renders nothing: load() reads the file, checks the "%PDF-" header and counts its page objects,
// then reports the page count to onLoad, or the failure to onError.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends RelativeLayout {

    /**
     * The lookahead keeps "/Pages" nodes out of the count, but pages stored in compressed object
     * streams are missed, whereas the library gets its page count from Pdfium.
     */
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File file;
        private int defaultPage;
        private String password;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnErrorListener onErrorListener;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            return this;
        }

        public Configurator enableAnnotationRendering(boolean enableAnnotationRendering) {
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            return this;
        }

        public Configurator enableAntialiasing(boolean enableAntialiasing) {
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            this.onLoadCompleteListener = listener;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            this.onErrorListener = listener;
            return this;
        }

        public Configurator password(String password) {
            this.password = password;
            return this;
        }

        public Configurator scrollHandle(ScrollHandle scrollHandle) {
            return this;
        }

        /**
         * This runs at once on the calling thread, draws nothing and ignores password and
         * defaultPage, whereas the library decodes in the background, renders the pages and then
         * calls onLoad.
         */
        public void load() {
            int pageCount = 0;
            try {
                byte[] bytes = Files.readAllBytes(file.toPath());
                String text = new String(bytes, StandardCharsets.ISO_8859_1);
                if (!text.startsWith("%PDF-")) {
                    throw new IOException("not a PDF file: " + file);
                }
                Matcher m = PAGE.matcher(text);
                while (m.find()) {
                    pageCount++;
                }
            } catch (IOException e) {
                if (onErrorListener != null) {
                    onErrorListener.onError(e);
                }
                return;
            }
            if (onLoadCompleteListener != null) {
                onLoadCompleteListener.loadComplete(pageCount);
            }
        }
    }
}
