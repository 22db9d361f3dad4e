/*
 * Pairs each result of an image upload, an object path lookup or an app server request with a
 * numeric code and a message for the user, which getCode and getTip return. Constants are grouped
 * by operation, and each group opens with a SUCCESS constant whose code is 0x0000, followed by its
 * failure constants. For the earlier operations the failure codes count up by one from 0x0001 to
 * 0x0038. From the circle operations onward, each group starts at a multiple of ten in decimal,
 * beginning at 0x03E8 (1000). Several constants share a code, so a number alone does not pick out
 * one constant; the request it answers is needed too.
 */
package me.lormetor.xiaoquan.network;

/**
 * Communication return status
 *   - Designed for all servers' return code
 *   - BOS image upload server
 *   - App REST server
 *
 */
public enum ReturnCode 
{
	/**
	 * Image upload. 
	 */
	UploadObject_SUCCESS(0x0000, ""),
	/**
	 * Failure codes in the first groups keep counting across group boundaries: upload takes 1 to
	 * 3, the path lookup continues with 4 and 5, and the sequence goes on up to 0x0038 (56) for
	 * the meet list.
	 */
	UploadObject_FAIL_FILEERROR(0x0001, "上传失败,请重试."),
	UploadObject_FAIL_TYPEERROR(0x0002, "类型错误,请重试."),
	UploadObject_FAIL_SERVICERROR(0x0003, "服务器异常,请稍后重试."),
	
	/**
	 * Get the object path in BOS. 
	 */
	GetObjectPath_SUCCESS(0x0000, ""),
	GetObjectPath_FAIL_BOSERROR(0x0004, "BOS异常,请稍后重试."),
	GetObjectPath_FAIL_SERVICERROR(0x0005, "服务器异常,请稍后重试."),
	
	/**
	 * The following is App REST server return code. 
	 */
	GetSchoolInfo_SUCCESS(0x0000, "数据初始化成功"),
	GetSchoolInfo_FAIL_SERVICESRROR(0x0006, "服务器异常"),
	
	GetCaptcha_SUCCESS(0x0000, "数据初始化成功"),
	/**
	 * This uses the same 0x0006 as GetSchoolInfo_FAIL_SERVICESRROR, so the value by itself does
	 * not say which of the two requests failed.
	 */
	GetCaptcha_FAIL_SERVICESRROR(0x0006, "服务器异常"),
	
	Register_SUCCESS(0x0000, "注册成功"),
	Register_FAIL_NAMEBANK(0x0007, "真实姓名为空,请重试"),
	Register_FAIL_PHONEREGISTERED(0x0008, "手机号已被注册,请直接登陆"),
	Register_FAIL_SERVERERROR(0x0009, "注册失败,服务器休眠中,请联系客服或稍后重试"),
	
	Login_SUCCESS(0x0000, "登录成功"),
	/**
	 * Login failures take 0x000A to 0x000D, which are 10 to 13 in decimal, and SetPassword
	 * continues at 0x000E.
	 */
	Login_FAIL_PARAMERROR(0x000A, "手机号错误"),
	Login_FAIL_NOUSER(0x000B, "该用户尚未注册,请注册"),
	Login_FAIL_PASSWORDERROR(0x000C, "密码错误,请重试"),
	Login_FAIL_SERVERERROR(0x000D, "登录失败,服务器休眠中,请联系客服或稍后重试"),
	
	SetPassword_SUCCESS(0x0000, "设置密码成功"),
	SetPassword_FAIL_PARAMERROR(0x000E, "输入有误,请重试"),
	SetPassword_FAIL_NOUSER(0x000F, "无该用户"),
	SetPassword_FAIL_SERVERERROR(0x0010, "设置密码失败,服务器休眠中,请联系客服或稍后重试"),
	
	ResetPassword_SUCCESS(0x0000, "重设密码成功"),
	ResetPassword_FAIL_PARAMERROR(0x0011, "输入有误,请重试"),
	ResetPassword_FAIL_NOUSER(0x0012, "无该用户"),
	ResetPassword_FAIL_PASSWORDERROR(0x0013, "原始密码错误,请重试"),
	ResetPassword_FAIL_SERVERERROR(0x0014, "重设密码失败,服务器休眠中,请联系客服或稍后重试"),
	
