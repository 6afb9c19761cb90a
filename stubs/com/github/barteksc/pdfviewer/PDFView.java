// Stand-in for barteksc android-pdf-viewer (com.github.barteksc.pdfviewer.PDFView), with the
// obfuscated one-letter configurator members that PdfViewActivity calls:
// a(File)=fromFile, a(boolean)=enableSwipe, d=swipeHorizontal, b=enableDoubletap, a(int)=defaultPage,
// a(OnLoadCompleteListener)=onLoad, a(OnErrorListener)=onError, c=enableAnnotationRendering,
// a(String)=password, a(b)=scrollHandle, e=enableAntialiasing, a()=load.
// It renders nothing: load() reads the file, checks the "%PDF-" header and counts its page objects,
// then reports the page count to onLoad, or the failure to onError.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.scroll.b;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends RelativeLayout {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    public Configurator a(File file) {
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

        public Configurator a(boolean enableSwipe) {
            return this;
        }

        public Configurator b(boolean enableDoubletap) {
            return this;
        }

        public Configurator c(boolean enableAnnotationRendering) {
            return this;
        }

        public Configurator d(boolean swipeHorizontal) {
            return this;
        }

        public Configurator e(boolean enableAntialiasing) {
            return this;
        }

        public Configurator a(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator a(OnLoadCompleteListener listener) {
            this.onLoadCompleteListener = listener;
            return this;
        }

        public Configurator a(OnErrorListener listener) {
            this.onErrorListener = listener;
            return this;
        }

        public Configurator a(String password) {
            this.password = password;
            return this;
        }

        public Configurator a(b scrollHandle) {
            return this;
        }

        public void a() {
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
