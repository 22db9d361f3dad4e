/*
 * Turns a scroll or position value into an animated property value. One method uses a power curve
 * and the other a clamped linear mapping.
 */
package me.lormetor.xiaoquan.util;

public class MathUtil {
    /**
     * Returns start + (end - start) * (awayFromTop / lenth)^pow, with no clamping; for example,
     * start 0, end 100, pow 2 and a position of 5 out of 10 give 0.25 * 100 = 25.
     */
    public static double getMagicValue(double start, double end, double pow, double awayFromTop, double lenth) {

        double xpercent = awayFromTop / lenth;
        double xpercentpow = Math.pow(xpercent, pow);
        return (end - start) * xpercentpow + start;
    }

    /**
     * Maps win_y linearly from the range xTop..xDown onto yDown..yTop and clamps outside it; for
     * example, xTop 100, xDown 200, yDown 0, yTop 50 and win_y 150 give xpercent 0.5 and a result
     * of 25.
     */
    public static float getMagicValue2(float xTop, float xDown, float yDown, float yTop, float win_y) {
        if (xTop < xDown) {
            if (win_y < xTop) {
                return (yDown);
            } else if (win_y > xDown) {
                return (float) (yTop);
            } else {
                double xpercent = ((xTop - win_y)) / (xTop - xDown);
                return (float) (yDown - (yDown - yTop) * xpercent);
            }
        }else{
            if (win_y > xTop) {
                return (yDown);
            } else if (win_y < xDown) {
                return (float) (yTop);
            } else {
                double xpercent = (( xTop - win_y)) / (xTop - xDown);
                return (float) (yDown - (yDown - yTop) * xpercent);
            }
        }
    }
}
