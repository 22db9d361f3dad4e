package me.lormetor.xiaoquan.network.requst;

import me.lormetor.xiaoquan.network.EncryptType;
import me.lormetor.xiaoquan.network.Request;

/**
 * Builds Request objects for the "user/..." endpoints. Each method only fixes the path and
 * EncryptType and adds string parameters; nothing is sent here.
 */
public class RequestFactoryUser extends RequestFactory {

    private static final String IdentityGetBySystem = "user/IdentityGetBySystem";
    private static final String IdentityGetByPhoto = "user/IdentityGetByPhoto";
    private static final String IdentityGet = "user/IdentityGet";
    private static final String Login = "user/Login";
    private static final String PasswordUpdate = "user/PasswordUpdate";
    private static final String DetailInfoGet = "user/DetailInfoGet";
    private static final String UserLogin = "user/UserLogin";
    private static final String UserPasswordUpdate = "user/UserPasswordUpdate";
    private static final String MoblieUserAdd = "user/MoblieUserAdd";
    private static final String UserUpdate = "user/UserUpdate";
    /**
     * Same path as UserUpdate. Head and background changes go to the general update endpoint with
     * a single field.
     */
    private static final String UserUpdateHead = "user/UserUpdate";
    private static final String UserUpdateBackground = "user/UserUpdate";


    private static final String UserIdentityBySystem = "user/UserIdentityBySystem";
	private static final String UserIdentityByPhoto = "user/UserIdentityByPhoto";

	/**
	 * 使用教务系统获取信息
	 * 
	 * @param schoolId
	 * @param partId
	 * @param systemId
	 * @param funId
	 * @param funPass
	 * @param captcha
	 * @param cookie
	 * @param ext
	 * @return
	 */
	public static Request IdentityGetBySystem(Long schoolId, Long partId,
			Long systemId, String funId, String funPass, String captcha,
			String cookie, String ext) {

		// Long ids are turned into text with + "", so a null id is sent as the text "null" rather
		// than left out.
		Request req = createNewRequest(IdentityGetBySystem, EncryptType.PB);
		req.add("schoolId", schoolId + "");
		req.add("partId", partId + "");
		req.add("systemId", systemId + "");
		req.add("funId", funId);
		req.add("funPass", funPass);
		req.add("captcha", captcha);
		req.add("cookie", cookie);
		req.add("ext", ext);
		return req;
	}

	/**
	 * 使用图片获取用户信息
	 * 
	 * @param schoolId
	 * @param partId
	 * @param funId
	 * @param frontPhoto
	 * @param backPhoto
	 * @return
	 */
	public static Request IdentityGetByPhoto(Long schoolId, Long partId,
			String funId, String frontPhoto, String backPhoto) {

		Request req = createNewRequest(IdentityGetByPhoto, EncryptType.TK);
		req.add("schoolId", schoolId + "");
		req.add("partId", partId + "");
		req.add("funId", funId);
		req.add("frontPhoto", frontPhoto);
		req.add("backPhoto", backPhoto);
		return req;
	}

	/**
	 * 身份认证
	 * 
	 * @param systemId
	 * @param funcId
	 * @param funcPassword
	 * @param captcha
	 * @param cookie
	 * @param ext
	 * @return
	 */
	public static Request IdentityGet(Long systemId, String funcId,
			String funcPassword, String captcha, String cookie, String ext) {

		Request req = createNewRequest(IdentityGet, EncryptType.PB);
		req.add("systemId", systemId + "");
		req.add("funcId", funcId);
		req.add("funcPassword", funcPassword);
		req.add("captcha", captcha);
		req.add("cookie", cookie);
		req.add("ext", ext);
		return req;
	}

	/**
	 * 登录
	 * 
	 * @param funcId
	 * @param password
	 * @return
	 */
	public static Request Login(String funcId, String password) {
		Request req = createNewRequest(Login, EncryptType.PB);
		// funcId is already a String, so + "" only turns null into "null".
		req.add("funcId", funcId + "");
		req.add("password", password);
		return req;
	}

