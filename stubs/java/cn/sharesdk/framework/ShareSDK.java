/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK: getPlatform gives a plain Platform of that
 * name; the social platforms themselves (outside sign-in services) are not reached.
 */
package cn.sharesdk.framework;

public class ShareSDK {

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
