/*
 * Takes a photo with the system camera and reads a barcode from it with ZXing. The camera is
 * started in onCreate, and its answer is handled in onActivityResult, which then closes the
 * screen.
 */
package com.ralvevik.cmp.plugins.barcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.ralvevik.cmp.ui.WebViewActivity;

/**
 * 扫一扫：加载 extra "url" 的扫描页面（type 1025），用系统相机拍照，读出照片（extra "data"）中的码，
 * 以 resultCode 1018、extra "SCAN_RESULT" 返回给打开它的界面；照片中没有码或取消拍照时不返回结果
 */
public class BarcodeScanActivity2 extends WebViewActivity {
    /**
     * Results for any other request code are left to the superclass handler alone.
     */
    private static final int C_iTakePicture_RequestCode = 1019;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when the superclass setup has already chosen to finish, so no camera opens for a
        // closing screen.
        if (!isFinishing()) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), C_iTakePicture_RequestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode != C_iTakePicture_RequestCode) {
            return;
        }
        // Only the small bitmap in the "data" extra is decoded; a cancelled capture or a missing
        // extra gives null.
        Bitmap picture = resultCode == RESULT_OK && intent != null ? intent.getParcelableExtra("data") : null;
        if (picture != null) {
            int width = picture.getWidth(), height = picture.getHeight();
            // Holds one ARGB int per pixel for RGBLuminanceSource, so a 160x120 picture needs
            // 19200 ints.
            int[] pixels = new int[width * height];
            picture.getPixels(pixels, 0, width, 0, 0, width, height);
            try {
                String code = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)))).getText();
                setResult(1018, new Intent().putExtra("SCAN_RESULT", code));
            } catch (NotFoundException e) {
                // 照片中没有码
            }
        }
        // Finishes in every case once its own request has returned, with or without a result.
        finish();
    }
}
