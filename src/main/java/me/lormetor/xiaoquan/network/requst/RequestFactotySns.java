package me.lormetor.xiaoquan.network.requst;

import me.lormetor.xiaoquan.network.EncryptType;
import me.lormetor.xiaoquan.network.Request;

/**
 * Request builders for the "sns/..." endpoints. All of them use EncryptType.TK.
 */
public class RequestFactotySns extends RequestFactory {
    private static final String FollowAdd = "sns/FollowAdd";
    private static final String FollowDelete = "sns/FollowDelete";
    private static final String FollowListGet = "sns/FollowListGet";
    private static final String LollipopAdd = "sns/LollipopAdd";
    private static final String UserRemarkAdd = "sns/UserRemarkAdd";
    private static final String FirstWelcomeAdd = "sns/FirstWelcomeAdd";

    public static Request FollowAdd(Long objId) {

        Request req = createNewRequest(FollowAdd, EncryptType.TK);
        req.add("objId", objId + "");
        return req;
    }

    public static Request LollipopAdd(Long objId, Long count) {

        Request req = createNewRequest(LollipopAdd, EncryptType.TK);
        req.add("objId", objId + "");
        req.add("count", count + "");
        return req;
    }

    public static Request FollowDelete(Long objId) {

        Request req = createNewRequest(FollowDelete, EncryptType.TK);
        req.add("objId", objId + "");
        return req;
    }

    /**
     * 关注列表获取
     * @param objId
     * @param direction
     * @param lastId
     * @param count
     * @return
     */
    public static Request FollowListGet(Long objId, Long direction,long lastId,Long count) {

        // lastId is a primitive long, so it is always digits. A null objId, direction or count is
        // sent as "null". OnMainCreateService asks for direction 0, lastId 0, count 50.
        Request req = createNewRequest(FollowListGet, EncryptType.TK);
        req.add("objId", objId+"");
        req.add("direction",direction+"");
        req.add("lastId",lastId+"");
        req.add("count",count+"");
        return req;
    }


    public static Request UserRemarkAdd(Long objId,String nickName) {

        Request req = createNewRequest(UserRemarkAdd, EncryptType.TK);
        req.add("objId",objId+"");
        // The nickName argument is sent under the key "name".
        req.add("name",nickName);
        return req;
    }
    /**
     * Adds no parameters of its own.
     */
    public static Request FirstWelcomeAdd() {

        Request req = createNewRequest(FirstWelcomeAdd, EncryptType.TK);
        return req;
    }
}
