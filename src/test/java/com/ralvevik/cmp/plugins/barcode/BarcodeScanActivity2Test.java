/*
 * Drives the barcode scanner end to end under Robolectric. The test logs in to a fake backend,
 * builds the real main screen, and has it start the scanner. It then answers the scanner's camera
 * request with a generated QR picture, a blank picture or a cancel, and feeds the scanner's result
 * back to the main screen. setUp builds main before each test because scan needs it, and tearDown
 * stops the server that Harness started.
 */
package com.ralvevik.cmp.plugins.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.rentedex.cmp.Harness;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The scanner, started from the main screen as the scanner entry starts it; the test plays the system camera. */
@RunWith(RobolectricTestRunner.class)
public class BarcodeScanActivity2Test {
    /**
     * A fake backend started fresh for each test; logIn runs against it before MainActivity is
     * built.
     */
    private BackendServer server;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        server = Harness.server();
        Harness.logIn(server);
        main = Robolectric.buildActivity(com.ralvevik.cmp.ui.MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Scans: the camera answers with the picture (null: cancelled); the scanner's answer goes back to the main screen. */
    private int scan(Bitmap picture) {
        // The intent carries the page url and type extras the scanner entry uses. The same intent
        // object is handed back to main later, so the result arrives under request code 1000.
        Intent intent = new Intent(main, BarcodeScanActivity2.class).putExtra("url", "file:///android_asset/m3-scan-page.html").putExtra("type", 1025);
        main.startActivityForResult(intent, 1000);
        // The scanner is built from the intent main actually started, which consumes the shadow's
        // record of that start.
        BarcodeScanActivity2 scanner = Robolectric.buildActivity(BarcodeScanActivity2.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The first activity the scanner starts after setup is expected to be the image-capture
        // camera.
        Intent camera = shadowOf(scanner).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // With no picture, the camera answers RESULT_CANCELED with no data. Otherwise it answers
        // RESULT_OK with the bitmap under the "data" extra, the way a capture returns its
        // thumbnail.
        shadowOf(scanner).receiveResult(camera, picture == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                picture == null ? null : new Intent().putExtra("data", picture));
        // Passing the scanner's result code and intent to main lets main act on the scan, which is
        // how the join test sees the chat screen open.
        shadowOf(main).receiveResult(intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        return shadowOf(scanner).getResultCode();
    }

    /**
     * Renders text as a 200x200 black-and-white QR bitmap. Pixel i sits at column i % 200 and row
     * i / 200, so i = 201 reads matrix cell (1, 1).
     */
    private static Bitmap qrCode(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        int[] pixels = new int[200 * 200];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = matrix.get(i % 200, i / 200) ? Color.BLACK : Color.WHITE;
        }
        return Bitmap.createBitmap(pixels, 200, 200, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void aQrCodeOfAGroupShareCodeJoinsTheGroup() throws Exception {
        server.addGroup("g1", "Team");
        // The scanned JSON names group g1, and the scanner answers with result code 1018. Main
        // then starts the group conversation later, which is why waitFor polls for it.
        assertEquals(1018, scan(qrCode("{\"type\":\"zhixin\",\"targetid\":\"g1\"}")));
        Harness.waitFor(() -> {
            Intent chat = shadowOf(main).peekNextStartedActivity();
            return chat != null && String.valueOf(chat.getData()).contains("conversation/group?targetId=g1");
        });
    }

    @Test
    public void aPictureWithNoCodeOrACancelledCameraAnswersNothing() throws Exception {
        // An all-white picture holds no code; the second scan passes no picture at all, so both
        // paths end in RESULT_CANCELED.
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        assertEquals(Activity.RESULT_CANCELED, scan(blank));
        assertEquals(Activity.RESULT_CANCELED, scan(null));
        // Draining the main looper runs any posted work first, so the null check also covers a
        // start that would have been delayed.
        shadowOf(main.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
