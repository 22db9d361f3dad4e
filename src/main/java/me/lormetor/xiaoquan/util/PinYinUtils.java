package me.lormetor.xiaoquan.util;

import java.io.UnsupportedEncodingException;

/**
 * Pinyin initials of Chinese text, e.g. "安徽大学" gives "AHDX". The level-1 characters of GB2312
 * are ordered by pinyin, so the first letter follows from the character's GB2312 area/position
 * code; other characters are kept (letters in upper case).
 */
public class PinYinUtils {

    /**
     * No pinyin syllable starts with I, U or V, so those letters are absent. LETTERS and BOUNDS
     * pair up by index, 23 entries each.
     */
    private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";
    /** First area/position code of each letter; level 1 ends before 5590. */
    private static final int[] BOUNDS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212, 3472,
            3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249};
    /**
     * Codes from here on (level 2) are not ordered by pinyin, so those characters are kept as they
     * are.
     */
    private static final int LEVEL1_END = 5590;

    public static String getPinYin(String chinese) {
        StringBuilder sb = new StringBuilder();
        for (char c : chinese.toCharArray()) {
            sb.append(firstLetter(c));
        }
        return sb.toString();
    }

    private static char firstLetter(char c) {
        try {
            byte[] b = String.valueOf(c).getBytes("GB2312");
            // ASCII and characters GB2312 cannot encode come out as one byte and are kept.
            if (b.length == 2) {
                // Area and position are each byte minus 160. For example, bytes 0xB0 0xA1 give 16
                // * 100 + 1 = 1601.
                int code = ((b[0] & 0xff) - 160) * 100 + ((b[1] & 0xff) - 160);
                // Searching from the top, the first bound not above code wins, so BOUNDS must
                // ascend. Codes below 1601 match nothing and keep the character.
                for (int i = BOUNDS.length - 1; i >= 0; i--) {
                    if (code >= BOUNDS[i] && code < LEVEL1_END) {
                        return LETTERS.charAt(i);
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return Character.toUpperCase(c);
    }
}
