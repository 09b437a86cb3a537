/*
 * Turns QR codes into images and back for the tests. png encodes text with ZXing into a 300×300
 * black-on-white PNG in a temp file, whose path tests pass to the app through a system property.
 * read copies an Android bitmap's pixels into a luminance source and decodes them back to text.
 */
package net.drarorel.okms_hz.login;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

import javax.imageio.ImageIO;

/** Test helper: writes a QR code PNG for the scanner stand-in, and reads the code of a bitmap on the screen. */
final class QrCodes {
    private QrCodes() {
    }

    static File png(String text) throws Exception {
        // The matrix is the requested 300×300 and is true for dark cells, so each image pixel maps
        // to one lookup.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 300; y++) for (int x = 0; x < 300; x++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xffffff);
        // createTempFile makes a new name on each call, so two codes made in one test don't
        // overwrite each other.
        File f = File.createTempFile("qrcode", ".png");
        ImageIO.write(img, "png", f);
        return f;
    }

    static String read(Bitmap b) throws Exception {
        int w = b.getWidth(), h = b.getHeight();
        int[] px = new int[w * h];
        b.getPixels(px, 0, w, 0, 0, w, h);
        // PURE_BARCODE tells the reader the image holds only an upright code, which suits a bitmap
        // drawn by the app. decode throws when no code is found, and that fails the test.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px))),
                Map.of(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }
}
