/*
 * Builds requests for general endpoints: captchas, app configuration, schools and departments,
 * search, sharing, reporting, SMS codes, version checks and usage statistics. Each method starts
 * from createNewRequest and adds its arguments as string parameters, choosing PB or TK encryption
 * per endpoint; the school, captcha, config, SMS, version, statistics and file upload helpers use
 * PB, while search, sharing, hot keys, reports and the open-app record use TK. Ids and counts are
 * turned into text with "" +, so a null Long becomes "null".
 */
package me.lormetor.xiaoquan.network.requst;

import java.io.File;

import me.lormetor.xiaoquan.network.EncryptType;
import me.lormetor.xiaoquan.network.Request;
import me.lormetor.xiaoquan.util.DoUtil;

public class RequestFactoryGeneral extends RequestFactory {

    private static final String JWXTCaptchaGet = "general/JWXTCaptchaGet";

    private static final String HotSearchKeyGet = "general/HotSearchKeyGet";

    private static final String AppConfigGet = "general/AppConfigGet";

    /**
     * Same path as the upload endpoint in the file request factory, but requests built from it
     * here carry the PB encryption type and a parameter map.
     */
    private static final String MultipartFileUpload = "general/MultipartFileUpload";

    private static final String SearchResultGet = "general/SearchResultGet";

    private static final String CaptchaGet = "general/CaptchaGet";

    private static final String ShareExtGet = "general/ShareExtGet";

    private static final String SchoolDeptGet = "general/SchoolDeptGet";

    private static final String SchoolListGet = "general/SchoolListGet";

    private static final String SchoolSystemGet = "general/SchoolSystemGet";

    private static final String SmsCaptchaSend = "general/SmsCaptchaSend";

    private static final String UnupdateVersionListGet = "general/UnupdateVersionListGet";

    private static final String OpenAppRecordAdd = "general/OpenAppRecordAdd";

    private static final String ActionStatisticAdd = "general/ActionStatisticAdd";

    private static final String NotSupportedSchoolAdd= "general/NotSupportedSchoolAdd";

    private static final String ReportAdd = "general/ReportAdd";

    /**
     * "" + on the two String arguments only changes a null into the text "null"; other values pass
     * through unchanged.
     */
    public static Request OpenAppRecordAdd(String timestampList, String deviId) {
        return createNewRequest(OpenAppRecordAdd, EncryptType.TK)
                .add("timestampList", ""+ timestampList)
                .add("deviId", ""+ deviId);

    }

    public static Request CaptchaGet(Long systemId) {
        return createNewRequest(CaptchaGet, EncryptType.PB)
                .add("systemId", "" + systemId);
    }

    public static Request JWXTCaptchaGet() {
        return createNewRequest(JWXTCaptchaGet, EncryptType.PB);
    }

    public static Request AppConfigGet() {
        return createNewRequest(AppConfigGet, EncryptType.PB);
    }

    /**
     * userType and schoolId are both sent as decimal text; a null schoolId is sent as "null".
     */
    public static Request SchoolDeptGet(int userType, Long schoolId) {
        return createNewRequest(SchoolDeptGet, EncryptType.PB)
                .add("schoolId", "" + schoolId)
                .add("userType", "" + userType);
    }

    /**
     * Only the path text of files, from File.toString, is put in the parameters, not the file
     * contents; a null files throws NullPointerException here.
     */
    public static Request MultipartFileUpload(int type, File files) {
        return createNewRequest(MultipartFileUpload, EncryptType.PB)
                .add("type", "" + type)
                .add("files", files.toString());
    }

    /**
     * lastId is a boxed Long, so passing null sends the text "null"; string also goes through "" +
     * and is handled the same way.
     */
    public static Request SearchResultGet(String string, int searchType, int objCount, Long lastId) {
        return createNewRequest(SearchResultGet, EncryptType.TK)
                .add("string", "" + string)
                .add("searchType", "" + searchType)
                .add("objCount", "" + objCount)
                .add("lastId", "" + lastId);
    }

    /**
     * The id is already text and is added as given, while type is converted with "" +.
     */
    public static Request shareExtGet(int type, String id) {
        return createNewRequest(ShareExtGet, EncryptType.TK)
                .add("type", "" + type)
                .add("id", id);
    }

    /**
     * Reports an object, named by type and id as in shareExtGet (a blog is type 1).
     */
    public static Request ReportAdd(int type, String id) {
        return createNewRequest(ReportAdd, EncryptType.TK)
                .add("type", "" + type)
                .add("id", id);
    }

    public static Request HotSearchKeyGet() {
        return createNewRequest(HotSearchKeyGet, EncryptType.TK);
    }

    public static Request SchoolListGet() {
        return createNewRequest(SchoolListGet, EncryptType.PB);
    }

    public static Request SchoolSystemGet(long schoolId) {
        return createNewRequest(SchoolSystemGet, EncryptType.PB)
                .add("schoolId", "" + schoolId);
    }

    /**
     * deviceId and phone go to add as given, without "" +, so a null value is not turned into
     * "null" here.
     */
    public static Request SmsCaptchaSend( String deviceId, String phone) {
        return createNewRequest(SmsCaptchaSend, EncryptType.PB)
                .add("deviceId", deviceId)
                .add("phone", phone);
    }

    public static Request UnupdateVersionListGet( String appkey, int code) {
        return createNewRequest(UnupdateVersionListGet, EncryptType.PB)
                .add("appkey", appkey)
                .add("code", "" + code);
    }

    /**
     * deviceKey is not an argument: DoUtil.getUniquePsuedoID is called on every build and its
     * result is added alongside dataList.
     */
    public static Request ActionStatisticAdd(String dataList) {
        return createNewRequest(ActionStatisticAdd, EncryptType.PB)
                .add("deviceKey", DoUtil.getUniquePsuedoID())
                .add("dataList", dataList);
    }
    public static Request NotSupportedSchoolAdd(String schoolName, String phone) {
        return createNewRequest(NotSupportedSchoolAdd, EncryptType.PB)
                .add("schoolName", schoolName)
                .add("phone", phone);
    }

}
