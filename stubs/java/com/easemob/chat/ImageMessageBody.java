/*
 * Stand-in for the Easemob chat SDK 2.x class ImageMessageBody. The in-process server keeps the
 * sender's file, so once sent the remote (and thumbnail) URL is that file as a file:// URL; the
 * receiver's copy shares the body, so its local file is the same file.
 */
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends MessageBody {
    private final String localUrl;
    String remoteUrl;

    public ImageMessageBody(File file) {
        localUrl = file.getAbsolutePath();
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public String getThumbnailUrl() {
        return remoteUrl;
    }
}
