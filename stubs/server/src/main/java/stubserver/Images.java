// Stand-in for the app's shop server: the images it serves, drawn here: a solid-colour PNG per image name and
// the captcha PNG (digits drawn as seven-segment strokes, so no font is needed on a headless JDK).
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Random;

import javax.imageio.ImageIO;

final class Images {
    /** Segments a..g of each digit, bit 0 = a (top), clockwise, bit 6 = g (middle). */
    private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};

    static {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
    }

    private Images() {
    }

    /** A 96x96 PNG of one colour that follows from the name, so that different names look different. */
    static byte[] solid(String name) {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0x7fffffff) % 360 / 360f, 0.55f, 0.85f));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        return png(img);
    }

    static byte[] captcha(String text) {
        BufferedImage img = new BufferedImage(24 * text.length() + 16, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xF2EEE4));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        Random r = new Random(text.hashCode());
        g.setColor(new Color(0xB0B0B0));
        for (int i = 0; i < 6; i++) g.drawLine(r.nextInt(img.getWidth()), r.nextInt(44), r.nextInt(img.getWidth()), r.nextInt(44));
        g.setColor(new Color(0x2B3A67));
        for (int i = 0; i < text.length(); i++) digit(g, text.charAt(i) - '0', 10 + i * 24, 6 + r.nextInt(5));
        g.dispose();
        return png(img);
    }

    private static void digit(Graphics2D g, int d, int x, int y) {
        int m = d >= 0 && d <= 9 ? SEGMENTS[d] : 0x40, w = 14, h = 14, t = 3;
        int[][] rects = {{x, y, w, t}, {x + w - t, y, t, h}, {x + w - t, y + h, t, h}, {x, y + 2 * h - t, w, t},
                {x, y + h, t, h}, {x, y, t, h}, {x, y + h - 1, w, t}};
        for (int s = 0; s < 7; s++) if ((m & (1 << s)) != 0) g.fillRect(rects[s][0], rects[s][1], rects[s][2], rects[s][3]);
    }

    private static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
