/*
 * Builds requests for the academic course endpoints, each starting from createNewRequest with the
 * TK encryption type and then chaining add calls that put named string parameters on it. Numeric
 * ids are turned into text with "" + value, so courseId 42 is sent as "42". The endpoint path
 * constants are public and share their names with the static methods that use them.
 */
package me.lormetor.xiaoquan.network.requst;

import me.lormetor.xiaoquan.network.EncryptType;
import me.lormetor.xiaoquan.network.Request;

public class RequestFactoryCourse extends RequestFactory {

    public static final String CourseTableGet = "academic/CourseTableGet";

    public static final String CourseGet = "academic/CourseGet";

    public static final String CourseBlockUpdate = "academic/CourseBlockUpdate";

    public static final String CourseMemberListGet = "academic/CourseMemberListGet";

    public static final String CourseRecordIsInGroupUpdate = "academic/CourseRecordIsInGroupUpdate";

    public static final String CourseRollbookGet = "academic/CourseRollbookGet";

    public static Request CourseRecordIsInGroupUpdate(long courseId, long isInGroup) {
        return createNewRequest(CourseRecordIsInGroupUpdate, EncryptType.TK)
                .add("courseId","" + courseId)
                .add("isInGroup","" + isInGroup);
    }

    /**
     * Sends the credentials, captcha, extra data and cookie as given; unlike the numeric ids they
     * are not passed through "" +, so a null value reaches add unchanged.
     */
    public static Request CourseTableGet(String funcId, String funcPassword, String captcha, String ext, String cookie) {
        return createNewRequest(CourseTableGet, EncryptType.TK)
                .add("funcId", funcId)
                .add("funcPassword", funcPassword)
                .add("cookie", cookie)
                .add("ext", ext)
                .add("captcha", captcha);
    }
    /**
     * Same endpoint with no parameters added.
     */
    public static Request CourseTableGet() {
        return createNewRequest(CourseTableGet, EncryptType.TK);
    }
    public static Request CourseGet(long courseId) {
        return createNewRequest(CourseGet, EncryptType.TK)
                .add("courseId","" + courseId);
    }
    /**
     * Targets the same CourseGet endpoint as CourseGet, but identifies the course by groupkey
     * instead of courseId.
     */
    public static Request CourseGetByGroupkey(long groupkey) {
        return createNewRequest(CourseGet, EncryptType.TK)
                .add("groupkey","" + groupkey);
    }
    public static Request CourseBlockUpdate(long courseId,int isblock) {
        return createNewRequest(CourseBlockUpdate, EncryptType.TK)
                .add("courseId","" + courseId)
                .add("isblock","" + isblock);
    }
    public static Request CourseMemberListGet(long courseId) {
        return createNewRequest(CourseMemberListGet, EncryptType.TK)
                .add("courseId","" + courseId);
    }
    public static Request CourseRollbookGet(long courseId) {
        return createNewRequest(CourseRollbookGet, EncryptType.TK)
                .add("courseId","" + courseId);
    }
}
