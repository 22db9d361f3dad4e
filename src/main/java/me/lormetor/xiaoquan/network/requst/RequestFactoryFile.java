/*
 * Builds multipart upload requests for one endpoint, choosing the kind of upload with an integer
 * type code. Every helper delegates to UploadObject with one of the public codes, and UploadObject
 * calls the three-argument Request constructor directly instead of createNewRequest, so no
 * encryption type or parameter map is set here.
 */
package me.lormetor.xiaoquan.network.requst;

import me.lormetor.xiaoquan.network.Request;

public class RequestFactoryFile extends RequestFactory {
    private static final String UploadObject = "general/MultipartFileUpload";

    /**
     * Type codes handed to UploadObject; for example UploadHead passes 3 and uploadIndentity
     * passes 23.
     */
    public static final int HEAD_OBJECT = 3;
    public static final int BACK_GROUND_OBJECT = 4;
    public static final int GOODS_IMAGE_OBJECT = 5;
    public static final int MEDAL_IMAGE_OBJECT = 17;
    public static final int BLOG_IMAGE_OBJECT = 19;
    public static final int FORM_RECEIPT_DATA_OBJECT = 21 ;
    public static final int USER_IDENTITY_IMAGE_OBJECT = 23 ;



    /**
     * The file is passed as a String to the Request constructor alongside the type code.
     */
    public static Request UploadObject( int type, String file) {
        return new Request(newUrlPrefix + UploadObject, file, type);
    }

    public static Request uploadIndentity( String file) {
        return UploadObject(USER_IDENTITY_IMAGE_OBJECT,file);
    }

    public static Request UploadHead(String file) {
        return UploadObject(HEAD_OBJECT, file);
    }
    public static Request UploadBackGround(String file) {
        return UploadObject(BACK_GROUND_OBJECT, file);
    }
    public static Request UploadGoodsImage(String file) {
        return UploadObject(GOODS_IMAGE_OBJECT, file);
    }

    public static Request UploadMedalImage(String file) {
        return UploadObject(MEDAL_IMAGE_OBJECT, file);
    }
    public static Request UploadBlogImage(String file) {
        return UploadObject(BLOG_IMAGE_OBJECT, file);
    }
    public static Request UploadFormReceiptImage(String file) {
        return UploadObject(FORM_RECEIPT_DATA_OBJECT, file);
    }

}