	GetAllInfo_SUCCESS(0x0000, ""),
	GetAllInfo_FAIL_PARAMERROR(0x0015, "参数有误"),
	GetAllInfo_FAIL_NOUSER(0x0016, "无用户信息"),
	GetAllInfo_FAIL_SERVERERROR(0x0017, "服务器休眠中,请联系客服或稍后重试"),
	
	UpdateUserHead_SUCCESS(0x0000, "重设头像成功"),
	UpdateUserHead_FAIL_PARAMERROR(0x0018, "头像图片名有误"),
	UpdateUserHead_FAIL_NOUSER(0x0019, "用户信息错误"),
	UpdateUserHead_FAIL_SERVERERROR(0x001A, "重设头像失败,服务器休眠中,请联系客服或稍后重试"),
	
	UpdateUserInfo_SUCCESS(0x0000, "更新成功"),
	UpdateUserInfo_FAIL_NOUSER(0x001B, "用户信息错误"),
	UpdateUserInfo_FAIL_SERVERERROR(0x001C, "更新失败,服务器休眠中,请联系客服或稍后重试"),
	
	CheckIdentity_SUCCESS(0x0000, "验证成功"),
	CheckIdentity_FAIL_SYSTEM(0x001D, "验证码错误或验证系统异常"),
	
	VisitHomePage_SUCCESS(0x0000, ""),
	VisitHomePage_FAIL_PARAMERROR(0x001E, "参数有误"),
	VisitHomePage_FAIL_NOUSER(0x001F, "访问失败,无该用户"),
	VisitHomePage_FAIL_SERVERERROR(0x0020, "服务器休眠中,请联系客服或稍后重试"),
	
	AddAlbumPic_SUCCESS(0x0000, "上传成功"),
	AddAlbumPic_FAIL_PARAMERROR(0x0021, "参数有误"),
	AddAlbumPic_FAIL_NOUSER(0x0022, "上传失败,用户信息有误"),
	AddAlbumPic_FAIL_SERVERERROR(0x0023, "服务器休眠中,请联系客服或稍后重试"),
	
	GetFriendList_SUCCESS(0x0000, ""),
	GetFriendList_FAIL_PARAMERROR(0x0024, "参数错误请重试"),
	GetFriendList_FAIL_NOUSER(0x0025, "用户信息错误"),
	GetFriendList_FAIL_SERVERERROR(0x0026, "用户信息错误"),
	
	SendFriendRequest_SUCCESS(0x0000, "好友请求发送成功"),
	SendFriendRequest_FAIL_HAVESEND(0x0027, "已经发送过好友请求"),
	SendFriendRequest_FAIL_PARAMERROR(0x0028, "参数有误"),
	SendFriendRequest_FAIL_NOUSER(0x0029, "用户信息错误"),
	SendFriendRequest_FAIL_ISFRIEND(0x002A, "你们俩已经是好友哟,请刷新信息~"),
	SendFriendRequest_FAIL_MYSELF(0x002B, "不可以给自己发送好友请求噢~"),
	SendFriendRequest_FAIL_SERVERERROR(0x002C, "服务器休眠中,请联系客服或稍后重试"),
	
	OperateFriendRequest_SUCCESS(0x0000, "处理请求成功"),
	OperateFriendRequest_FAIL_PARAMERROR(0x002D, "参数有误"),
	OperateFriendRequest_FAIL_NOUSER(0x002E, "用户信息错误"),
	OperateFriendRequest_FAIL_SERVERERROR(0x002F, "处理失败,服务器休眠中,请联系客服或稍后重试"),
	
	RemoveFriend_SUCCESS(0x0000, "删除好友成功"),
	RemoveFriend_FAIL_PARAMERROR(0x0030, "参数有误"),
	RemoveFriend_FAIL_NOUSER(0x0031, "用户信息错误"),
	RemoveFriend_FAIL_SERVERERROR(0x0032, "删除失败,服务器休眠中,请联系客服或稍后重试"),
	
