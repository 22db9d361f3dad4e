/*
 * Builds requests for the service endpoints: news, organizations, service lists, and exam, class
 * and grade information. The list helpers add no parameters, while the three information helpers
 * take the same five strings and send them under the same keys, each passed to add as given. All
 * use TK encryption through createNewRequest.
 */
package me.lormetor.xiaoquan.network.requst;

import me.lormetor.xiaoquan.network.EncryptType;
import me.lormetor.xiaoquan.network.Request;

public class RequestFactoryService extends RequestFactory {

    private static final String GradeInfoGet = "service/GradeInfoGet";

    private static final String ClassInfoGet = "service/ClassInfoGet";

    private static final String ExamInfoGet = "service/ExamInfoGet";

    /**
     * These endpoint paths are public, unlike the grade, class and exam ones above, and share
     * their names with the no-argument methods below.
     */
    public static final String NewsListGet = "service/NewsListGet";

    public static final String ServiceMyListGet = "service/ServiceMyListGet";

    public static final String ServiceDiscoveryListGet = "service/ServiceDiscoveryListGet";

    public static final String OrganizationListGet = "service/OrganizationListGet";

    public static Request NewsListGet() {
        return createNewRequest(NewsListGet, EncryptType.TK);
    }

    public static Request OrganizationListGet() {
        return createNewRequest(OrganizationListGet, EncryptType.TK);
    }

    public static Request ServiceDiscoveryListGet() {
        return createNewRequest(ServiceDiscoveryListGet, EncryptType.TK);
    }

    public static Request ServiceMyListGet() {
        return createNewRequest(ServiceMyListGet, EncryptType.TK);
    }

    /**
     * Exam, class and grade information take identical arguments, funcId, funcPassword, captcha,
     * ext and cookie, so a caller can gather them once and pass the same values to any of the
     * three; only the endpoint path differs.
     */
    public static Request ExamInfoGet( String funcId, String funcPassword, String captcha, String ext, String cookie) {
        return createNewRequest(ExamInfoGet, EncryptType.TK)
                .add("funcId", funcId)
                .add("funcPassword", funcPassword)
                .add("cookie", cookie)
                .add("ext", ext)
                .add("captcha", captcha);
    }

    public static Request ClassInfoGet( String funcId, String funcPassword, String captcha, String ext, String cookie) {
        return createNewRequest(ClassInfoGet, EncryptType.TK)
                .add("funcId", funcId)
                .add("funcPassword", funcPassword)
                .add("captcha", captcha)
                .add("ext", ext)
                .add("cookie", cookie);
    }

    public static Request GradeInfoGet( String funcId, String funcPassword, String captcha, String ext, String cookie) {
        return createNewRequest(GradeInfoGet, EncryptType.TK)
                .add("funcId", funcId)
                .add("funcPassword", funcPassword)
                .add("cookie", cookie)
                .add("ext", ext)
                .add("captcha", captcha);
    }

}
