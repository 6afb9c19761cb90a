/*
 * Displays a QR code built from the "content" extra passed by LaunchSelf, with the decoded app
 * icon as a logo, in a 500 by 500 bitmap. The close icon and onBack both just finish the screen.
 */
package com.eltedor.modules.common.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.eltedor.util.QrCodeUtil;
import com.ucf.jsjr2p2p.R;
import com.torsanor.utils.Logger;

public class QRCodeGenerateActivity extends BaseActivity {

    /**
     * Starts this screen from any Context; content may be null and is passed unchecked to the QR
     * encoder.
     */
    public static void LaunchSelf(Context ctx, @Nullable String content) {
        Intent mIntent = new Intent();
        mIntent.setClass(ctx, QRCodeGenerateActivity.class);
        mIntent.putExtra("content", content);
        ctx.startActivity(mIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int setLayoutById() {
        return R.layout.activity_qrcode_generate;
    }

    @Override
    public View setLayoutByView() {
        return null;
    }

    @Override
    public void initViews() {
        ImageView closeIv = (ImageView) findViewById(R.id.close);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ImageView mImageView = (ImageView) findViewById(R.id.qcode_image);
        // Any exception from decoding the icon or encoding the content is logged at debug level.
        // The image view is then left without a bitmap, but the screen still opens.
        try {
            Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.app_icon);
            String content = getIntent().getStringExtra("content");

            Bitmap codeBitmap = QrCodeUtil.encodeQrCode(content, logoBitmap, 500, 500);
            mImageView.setImageBitmap(codeBitmap);
        } catch (Exception e) {
            Logger.logDebug("e:" + e);
        }
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Back navigation closes the screen directly, without calling the base implementation.
     */
    @Override
    public void onBack() {
        finish();
    }
}