	UploadBookList_SUCCESS(0x0000, "更新通讯录成功"),
	UploadBookList_FAIL_PARAMERROR(0x0033, "参数有误"),
	UploadBookList_FAIL_NOUSER(0x0034, "用户信息错误"),
	UploadBookList_FAIL_SERVERERROR(0x0035, "更新通讯录失败,服务器休眠中,请联系客服或稍后重试"),
	
	
	//about meet
	GetMeetList_FAIL_SUCCESS(0x0000,"刷新成功"),
	GetMeetList_FAIL_PARAMERROR(0x0036,"参数有误"),
	GetMeetList_FAIL_NOUSER(0x0037,"用户信息错误"),
	/**
	 * This is the last code of the sequential range. Nothing from 0x0039 up to 0x03E7 is assigned,
	 * and the circle groups below start at 1000.
	 */
	GetMeetList_FAIL_SERVERERROR(0x0038,"更新失败,服务器休眠中,请联系客服或稍后重试"),
	
	//about circle
	GetCircleList_SUCCESS(0x0000,""),
	/**
	 * Circle groups start at 0x03E8 (1000), and each following operation opens at the next
	 * multiple of ten. For example, GetCircleInfo starts at 0x03F2 (1010) and JoinCircle at 0x03FC
	 * (1020).
	 */
	GetCircleList_FAIL_NOUSER(0x03E8,"用户信息错误"),
	GetCircleList_FAIL_SERVICESRROR(0x03E9,"服务器异常，请稍后获取圈子列表"),
	
	GetCircleInfo_SUCCESS(0x0000,""),
	GetCircleInfo_FAIL_NOUSER(0x03F2,"无此用户"),
	GetCircleInfo_FAIL_NOCIRCLE(0x03F3,"无此圈子"),
	GetCircleInfo_FAIL_SERVICERROR(0x03F4,"服务器异常，请稍后获取圈子信息"),
	
	JoinCircle_SUCCESS(0x0000,"加入成功"),
	JoinCircle_FAIL_HAVEJOIN(0x03FC,"你已经成为该圈子成员"),
	JoinCircle_FAIL_SERVICERROR(0x03FD,"服务器异常，请稍后加入圈子"),
	JoinCircle_FAIL_NOUSER(0x03FE,"无此用户"),
	JoinCircle_FAIL_NOCIRCLE(0x03FF,"无此圈子"),
	/**
	 * The uppercase 0X prefix is the same kind of hex literal as 0x. It is 1024 in decimal, the
	 * fifth failure code of the JoinCircle group that runs from 1020 to 1024.
	 */
	JoinCircle_FAIL_OVER(0X0400,"您加入的圈子数已达上线,欢迎充值乐在会员"),
	
	QuitCircle_SUCCESS(0x0000,"退出成功"),
	QuitCircle_FAIL_SERVICERROR(0x0406,"服务器异常，请稍后退出圈子"),
	QuitCircle_FAIL_NOUSER(0x0407,"无此用户"),
	QuitCircle_FAIL_NOCIRCLE(0x0408,"无此圈子"),
	QuitCircle_FAIL_HAVEQUIT(0x0409,"你已经退出了该圈子"),
	
	ApproveCircle_SUCCESS(0x0000,"认可成功"),
	ApproveCircle_FAIL_PARAMERROR(0x0410,"参数错误,请重试"),
	ApproveCircle_FAIL_NOUSER(0x0411,"无该用户"),
	ApproveCircle_FAIL_NOCIRCLE(0x0412,"无该圈子信息"),
	ApproveCircle_FAIL_HAVEAPPROVED(0x0413,"他已经得到您的认可"),
	ApproveCircle_FAIL_SERVICERROR(0x0414,"服务器异常，请稍后重试"),
	ApproveCircle_FAIL_NOTSELF(0x0415,"不可以认可自己,快去邀请朋友来认可自己吧!"),
	ApproveCircle_FAIL_NOTJOIN(0x0416,"目标用户未加入该圈子,您不可认可"),
	
