package me.lormetor.xiaoquan.network;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class EncryptUtil {

    /**
     * MD5 of the UTF-8 bytes as 32 lowercase hex digits, the form the server sends SMS codes in.
     */
    public static String md5Digest(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
