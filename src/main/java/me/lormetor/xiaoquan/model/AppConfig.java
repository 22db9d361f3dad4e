/*
 * Keeps app-wide settings received as JSON: links, an id, a QQ group number, a thank-you list and
 * a black list held as JSON array text. The whole object is saved as one JSON string through
 * SpUtil under SpKey.APP_CONFIG_STRING_V2. getInstance rebuilds it from that string on every call,
 * so no instance is cached and a change is seen only after saveInstance or saveSP has written it.
 * The three forbid methods read the black list through getWebsiteStratage and answer for one URL
 * at a time.
 */
package me.lormetor.xiaoquan.model;

import me.lormetor.xiaoquan.constants.SpKey;
import me.lormetor.xiaoquan.util.JsonUtil;
import me.lormetor.xiaoquan.util.SpUtil;

import org.apach.mjson.MJSONArray;
import org.apach.mjson.MJSONObject;
import org.json.JSONException;

public class AppConfig {
    private long xiaoquanUserId;
    private String agreementUrl;
    private String homePageUrl;
    private String sharePreUrl;
    private String appLogoUrl;
    private String aboutUsUrl;
    private String startPicUrl;
    private String routeUrl;
    private String lollipopHistoryUrl;

    /**
     * Kept as raw JSON text rather than a list, so it is parsed again on every forbid call.
     */
    private String blackList;
    String qqGroupNumber;
    String thankUserList;


    public String getQqGroupNumber() {
        return qqGroupNumber;
    }

    public void setQqGroupNumber(String qqGroupNumber) {
        this.qqGroupNumber = qqGroupNumber;
    }

    public String getThankUserList() {
        return thankUserList;
    }

    public void setThankUserList(String thankUserList) {
        this.thankUserList = thankUserList;
    }

    public long getXiaoquanUserId() {
        return xiaoquanUserId;
    }

    public void setXiaoquanUserId(long xiaoquanUserId) {
        this.xiaoquanUserId = xiaoquanUserId;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public void setAgreementUrl(String agreementUrl) {
        this.agreementUrl = agreementUrl;
    }

    public String getHomePageUrl() {
        return homePageUrl;
    }

    public void setHomePageUrl(String homePageUrl) {
        this.homePageUrl = homePageUrl;
    }

    public String getSharePreUrl() {
        return sharePreUrl;
    }

    public void setSharePreUrl(String sharePreUrl) {
        this.sharePreUrl = sharePreUrl;
    }

    public String getAppLogoUrl() {
        return appLogoUrl;
    }

    public void setAppLogoUrl(String appLogoUrl) {
        this.appLogoUrl = appLogoUrl;
    }

    public String getAboutUsUrl() {
        return aboutUsUrl;
    }

    public void setAboutUsUrl(String aboutUsUrl) {
        this.aboutUsUrl = aboutUsUrl;
    }

    public String getStartPicUrl() {
        return startPicUrl;
    }

    public void setStartPicUrl(String startPicUrl) {
        this.startPicUrl = startPicUrl;
    }

    public String getRouteUrl() {
        return routeUrl;
    }

    public void setRouteUrl(String routeUrl) {
        this.routeUrl = routeUrl;
    }

    public String getLollipopHistoryUrl() {
        return lollipopHistoryUrl;
    }

    public void setLollipopHistoryUrl(String lollipopHistoryUrl) {
        this.lollipopHistoryUrl = lollipopHistoryUrl;
    }

    public String getBlackList() {
        return blackList;
    }

    public void setBlackList(String blackList) {
        this.blackList = blackList;
    }


    public static void saveSP(String str) {
        // Writes the given string as is, without checking it, so it must already be JSON that
        // getInstance can read back into an AppConfig.
        SpUtil.saveString(SpKey.APP_CONFIG_STRING_V2, str);
    }

    public static void saveInstance(AppConfig config) {
        // Turns the object into JSON with JsonUtil.Object2Json and overwrites the previously saved
        // config.
        saveSP(JsonUtil.Object2Json(config));
    }

    public static AppConfig getInstance() {
        // Storage is read and parsed again on each call, so a caller checking several URLs in a
        // row repeats that work each time.
        String str = SpUtil.loadString(SpKey.APP_CONFIG_STRING_V2);
        return JsonUtil.Json2T(str, AppConfig.class, new AppConfig());
    }

    /**
     * Each element should be an object with a string url and the integer keys unShare, unShareIn
     * and unOpen, the same names as the BlackList fields.
     */
    public static MJSONArray getWebsiteStratage() {
        try {
            return new MJSONArray(getInstance().getBlackList());
        } catch (JSONException e) {
            // invalid or missing black list: treat as empty
        }
        return new MJSONArray();
    }

    public static boolean forbidShareOutter(String url) {
        // Entries are scanned in order and the first one whose url is a substring of the given url
        // alone decides. With entries {url:"abc", unShare:0} then {url:"ab", unShare:1}, a URL
        // containing "abc" returns false because the first entry matches first. No match returns
        // false, and url must be non-null because contains is called on it.
        MJSONArray jarray = getWebsiteStratage();
        for (int i = 0; i < jarray.length(); i++) {
            MJSONObject jobj = jarray.getMJSONObject(i);
            if (url.contains(jobj.getString("url"))) {
                return jobj.getInt("unShare") == 1;
            }
        }
        return false;
    }

    public static boolean forbidShareInner(String url) {
        // Uses the same first-match scan as forbidShareOutter, but the matching entry's unShareIn
        // decides. Both methods match on the url key, so they always pick the same entry for a
        // given URL.
        MJSONArray jarray = getWebsiteStratage();
        for (int i = 0; i < jarray.length(); i++) {
            MJSONObject jobj = jarray.getMJSONObject(i);
            if (url.contains(jobj.getString("url"))) {
                return jobj.getInt("unShareIn") == 1;
            }
        }
        return false;
    }

    public static boolean forbidOpen(String url) {
        // Uses the same first-match scan, deciding by unOpen. Only a value of exactly 1 returns
        // true, so 0 or 2 both let the URL open.
        MJSONArray jarray = getWebsiteStratage();
        for (int i = 0; i < jarray.length(); i++) {
            MJSONObject jobj = jarray.getMJSONObject(i);
            if (url.contains(jobj.getString("url"))) {
                return jobj.getInt("unOpen") == 1;
            }
        }
        return false;
    }
}
