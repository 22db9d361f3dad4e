/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.Platform. share() reaches no outside service: it
 * records the platform name and the params handed over in static fields, for tests to read.
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class Platform {

    public static final int SHARE_WEBPAGE = 4;

    /** The last share(): the platform's name and its params. */
    public static String lastPlatform;
    public static ShareParams lastShared;

    private final String name;

    Platform(String name) {
        this.name = name;
    }

    /**
     * Unlike ShareSDK, sends nothing and calls no action listener; each call replaces the last
     * record.
     */
    public void share(ShareParams params) {
        lastPlatform = name;
        lastShared = params;
    }

    public static class ShareParams {
        /** Set values, keyed by the setter's name less "set" and lower-cased first letter. */
        public final Map<String, Object> values = new HashMap<>();

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setSiteUrl(String siteUrl) {
            values.put("siteUrl", siteUrl);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setSite(String site) {
            values.put("site", site);
        }

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }
    }
}