	RemoveApproveCircle_SUCCESS(0x0000,"取消认可成功"),
	/**
	 * Lowercase hex digits give the same values as uppercase ones: 0x041a is 1050, the start of
	 * the RemoveApproveCircle group.
	 */
	RemoveApproveCircle_FAIL_PARAMERROR(0x041a,"参数错误,请重试"),
	RemoveApproveCircle_FAIL_NOUSER(0x041b,"无该用户"),
	RemoveApproveCircle_FAIL_NOCIRCLE(0x041c,"无该圈子信息"),
	RemoveApproveCircle_FAIL_HAVEREMOVED(0x041d,"您已经取消了对该用户的认可"),
	RemoveApproveCircle_FAIL_SERVICERROR(0x041e,"服务器异常，请稍后重试"),
	
	//about people in a circle
	GetCircleMemberList_SUCCESS(0x0000,""),
	GetCircleMemberList_FAIL_SERVICERROR(0x0424,"服务器异常"),
	GetCircleMemberList_FAIL_PARAMERROR(0x0425,"参数错误,请重试"),
	GetCircleMemberList_FAIL_NOUSER(0x0426,"无该用户"),
	GetCircleMemberList_FAIL_NOCIRCLE(0x0427,"无该圈子信息"),
	
	CountCircleMember_SUCCESS(0x0000,""),
	CountCircleMember_FAIL_SERVICERROR(0x042E,"服务器异常，请稍后重试"),
	CountCircleMember_FAIL_NOCIRCLE(0x042F,"无此圈子"),
	
	//about dynamic
	SendDynamic_SUCCESS(0x0000,"发布成功"),
	SendDynamic_FAIL_SERVICERROR(0x0438,"服务器异常,强稍后重试"),
	SendDynamic_FAIL_PARAMERROR(0x0439,"参数有误"),
	SendDynamic_FAIL_NOCIRCLE(0x043A,"无该圈子"),
	SendDynamic_FAIL_NOUSER(0x043B,"无该用户"),
	SendDynamic_FAIL_NOACCESS(0x043C,"你没有加入该圈子,不可在圈子里发布动态"),
	
	//about comment
	SendComment_SUCCESS(0x0000,"评论成功"),
	SendComment_FAIL_SERVICERROR(0x0442,"服务器异常,请稍后重试"),
	SendComment_FAIL_PARAMERROR(0x0443,"参数有误"),
	SendComment_FAIL_NOUSER(0x0444,"无该用户"),
	SendComment_FAIL_NODYNAMIC(0x0445,"无该动态"),
	
	//about getDynamicList
	GetDynamicList_SUCCESS(0x0000,""),
	GetDynamicList_FAIL_TYPEERROR(0x044C,"类型错误,请重试"),
	GetDynamicList_FAIL_PARAMERROR(0x044D,"参数有误"),
	GetDynamicList_FAIL_NOUSER(0x044E,"无该用户"),
	GetDynamicList_FAIL_BASEERROE(0x044F,"BASE信息错误"),
	GetDynamicList_FAIL_SERVICEERROR(0x0450,"服务器异常,请稍后重试"),
	
	RemoveDynamic_SUCCESS(0x0000,"删除动态成功"),
	RemoveDynamic_FAIL_PARAMERROR(0x0456,"参数错误"),
	RemoveDynamic_FAIL_NOUSER(0x0457,"无该用户"),
	RemoveDynamic_FAIL_NODYNAMIC(0x0458,"无该动态"),
	RemoveDynamic_FAIL_NOACCESS(0x0459,"抱歉,您没有权限删除该条动态"),
	RemoveDynamic_FAIL_SERVICEERROR(0x045a,"删除失败,服务器休眠中,请联系客服或稍后重试"),
	
	AddPushDynamic_SUCCESS(0x0000,"推荐动态成功"),
	AddPushDynamic_FAIL_PARAMERROR(0x0460,"参数错误"),
	AddPushDynamic_FAIL_NOUSER(0x0461,"无该用户"),
	AddPushDynamic_FAIL_NODYNAMIC(0x0462,"无该动态"),
	AddPushDynamic_FAIL_HAVEPUSH(0x0463,"抱歉,您已经推荐过该动态"),
	AddPushDynamic_FAIL_SERVICEERROR(0x0464,"推荐失败,服务器休眠中,请联系客服或稍后重试"),
	
