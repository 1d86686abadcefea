// Stand-in for AwesomeQRCode (com.github.sumimakito.awesomeqr), which the package registry does not
// serve. Written for this project from its call sites; the QR encoding is handed on to ZXing core.
package com.github.sumimakito.awesomeqr;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

public final class AwesomeQRCode {

    private static final int FINDER_SIZE = 7;

    private AwesomeQRCode() {
    }

    /**
     * Draws a scannable QR code of {@code contents} on a {@code size} x {@code size} bitmap.
     *
     * @param margin      quiet zone around the code, in pixels
     * @param dotScale    share (0..1] of each module's side that a data dot covers; the three
     *                    finder patterns are always drawn whole so the code stays easy to find
     * @param background  unused: both callers pass null
     * @param whiteMargin paint the quiet zone white instead of {@code colorLight}
     * @param autoColor   unused: it applies only with a background
     */
    public static Bitmap create(String contents, int size, int margin, float dotScale, int colorDark,
                                int colorLight, Bitmap background, boolean whiteMargin, boolean autoColor) {
        BitMatrix modules = encode(contents);
        int count = modules.getWidth();
        int inner = size - 2 * margin;
        if (inner < count) {
            throw new IllegalArgumentException("A " + size + " px code with a " + margin + " px margin can't hold " + count + " modules");
        }
        float scale = Math.max(0.1f, Math.min(1f, dotScale));

        int[] pixels = new int[size * size];
        int marginColor = whiteMargin ? Color.WHITE : colorLight;
        float moduleSize = inner / (float) count;
        float gap = (1f - scale) / 2f;
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int ix = x - margin;
                int iy = y - margin;
                int colour;
                if (ix < 0 || iy < 0 || ix >= inner || iy >= inner) {
                    colour = marginColor;
                } else {
                    int column = Math.min(count - 1, (int) (ix / moduleSize));
                    int row = Math.min(count - 1, (int) (iy / moduleSize));
                    float fx = ix / moduleSize - column;
                    float fy = iy / moduleSize - row;
                    boolean inDot = fx >= gap && fx < 1f - gap && fy >= gap && fy < 1f - gap;
                    boolean isDark = modules.get(column, row);
                    colour = isDark && (inDot || isFinder(column, row, count)) ? colorDark : colorLight;
                }
                pixels[y * size + x] = colour;
            }
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
    }

    private static BitMatrix encode(String contents) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 0);
        try {
            // A requested size of 0 gives one matrix cell per module.
            return new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, 0, 0, hints);
        } catch (WriterException e) {
            throw new IllegalArgumentException("Can't encode the text as a QR code", e);
        }
    }

    private static boolean isFinder(int column, int row, int count) {
        boolean left = column < FINDER_SIZE;
        boolean top = row < FINDER_SIZE;
        boolean right = column >= count - FINDER_SIZE;
        boolean bottom = row >= count - FINDER_SIZE;
        return (left && top) || (right && top) || (left && bottom);
    }
}
