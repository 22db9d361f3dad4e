/*
 * Builds requests for the user content endpoints: blog posts, comments, likes, collections,
 * messages, topics and the card feed. Each method starts from createNewRequest with TK encryption
 * and adds its arguments as string parameters. Most come in pairs that share a parameter, such as
 * BlogZanAdd and BlogZanDelete on blogId or the comment like add and delete on commentId. List
 * endpoints take a lastId and an objCount.
 */
package me.lormetor.xiaoquan.network.requst;

import me.lormetor.xiaoquan.network.EncryptType;
import me.lormetor.xiaoquan.network.Request;

public class RequestFactoryUgc extends RequestFactory {

    private static final String DCCardListGet = "ugc/DCCardListGet";

    private static final String DCBlogCommentListGet = "ugc/DCBlogCommentListGet";

    private static final String BlogTopicHotListGet = "ugc/BlogTopicHotListGet";

    private static final String BlogCommentAdd = "ugc/BlogCommentAdd";

    private static final String BlogCommentDelete = "ugc/BlogCommentDelete";

    private static final String BlogZanAdd = "ugc/BlogZanAdd";

    private static final String BlogZanDelete = "ugc/BlogZanDelete";

    private static final String BlogDetailGet = "ugc/BlogDetailGet";

    private static final String BlogAddWithExt = "ugc/BlogAddWithExt";

    private static final String BlogDelete = "ugc/BlogDelete";

    private static final String BlogMsgMissCountGet = "ugc/BlogMsgMissCountGet";

    private static final String TopicGet = "ugc/TopicGet";

    private static final String DCBlogCollectionAdd = "ugc/DCBlogCollectionAdd";

    private static final String DCBlogCollectionDelete = "ugc/DCBlogCollectionDelete";

    private static final String DCBlogMsgListGet = "ugc/DCBlogMsgListGet";

    private static final String DCBlogZanListGet = "ugc/DCBlogZanListGet";

    private static final String TopicJoinedListGet = "ugc/TopicJoinedListGet";

    private static final String TopicBoardGet = "ugc/TopicBoardGet";

    private static final String DCBlogCommentLikeAdd = "ugc/DCBlogCommentLikeAdd";

    private static final String DCBlogCommentLikeDelete = "ugc/DCBlogCommentLikeDelete";

    /**
     * Only transId is converted with "" +, so a null transId is sent as "null"; ext, content,
     * imageList and topic go to add as given.
     */
    public static Request BlogAddWithExt(Long transId, String ext, String content, String imageList, String topic) {
        return createNewRequest(BlogAddWithExt, EncryptType.TK)
                .add("transId","" + transId)
                .add("ext", ext)
                .add("content", content)
                .add("imageList", imageList)
                .add("topic", topic);
    }

    public static Request BlogDelete(Long blogId) {
        return createNewRequest(BlogDelete, EncryptType.TK)
                .add("blogId","" + blogId);
    }

    public static Request BlogDetailGet(Long blogId) {
        return createNewRequest(BlogDetailGet, EncryptType.TK)
                .add("blogId","" + blogId);
    }

    /**
     * Add and delete build the same shape of request against different paths, each with only
     * blogId.
     */
    public static Request BlogZanAdd(Long blogId) {
        return createNewRequest(BlogZanAdd, EncryptType.TK)
                .add("blogId","" + blogId);
    }

    public static Request BlogZanDelete(Long blogId) {
        return createNewRequest(BlogZanDelete, EncryptType.TK)
                .add("blogId","" + blogId);
    }

    /**
     * objCmtId is sent under the key commentId, not under its own name; a null objCmtId is sent as
     * the text "null".
     */
    public static Request BlogCommentAdd(Long objUserId,Long blogId,Long objCmtId,String content) {
        return createNewRequest(BlogCommentAdd, EncryptType.TK)
                .add("objUserId","" + objUserId)
                .add("blogId","" + blogId)
                .add("commentId","" + objCmtId)
                .add("content", content);
    }

    /**
     * lastId is a boxed Long here, so null becomes "null", while the later list methods take a
     * primitive long that cannot be null.
     */
    public static Request DCBlogCommentListGet(Long blogId,Long lastId,int objCount) {
        return createNewRequest(DCBlogCommentListGet, EncryptType.TK)
                .add("blogId", "" + blogId)
                .add("lastId", "" + lastId)
                .add("objCount", "" +objCount);
    }

    /**
     * param goes through "" +, unlike the Strings in BlogAddWithExt, so a null param is sent as
     * the text "null" rather than passed as null.
     */
    public static Request DCCardListGet(int cardListType, Long lastId,int objCount,String param) {
        return createNewRequest(DCCardListGet, EncryptType.TK)
                .add("cardListType", "" + cardListType)
                .add("lastId", "" + lastId)
                .add("objCount", "" +objCount)
                .add("param", "" +param);
    }

    public static Request BlogTopicHotListGet(Long lastId,int objCount) {
        return createNewRequest(BlogTopicHotListGet, EncryptType.TK)
                .add("lastId", "" + lastId)
                .add("objCount", "" + objCount);
    }

    public static Request BlogMsgMissCountGet() {
        return createNewRequest(BlogMsgMissCountGet, EncryptType.TK);
    }

    /**
     * A null topic is sent as "null" because of the "" + conversion.
     */
    public static Request TopicGet(String topic) {
        return createNewRequest(TopicGet, EncryptType.TK)
                .add("topic","" + topic);
    }

    /**
     * blogId is a primitive long here, unlike the Long in BlogZanAdd, so the parameter is always a
     * number such as "15".
     */
    public static Request DCBlogCollectionAdd(long blogId) {
        return createNewRequest(DCBlogCollectionAdd, EncryptType.TK)
                .add("blogId","" + blogId);
    }

    public static Request DCBlogCollectionDelete(long blogId) {
        return createNewRequest(DCBlogCollectionDelete, EncryptType.TK)
                .add("blogId","" + blogId);
    }

    /**
     * lastId and objCount are both primitives, so both parameters always hold numeric text; for
     * example lastId 0 and objCount 20 give "0" and "20".
     */
    public static Request DCBlogMsgListGet(long lastId,int objCount) {
        return createNewRequest(DCBlogMsgListGet, EncryptType.TK)
                .add("lastId","" + lastId)
                .add("objCount","" + objCount);
    }

    public static Request DCBlogZanListGet(long lastId,int objCount) {
        return createNewRequest(DCBlogZanListGet, EncryptType.TK)
                .add("lastId","" + lastId)
                .add("objCount","" + objCount);
    }

    /**
     * Both topic list requests carry no parameters.
     */
    public static Request TopicJoinedListGet() {
        return createNewRequest(TopicJoinedListGet, EncryptType.TK);
    }

    public static Request TopicBoardGet() {
        return createNewRequest(TopicBoardGet, EncryptType.TK);
    }

    /**
     * Like and unlike of a comment use commentId, the same key BlogCommentAdd uses for its
     * objCmtId.
     */
    public static Request DCBlogCommentLikeAdd(long commentId) {
        return createNewRequest(DCBlogCommentLikeAdd, EncryptType.TK)
                .add("commentId","" + commentId);
    }

    public static Request DCBlogCommentLikeDelete(long commentId) {
        return createNewRequest(DCBlogCommentLikeDelete, EncryptType.TK)
                .add("commentId","" + commentId);
    }
}
