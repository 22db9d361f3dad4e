/*
 * Part of the server stand-in (see StubServer): the small PNGs it serves, a solid colour for seed pictures
 * named cRRGGBB.png and the digits of an academic-system captcha, drawn pixel by pixel (no fonts needed).
 */
package stubs.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

class Images {
    /** 3x5 dot patterns of the digits 0-9, row by row. */
    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
            "101101111001001", "111100111001111", "111100111101111", "111001010010010", "111101111101111", "111101111001111"};

    static byte[] solid(int rgb) {
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        fill(img, 0, 0, 8, 8, rgb);
        return png(img);
    }

    static byte[] digits(String text) {
        int cell = 6;
        BufferedImage img = new BufferedImage((text.length() * 4 + 1) * cell, 7 * cell, BufferedImage.TYPE_INT_RGB);
        fill(img, 0, 0, img.getWidth(), img.getHeight(), 0xf0f0f0);
        for (int i = 0; i < text.length(); i++) {
            String dots = DIGITS[text.charAt(i) - '0'];
            for (int d = 0; d < 15; d++) {
                if (dots.charAt(d) == '1') {
                    fill(img, (1 + i * 4 + d % 3) * cell, (1 + d / 3) * cell, cell, cell, 0x203080);
                }
            }
        }
        return png(img);
    }

    private static void fill(BufferedImage img, int x, int y, int w, int h, int rgb) {
        for (int i = x; i < x + w; i++) {
            for (int j = y; j < y + h; j++) {
                img.setRGB(i, j, rgb);
            }
        }
    }

    private static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