	RemovePushDynamic_SUCCESS(0x0000,"取消推荐动态成功"),
	RemovePushDynamic_FAIL_PARAMERROR(0x046A,"参数错误"),
	RemovePushDynamic_FAIL_NOUSER(0x046B,"无该用户"),
	RemovePushDynamic_FAIL_NODYNAMIC(0x046C,"无该动态"),
	RemovePushDynamic_FAIL_HAVEPUSH(0x046D,"抱歉,您已经取消推荐过该动态"),
	RemovePushDynamic_FAIL_SERVICEERROR(0x046E,"取消失败,服务器休眠中,请联系客服或稍后重试"),
	
	GetDynamicTabList_SUCCESS(0x0000,""),
	GetDynamicTabList_FAIL_TYPEERROR(0x0474,"类型错误,请重试"),
	GetDynamicTabList_FAIL_PARAMERROR(0x0475,"参数有误"),
	GetDynamicTabList_FAIL_NOUSER(0x0476,"无该用户"),
	GetDynamicTabList_FAIL_SERVICEERROR(0x0477,"服务器异常,请稍后重试"),
	
	UpdateGeneralVar_SUCCESS(0x0000,"系统变量更新成功"),
	UpdateGeneralVar_FAIL_SERVICEERROR(0x047e,"系统休眠中,请重试"),
	
	GetVersionInfo_SUCCESS(0x0000,""),
	/**
	 * This uses the same 0x047e (1150) as UpdateGeneralVar_FAIL_SERVICEERROR, so the two failures
	 * share one number.
	 */
	GetVersionInfo_FAIL_SERVICEERROR(0x047e,"系统信息更新失败,请稍后重试"),
	
	GetUserPhotoList_SUCCESS(0x0000,""),
	GetUserPhotoList_FAIL_PARAMERROR(0x0488,"参数错误,请重试"),
	GetUserPhotoList_FAIL_NOUSER(0x0489,"无该用户"),
	GetUserPhotoList_FAIL_SERVICEERROR(0x048a,"系统休眠中,请重试"),
	
	GetSchoolPartAllDeptment_SUCCESS(0x0000,""),
	/**
	 * These three codes repeat GetUserPhotoList's 0x0488 to 0x048a in order, so 0x0489 means the
	 * NOUSER case or the NOPART case depending on which request was made.
	 */
	GetSchoolPartAllDeptment_FAIL_PARAMERROR(0x0488,"参数错误,请重试"),
	GetSchoolPartAllDeptment_FAIL_NOPART(0x0489,"无该校区"),
	GetSchoolPartAllDeptment_FAIL_SERVICEERROR(0x048a,"系统休眠中,请重试"),
	
	GetDynamicPushList_SUCCESS(0x0000,""),
	GetDynamicPushList_FAIL_NODYNAMIC(0x0492,"无此动态"),
	GetDynamicPushList_FAIL_PARAMERROR(0x0493,"参数有误"),
	GetDynamicPushList_FAIL_NOUSER(0x0494,"无该用户"),
	GetDynamicPushList_FAIL_SERVICEERROR(0x0495,"服务器休眠中,请稍后重试"),
	
	RemoveUserPhoto_SUCCESS(0x0000,""),
	/**
	 * RemoveUserPhoto has no NOUSER constant. Its server error takes 0x049e, so 0x049d is not
	 * assigned.
	 */
	RemoveUserPhoto_FAIL_PARAMERROR(0x049c,"参数错误"),
	RemoveUserPhoto_FAIL_SERVICEERROR(0x049e,"服务器休眠中,请稍后重试"),
	
	GetCommentList_SUCCESS(0x0000,""),
	/**
	 * This group repeats GetDynamicPushList's 0x0492 to 0x0495 in the same order. The 1190 slot
	 * (0x04a6) is left unused, and GetOneDynamic resumes at 0x04b0 (1200).
	 */
	GetCommentList_FAIL_NODYNAMIC(0x0492,"无此动态"),
	GetCommentList_FAIL_PARAMERROR(0x0493,"参数有误"),
	GetCommentList_FAIL_NOUSER(0x0494,"无该用户"),
	GetCommentList_FAIL_SERVICEERROR(0x0495,"服务器休眠中,请稍后重试"),
	
