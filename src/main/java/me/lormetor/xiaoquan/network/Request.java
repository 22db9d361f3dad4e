package me.lormetor.xiaoquan.network;

import java.util.HashMap;

/**
 * One call to the server: its URL, its form fields, and either an EncryptType (posts) or a file
 * path with an upload type (uploads, which set no EncryptType).
 */
public class Request {
    final String url;
    final EncryptType encryptType;
    final HashMap<String, String> params;
    final String filePath;
    final int type;

    public Request(String url, EncryptType encryptType, HashMap<String, String> params) {
        this.url = url;
        this.encryptType = encryptType;
        this.params = params;
        this.filePath = null;
        this.type = 0;
    }

    public Request(String url, String filePath, int type) {
        this.url = url;
        this.encryptType = null;
        this.params = new HashMap<String, String>();
        this.filePath = filePath;
        this.type = type;
    }

    /**
     * A null value is kept and left out of the form when sent.
     */
    public Request add(String key, String value) {
        params.put(key, value);
        return this;
    }
}