	/**
	 * 更换密码
	 * 
	 * @param funcId
	 * @param password
	 * @return
	 */
	public static Request PasswordUpdate(String funcId, String password) {
		Request req = createNewRequest(PasswordUpdate, EncryptType.PB);
		req.add("funcId", funcId + "");
		req.add("password", password);
		return req;
	}

	/**
	 * 获取用户详细信息
	 * 
	 * @param objId
	 * @return
	 */
	public static Request DetailInfoGet(Long objId) {

		Request req = createNewRequest(DetailInfoGet, EncryptType.TK);
		req.add("objId", objId + "");
		return req;
	}

	/**
	 * 修改用户信息
	 * 
	 * @param gender
	 * @param nickName
	 * @param head
	 * @param phoneNumber
	 * @param qq
	 * @param email
	 * @param intro
	 * @param phoneVertify
	 * @param loveState
	 * @param nameVisiable
	 * @param depId
	 * @param majId
	 * @param hometown
	 * @param hobby
	 * @param enterYear
	 * @param constel
	 * @param background
	 * @return
	 */
	public static Request UserUpdate(String gender, String nickName, String head, String phoneNumber, String qq,
			String email, String intro, Long phoneVertify,
			String loveState, Long nameVisiable, Long depId, Long majId,
			String hometown, String hobby, String enterYear, String constel,String background) {

		// Sends all seventeen fields. Null Strings are passed to add as they are, while null Longs
		// become the text "null".
		Request req = createNewRequest(UserUpdate, EncryptType.TK);
		req.add("gender", gender);
		req.add("nickName", nickName);
		req.add("head", head);
		req.add("phoneNumber", phoneNumber);
        req.add("qq",qq);
		req.add("email", email);
		req.add("intro", intro);
		req.add("phoneVertify", phoneVertify + "");
		req.add("loveState", loveState);
		req.add("nameVisiable", nameVisiable + "");
		req.add("depId", depId + "");
		req.add("majId", majId + "");
		req.add("hometown", hometown);
		req.add("hobby", hobby);
		req.add("enterYear", enterYear);
		req.add("constel", constel);
        req.add("background",background);
		return req;
	}
    /**
     * Partial update on the same endpoint: only phoneNumber is added, and other fields are not
     * sent.
     */
    public static Request updatePhone(String phoneNumber){
        Request req = createNewRequest(UserUpdate, EncryptType.TK);
        req.add("phoneNumber", phoneNumber);
        return req;
    }



    /**
     * Overload without gender, head, phone, qq, email, phoneVertify and background. nameVisiable
     * is a primitive int here, so it is always sent as digits.
     */
    public static Request UserUpdate(String nickName,
                                     String intro,  String loveState,int nameVisiable, Long depId, Long majId,
                                     String hometown, String hobby, String enterYear, String constel) {

        Request req = createNewRequest(UserUpdate, EncryptType.TK);

        req.add("nickName", nickName);
        req.add("intro", intro);

        req.add("loveState", loveState);
        req.add("nameVisiable", nameVisiable + "");
        req.add("depId", depId + "");
        req.add("majId", majId + "");
        req.add("hometown", hometown);
        req.add("hobby", hobby);
        req.add("enterYear", enterYear);
        req.add("constel", constel);

        return req;
    }
    /**
     * Gender-only update on the general update endpoint.
     */
    public static Request updateSex(String gender){
        Request request = createNewRequest(UserUpdate,EncryptType.TK);
        request.add("gender",gender);
        return request;
    }

    /**
	 * 头像修改
	 * 
	 * @param head
	 * @return
	 */
	public static Request UserUpdateHead(String head) {
		// Only the head field is sent to the general update endpoint.
		Request req = createNewRequest(UserUpdate, EncryptType.TK);
		req.add("head", head);
		return req;
	}

	/**
	 * 背景修改
	 * 
	 * @param background
	 * @return
	 */
	public static Request UserUpdateBackground(String background) {

		// Only the background field is sent to the general update endpoint.
		Request req = createNewRequest(UserUpdate, EncryptType.TK);
		req.add("background", background);
		return req;
	}