	GetOneDynamic_SUCCESS(0x0000,"刷新成功"),
	GetOneDynamic_FAIL_NODYNAMIC(0x04b0,"无此动态"),
	GetOneDynamic_FAIL_PARAMERROR(0x04b1,"参数有误"),
	GetOneDynamic_FAIL_NOUSER(0x04b2,"无该用户"),
	GetOneDynamic_FAIL_SERVICEERROR(0x04b3,"服务器休眠中,请稍后重试"),
	
	UpdateUserPhone_SUCCESS(0x0000,"修改手机号码成功！"),
	UpdateUserPhone_FAIL_NOUSER(0x04ba,"用户信息错误"),
	UpdateUserPhone_FAIL_SERVERERROR(0x04bb,"修改失败,服务器休眠中,请联系客服或稍后重试"),
	
	
	/**
	 * Despite FAIL in its name, this constant's code is 0x0000, the same value every SUCCESS
	 * constant in this enum uses. The meet-list constant at the start of that group follows the
	 * same pattern.
	 */
	GetNewFriendList_FAIL_SUCCESS(0x0000,""),
	GetNewFriendList_FAIL_PARAMERROR(0x04c4,"参数有误"),
	GetNewFriendList_FAIL_NOUSER(0x04c5,"用户信息错误"),
	GetNewFriendList_FAIL_SERVERERROR(0x04c6,"服务器休眠中,请联系客服或稍后重试"),
	
	//about message list
	GetMsgUgcList_SUCCESS(0x0000,""),
	GetMsgUgcList_FAIL_PARAMERROR(0x04ce,"参数错误请重试"),
	GetMsgUgcList_FAIL_NOUSER(0x04cf,"用户信息错误"),
	GetMsgUgcList_FAIL_SERVERERROR(0x04d0,"服務器休眠中,請稍後重試"),
	
	
	AddShareDynamic_SUCCESS(0x0000,"分享动态成功"),
	AddShareDynamic_FAIL_PARAMERROR(0x04d8,"参数错误"),
	AddShareDynamic_FAIL_NOUSER(0x04d9,"无该用户"),
	AddShareDynamic_FAIL_NODYNAMIC(0x04da,"无该动态"),
	/**
	 * The server error jumps to 0x04dc, so 0x04db is not assigned in the 1240 group.
	 */
	AddShareDynamic_FAIL_SERVICEERROR(0x04dc,"分享失败,服务器休眠中,请联系客服或稍后重试"),
	
	UpdateMsgAllRead_SUCCESS(0x0000,""),
	UpdateMsgAllRead_FAIL_PARAMERROR(0x04e2,"参数错误请重试"),
	UpdateMsgAllRead_FAIL_NOUSER(0x04e3,"用户信息错误"),
	UpdateMsgAllRead_FAIL_SERVERERROR(0x04e4,"服務器休眠中,請稍後重試"),
	
	GetMsgUnreadCount_SUCCESS(0x0000,""),
	GetMsgUnreadCount_FAIL_PARAMERROR(0x04ec,"参数错误请重试"),
	GetMsgUnreadCount_FAIL_NOUSER(0x04ed,"用户信息错误"),
	GetMsgUnreadCount_FAIL_SERVERERROR(0x04ee,"服務器休眠中,請稍後重試"),
	
	getCircleApproveListSomeoneSend_SUCCESS(0x0000,""),
	getCircleApproveListSomeoneSend_FAIL_PARAMERROR(0x04f6,"参数错误请重试"),
	getCircleApproveListSomeoneSend_FAIL_NOUSER(0x04f7,"用户信息错误"),
	getCircleApproveListSomeoneSend_FAIL_SERVERERROR(0x04f8,"服務器休眠中,請稍後重試"),
	
	getCircleApproveListSomeoneInCircle_SUCCESS(0x0000,""),
	getCircleApproveListSomeoneInCircle_FAIL_PARAMERROR(0x0500,"参数错误请重试"),
	getCircleApproveListSomeoneInCircle_FAIL_NOUSER(0x0501,"用户信息错误"),
	getCircleApproveListSomeoneInCircle_FAIL_SERVERERROR(0x0502,"服務器休眠中,請稍後重試"),
	
