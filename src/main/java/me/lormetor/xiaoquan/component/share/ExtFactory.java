/*
 * Builds Ext messages that carry a title and content, either with a DoUrl whose single parameter
 * is the web address to open, or with an image URL and no action.
 */
package me.lormetor.xiaoquan.component.share;

import me.lormetor.xiaoquan.model.DoUrl;
import me.lormetor.xiaoquan.model.Ext;

public class ExtFactory {

    public static Ext createJumpToWeb(String title, String content, String url) {
        Ext ext = new Ext();
        ext.setVersion(1L);
        ext.setExtType(101);
        ext.setTitle(title);
        ext.setContent(content);

        DoUrl doUrl = new DoUrl();
        doUrl.setAction("do://jump/web/one");
        doUrl.getParamList().add(url);
        ext.setDoUrl(doUrl);

        return ext;
    }

    public static Ext createNormal(String title, String content, String image) {
        Ext ext = new Ext();
        ext.setVersion(1L);
        ext.setExtType(101);
        ext.setTitle(title);
        ext.setContent(content);
        ext.setImageUrl(image);

        return ext;
    }
}