	/**
	 * 手机注册
	 * 
	 * @param schoolId
	 * @param password
	 * @param gender
	 * @param nickName
	 * @param phone
	 * @param partId
	 * @return
	 */
	public static Request MoblieUserAdd(Long schoolId, String password,
			String gender, String nickName, String phone, Long partId) {

		Request req = createNewRequest(MoblieUserAdd, EncryptType.PB);
		req.add("partId", partId + "");
		req.add("password", password);
		req.add("gender", gender);
		req.add("nickName", nickName);
		req.add("schoolId", schoolId + "");
		req.add("phone", phone);
		return req;
	}

	/**
	 * 使用密码或者验证码登陆
	 * 
	 * @param type
	 * @param phone
	 * @param password
	 * @param schoolId
	 * @param partId
	 * @return
	 */
	public static Request UserLogin(int type, String phone, String password,long schoolId,long partId) {

		// schoolId and partId are primitives, so they are always sent as digits. The shorter
		// overloads below leave these keys out.
		Request req = createNewRequest(UserLogin, EncryptType.PB);
		req.add("type", type + "");
		req.add("phone", phone);
		req.add("password", password);
		req.add("schoolId",schoolId+"");
		req.add("partId",partId+"");
		return req;
	}
	/**
	 * 使用密码或者验证码登陆
	 *
	 * @param type
	 * @param phone
	 * @param password
	 * @return
	 */
	public static Request UserLogin(int type, String phone, String password) {

		Request req = createNewRequest(UserLogin, EncryptType.PB);
		req.add("type", type + "");
		req.add("phone", phone);
		req.add("password", password);

		return req;
	}

	/**
	 * 使用密码或者验证码登陆
	 * 
	 * @param type
	 * @param phone
	 * @return
	 */
	public static Request UserLoginByPhone(int type, String phone) {

		// Same login endpoint, but no password key is added.
		Request req = createNewRequest(UserLogin, EncryptType.PB);
		req.add("type", type + "");
		req.add("phone", phone);
		return req;
	}

	/**
	 * 用户修改密码
	 * 
	 * @param phone
	 * @param newPass
	 * @param pastPass
	 * @return
	 */
	public static Request UserPasswordUpdate(String phone, String newPass,
			String pastPass) {

		Request req = createNewRequest(UserPasswordUpdate, EncryptType.PB);
		req.add("phone", phone);
		req.add("newPass", newPass);
		req.add("pastPass", pastPass);
		return req;
	}

	/**
	 * 用户修改密码 不输入原密码
	 * 
	 * @param phone
	 * @param newPass
	 * @return
	 */
	public static Request UserPasswordUpdateByPhone(String phone,
			String newPass) {

		// Same path as UserPasswordUpdate, but without pastPass.
		Request req = createNewRequest(UserPasswordUpdate, EncryptType.PB);
		req.add("phone", phone);
		req.add("newPass", newPass);

		return req;
	}

	/**
	 * 认证身份
	 * @param schoolId 学校Id
	 * @param systemId 教务处系统Id
	 * @param funId 教务处系统用户名
	 * @param funPass 教务处系统密码
	 * @param captcha 验证码
	 * @param cookie 凭据信息
	 * @param ext 扩展信息
	 * @return
	 */
	public static Request UserIdentityBySystem(long schoolId, long systemId, String funId, String funPass, String captcha, String cookie, String ext) {
		// Unlike IdentityGetBySystem, this uses TK and sends no partId.
		Request req = createNewRequest(UserIdentityBySystem, EncryptType.TK);
		req.add("schoolId", schoolId + "");
		req.add("systemId", systemId + "");
		req.add("funId", funId);
		req.add("funPass", funPass);
		req.add("captcha", captcha);
		req.add("cookie", cookie);
		req.add("ext", ext);

		return req;
	}

	/**
	 * Photo keys are frontPhotoUrl and backPhotoUrl here, not frontPhoto and backPhoto as in
	 * IdentityGetByPhoto. Each endpoint's key names must be kept as they are.
	 */
	public static Request UserIdentityByPhoto(long schoolId, String funId, String frontPhotoUrl, String backPhotoUrl) {
		Request req = createNewRequest(UserIdentityByPhoto, EncryptType.TK);
		req.add("schoolId",schoolId + "");
		req.add("funId",funId);
		req.add("frontPhotoUrl",frontPhotoUrl);
		req.add("backPhotoUrl",backPhotoUrl);

		return req;

	}
}