	GetUserVisitorList_SUCCESS(0x0000,""),
	GetUserVisitorList_FAIL_PARAMERROR(0x050a,"参数错误,请重试"),
	GetUserVisitorList_FAIL_NOUSER(0x050b,"无该用户"),
	GetUserVisitorList_FAIL_SERVICEERROR(0x050c,"系统休眠中,请重试"),
	
	//Activation code
	CheckActiveCode_SUCCESS(0x0000,"激活成功,欢迎进入乐在世界"),
	/**
	 * Activation code groups continue the ten-step pattern: 0x0514 is 1300, 0x051e is 1310 and
	 * 0x0528 is 1320.
	 */
	CheckActiveCode_FAIL_PARAMERROR(0x0514,"邀请码不可为空"),
	CheckActiveCode_FAIL_CODEERROR(0x0515,"邀请码错误"),
	CheckActiveCode_FAIL_SERVICEERROR(0x0516,"服務器休眠中,請稍後重試"),
	
	/**
	 * The uppercase 0X0000 is equal to the 0x0000 used by the other success constants.
	 */
	GetActiveCodeInfo_SUCCESS(0X0000,""),
	GetActiveCodeInfo_FAIL_PARAMERROR(0x051e,"参数错误"),
	GetActiveCodeInfo_FAIL_NOUSER(0x051f,"无该用户"),
	GetActiveCodeInfo_FAIL_SERVICEERROR(0x0520,"服務器休眠中,請稍後重試"),
	
	RegisterWithActiveCode_SUCCESS(0x0000,"注册成功"),
	/**
	 * These tips repeat the plain Register tips, but the codes differ: a missing name gives 0x0007
	 * there and 0x0528 here.
	 */
	RegisterWithActiveCode_FAIL_NAMEBANK(0x0528,"真实姓名为空,请重试"),
	RegisterWithActiveCode_FAIL_NOCODE(0x0529,"邀请码为空,请重试"),
	RegisterWithActiveCode_FAIL_PHONEREGISTERED(0x052a,"手机号已被注册,请直接登陆"),
	RegisterWithActiveCode_FAIL_CODEERROR(0x052b,"邀请码错误"),
	RegisterWithActiveCode_FAIL_SERVERERROR(0x052c,"注册失败,服务器休眠中,请联系客服或稍后重试"),
	
	
	GetDynamicShareList_SUCCESS(0x0000,""),
	GetDynamicShareList_FAIL_NODYNAMIC(0x0532,"无此动态"),
	GetDynamicShareList_FAIL_PARAMERROR(0x0533,"参数有误"),
	GetDynamicShareList_FAIL_NOUSER(0x0534,"无该用户"),
	/**
	 * The server error takes 0x0536, so 0x0535 is not assigned in this group.
	 */
	GetDynamicShareList_FAIL_SERVICEERROR(0x0536,"服务器休眠中,请稍后重试"),
	/**
	 * The lone semicolon ends the constant list so that the fields, constructor and getters can
	 * follow. A new constant goes above it, after a trailing comma, and its codes would start at
	 * the next free multiple of ten, 0x053C (1340).
	 */
	;

	/**
	 * Each constant sets this once through the constructor. It is not unique across constants,
	 * since every success constant holds zero.
	 */
	int code;
	/**
	 * This holds the constructor's second argument as given, and getTip returns it.
	 */
	String tip;
	
	/**
	 * An enum constructor is implicitly private, so only the constants declared above create code
	 * and tip pairs.
	 */
	ReturnCode(int code, String tip) {
		this.code = code;
		this.tip = tip;
	}
	/**
	 * Returns the stored number. A scan of values() for code 0 would first reach
	 * UploadObject_SUCCESS, whichever operation actually succeeded, so a reverse lookup needs more
	 * than the number.
	 */
	public int getCode(){
		return code;
	}
	/**
	 * Returns the message stored for this constant, unchanged, for display alongside the code.
	 */
	public String getTip() {
		return tip;
	}
	
}
