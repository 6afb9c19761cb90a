/*
 * Shows a local PDF file in a PDFView, starting at the first page, with vertical swiping,
 * double-tap zoom and antialiasing. The file's path arrives in the "filePath" intent extra. The
 * views are looked up in initViews and the file is loaded in initData, so the lookup must happen
 * first. The title bar's left button closes the screen.
 */
package com.eltedor.modules.common.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.eltedor.modules.customviews.WalletTitleView;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.ucf.jsjr2p2p.R;
import com.torsanor.utils.Logger;

import java.io.File;

/**
 * 功能：pdf预览
 */
public class PdfViewActivity extends BaseActivity {

    private WalletTitleView mTitle;
    private PDFView mPdfView;
    /**
     * Holds a file system path, not a URL; it is wrapped in a File before loading.
     */
    private String pdfUrl;
    private Context mCtx;

    @Override
    public int setLayoutById() {
        mCtx = this;
        return R.layout.activity_pdfview;
    }

    @Override
    public View setLayoutByView() {
        return null;
    }

    @Override
    public void initViews() {
        mTitle = (WalletTitleView) findViewById(R.id.title);
        mPdfView = (PDFView) findViewById(R.id.pdfView);

        mTitle.setTitle("");
        mTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initData() {
        pdfUrl = getIntent().getStringExtra("filePath");
        // With a null or empty path nothing is loaded and the PDF view stays blank.
        if (!TextUtils.isEmpty(pdfUrl)) {
            mPdfView.fromFile(new File(pdfUrl))
                    .enableSwipe(true)
                    .swipeHorizontal(false)
                    .enableDoubletap(true)
                    .defaultPage(0)
                    .onLoad(new OnLoadCompleteListener() {
                        @Override
                        public void loadComplete(int pageCount) {

                        }
                    })
                    .onError(new OnErrorListener() {
                        // Load failures are only logged; no message is shown and the view stays
                        // empty.
                        @Override
                        public void onError(Throwable t) {
                            Logger.log("pdf 加载错误", t.toString());
                        }
                    })
                    .enableAnnotationRendering(false)
                    .password(null)
                    .scrollHandle(null)
                    .enableAntialiasing(true)
                    .load();
        }
    }
}
