// Stand-in for the androidimageblur library (zhangyf.vir56k.androidimageblur): BlurUtil.doBlur, a real blur done on the pixels.
package zhangyf.vir56k.androidimageblur;

import android.graphics.Bitmap;

public class BlurUtil {

    /**
     * Returns a new, blurred copy of {@code source}, {@code scaleRatio} times smaller on each side
     * (each pixel the average of a scaleRatio x scaleRatio block), then blurred by three passes of a
     * box blur of {@code radius} pixels across and down (close to a gaussian blur). The source is
     * left untouched; the result is ARGB_8888 and at least 1 x 1.
     */
    public static Bitmap doBlur(Bitmap source, int scaleRatio, int radius) {
        int ratio = Math.max(1, scaleRatio);
        int sw = source.getWidth(), sh = source.getHeight();
        int[] src = new int[sw * sh];
        source.getPixels(src, 0, sw, 0, 0, sw, sh);

        int w = Math.max(1, sw / ratio), h = Math.max(1, sh / ratio);
        int[] px = downscale(src, sw, sh, w, h);
        if (radius > 0) {
            int[] tmp = new int[px.length];
            for (int pass = 0; pass < 3; pass++) {
                boxBlur(px, tmp, w, h, radius, true);
                boxBlur(tmp, px, w, h, radius, false);
            }
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    /** Area average of the source block that each destination pixel covers. */
    private static int[] downscale(int[] src, int sw, int sh, int w, int h) {
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            int y0 = y * sh / h, y1 = Math.max(y0 + 1, (y + 1) * sh / h);
            for (int x = 0; x < w; x++) {
                int x0 = x * sw / w, x1 = Math.max(x0 + 1, (x + 1) * sw / w);
                long a = 0, r = 0, g = 0, b = 0;
                for (int yy = y0; yy < y1; yy++) {
                    for (int xx = x0; xx < x1; xx++) {
                        int c = src[yy * sw + xx];
                        a += c >>> 24;
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                    }
                }
                long n = (long) (y1 - y0) * (x1 - x0);
                out[y * w + x] = (int) (a / n) << 24 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
            }
        }
        return out;
    }

    /** One box-blur pass along rows (horizontal) or columns; the window is clamped at the edges. */
    private static void boxBlur(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w, len = horizontal ? w : h;
        int window = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            long a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int c = in[index(line, clamp(i, len), w, horizontal)];
                a += c >>> 24;
                r += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
            for (int i = 0; i < len; i++) {
                out[index(line, i, w, horizontal)] = (int) (a / window) << 24 | (int) (r / window) << 16
                        | (int) (g / window) << 8 | (int) (b / window);
                int cOut = in[index(line, clamp(i - radius, len), w, horizontal)];
                int cIn = in[index(line, clamp(i + radius + 1, len), w, horizontal)];
                a += (cIn >>> 24) - (cOut >>> 24);
                r += ((cIn >> 16) & 0xff) - ((cOut >> 16) & 0xff);
                g += ((cIn >> 8) & 0xff) - ((cOut >> 8) & 0xff);
                b += (cIn & 0xff) - (cOut & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : i >= len ? len - 1 : i;
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }
}
