/*
 * Stand-in for ShareSDK's QZone platform class: only its NAME, for ShareSDK.getPlatform.
 */
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
