/*
 * Holds one user's profile: ids, names, school and department data, follow counters and image
 * references. It also answers display and relationship questions from those fields. Most getters
 * pass their field through the inherited tokay before returning it, while the three Image getters
 * return a new Image in place of null. The derived checks are built on those getters: getShowName,
 * the follow-state tests, the user-type tests and isSameSchool. getIsCheck and isSameSchool also
 * consult the logged-in account through AccountManager. UserDao stores only the sixteen fields
 * taken by the long constructor, and equality and hashing depend on userId alone.
 */
package me.lormetor.xiaoquan.model.dbmodel;

import android.util.Log;

import java.io.Serializable;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.model.DoObject;
import me.lormetor.xiaoquan.model.Image;
import me.lormetor.xiaoquan.model.enumtype.UserIdentityState;

/*
* 用户对象
* */

@SuppressWarnings("deprecation")
public class User extends DoObject implements Serializable {

	/**
	 * The only value used by equals and hashCode, and the primary key under which UserDao stores
	 * the user.
	 */
	private Long userId;
	private String phoneNumber;
	private String funcId;
	/**
	 * Tested by isSTG (1, 3 or 4), isORG (2) and isTeacher (3), so a type of 3 counts as both
	 * teacher and STG.
	 */
	private Integer userType;
	private Integer identifyState;    //身份认证状态
	private Integer isOpen;
	private Image headImage;        //头像
	private Image thumbHeadImage;        //缩略头像
	private Image backgroundImage;        //背景图
	private String sex;
	private String nickName;
	@Deprecated
	private String realName;
	@Deprecated
	private Boolean nameVisiable;
	private String remarkName;
	/**
	 * Read by isMySelf (4), getIsFollowHim (2 or 3) and getIsFollowMe (1 or 3); a value of 3 makes
	 * both follow checks true at once.
	 */
	private Integer followState;
	private Long schoolId;
	private Long partId;
	private String schoolName;
	private String partName;

	private String loveState;//恋爱状态
	private String depName;//院系名称
	private Long depId;//院系ID
	private String majName;//专业名称
	private Long majId;//专业ID
	private String enrDate;//入学日期
	private Integer followersCount;
	private Integer followingCount;
	private String hometown;
	private String hobby;
	private String constel;
	private String intro;//个人简介
	private Integer lollipopCount;//棒棒糖数量
	private Integer userBlogCount;
	private String organFormList;//组织列表
	private String noticeList;//公告列表
	/**
	 * UI selection flag, never persisted by UserDao; setIsSelected and setSelected both write it.
	 */
	private boolean isSelected = false;

	public User() {
	}

	public User(Long userId) {
		this.userId = userId;
	}
	public User(Long userId, String nickName) {
		this.userId = userId;
		this.nickName = nickName;
	}

	/**
	 * Takes exactly the columns UserDao persists, in the order of UserDao.Properties. isOpen,
	 * headImage, backgroundImage, the department and major fields, the counters and isSelected are
	 * left at their defaults.
	 */
	public User(Long userId, String phoneNumber, String funcId, Integer userType, Integer identifyState, Image thumbHeadImage, String sex, String nickName, String realName, Boolean nameVisiable, String remarkName, Integer followState, Long schoolId, Long partId, String schoolName, String partName) {
		this.userId = userId;
		this.phoneNumber = phoneNumber;
		this.funcId = funcId;
		this.userType = userType;
		this.identifyState = identifyState;
		this.thumbHeadImage = thumbHeadImage;
		this.sex = sex;
		this.nickName = nickName;
		this.realName = realName;
		this.nameVisiable = nameVisiable;
		this.remarkName = remarkName;
		this.followState = followState;
		this.schoolId = schoolId;
		this.partId = partId;
		this.schoolName = schoolName;
		this.partName = partName;
	}

	/**
	 * 复制参数对象
	 */
	public void setUser(User u) {
		// Fields are assigned directly, bypassing the getters, so nulls are copied as null and
		// Image objects are shared by reference between both users. A null u throws
		// NullPointerException here.
		this.userId = u.userId;
		this.phoneNumber = u.phoneNumber;
		this.funcId = u.funcId;
		this.userType = u.userType;
		this.identifyState = u.identifyState;
		this.isOpen = u.isOpen;
		this.headImage = u.headImage;
		this.thumbHeadImage = u.thumbHeadImage;
		this.backgroundImage = u.backgroundImage;
		this.sex = u.sex;
		this.nickName = u.nickName;
		this.realName = u.realName;
		this.nameVisiable = u.nameVisiable;
		this.remarkName = u.remarkName;
		this.followState = u.followState;
		this.schoolId = u.schoolId;
		this.partId = u.partId;
		this.depId = u.depId;
		this.majId = u.majId;
		this.schoolName = u.schoolName;
		this.partName = u.partName;
		this.depName = u.depName;
		this.majName = u.majName;
		this.enrDate = u.enrDate;
		this.loveState = u.loveState;
		this.hometown = u.hometown;
		this.hobby = u.hobby;
		this.constel = u.constel;
		this.intro = u.intro;
		this.followingCount = u.followingCount;
		this.followersCount = u.followersCount;
		this.lollipopCount = u.lollipopCount;
		this.userBlogCount = u.userBlogCount;
		this.organFormList = u.organFormList;
		this.noticeList = u.noticeList;
		this.isSelected = u.isSelected;
	}

	@Deprecated
	public String getFuncId() {
		// Like most getters in this class, the field is returned through the inherited tokay
		// rather than raw; getIsHaveStudyId reads funcId directly instead.
		return super.tokay(funcId);
	}

	@Deprecated
	public void setFuncId(String funcId) {
		this.funcId = funcId;
	}

	public Integer getIdentifyState() {
		return super.tokay(identifyState);
	}

	public void setIdentifyState(Integer identifyState) {
		this.identifyState = identifyState;
	}

	public Integer getIsOpen() {
		return super.tokay(isOpen);
	}

	public void setIsOpen(Integer isOpen) {
		this.isOpen = isOpen;
	}

	public Long getPartId() {
		return super.tokay(partId);
	}

	public void setPartId(Long partId) {
		this.partId = partId;
	}

	public String getSchoolName() {
		return super.tokay(schoolName);
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public String getPartName() {
		return super.tokay(partName);
	}

	public void setPartName(String partName) {
		this.partName = partName;
	}

	public Integer getUserBlogCount() {
		return super.tokay(userBlogCount);
	}

	public void setUserBlogCount(Integer userBlogCount) {
		this.userBlogCount = userBlogCount;
	}

	public Long getSchoolId() {
		return super.tokay(schoolId);
	}

	public void setSchoolId(Long schoolId) {
		this.schoolId = schoolId;
	}

	public Long getUserId() {
		return super.tokay(userId);
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public Image getHeadImage() {
		// A null field yields a fresh Image on every call, so changes to that returned object are
		// lost unless it is passed back to setHeadImage; the thumbnail and background getters
		// behave the same.
		return headImage == null ? new Image() : headImage;
	}

	public void setHeadImage(Image headImage) {
		this.headImage = headImage;
	}

	public Image getThumbHeadImage() {
		return thumbHeadImage == null ? new Image() : thumbHeadImage;
	}

	public void setThumbHeadImage(Image thumbHeadImage) {
		this.thumbHeadImage = thumbHeadImage;
	}

	public String getNickName() {
		return super.tokay(nickName);
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getRemarkName() {
		return super.tokay(remarkName);
	}

	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}

	@Deprecated
	public String getRealName() {
		return super.tokay(realName);
	}

	@Deprecated
	public void setRealName(String realName) {
		this.realName = realName;
	}

	public Integer getUserType() {
		return super.tokay(userType);
	}

	public void setUserType(Integer userType) {
		this.userType = userType;
	}

	public Integer getFollowState() {
		return super.tokay(followState);
	}

	public void setFollowState(Integer followState) {
		this.followState = followState;
	}

	public String getLoveState() {
		return super.tokay(loveState);
	}

	public void setLoveState(String loveState) {
		this.loveState = loveState;
	}

	@Deprecated
	public Boolean getNameVisiable() {
		return super.tokay(nameVisiable);
	}

	@Deprecated
	public void setNameVisiable(Boolean nameVisiable) {
		this.nameVisiable = nameVisiable;
	}

	public Long getDepId() {
		return super.tokay(depId);
	}

	public void setDepId(Long depId) {
		this.depId = depId;
	}

	public Long getMajId() {
		return super.tokay(majId);
	}

	public void setMajId(Long majId) {
		this.majId = majId;
	}

	public String getDepName() {
		return super.tokay(depName);
	}

	public void setDepName(String depName) {
		this.depName = depName;
	}

	public String getMajName() {
		return super.tokay(majName);
	}

	public void setMajName(String majName) {
		this.majName = majName;
	}

	public String getEnrDate() {
		return super.tokay(enrDate);
	}

	public void setEnrDate(String enrDate) {
		this.enrDate = enrDate;
	}

	public Integer getFollowersCount() {
		return super.tokay(followersCount);
	}

	public void setFollowersCount(Integer followersCount) {
		this.followersCount = followersCount;
	}

	public Integer getFollowingCount() {
		return super.tokay(followingCount);
	}

	public void setFollowingCount(Integer followingCount) {
		this.followingCount = followingCount;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getHometown() {
		// Returns the literal 保密 when hometown is null, and does not go through tokay like the
		// other String getters.
		return (hometown != null && !hometown.equals(-65520) && !hometown.equals(-65535)) ? hometown : "保密";
	}

	public void setHometown(String hometown) {
		this.hometown = hometown;
	}

	public String getHobby() {
		return super.tokay(hobby);
	}

	public void setHobby(String hobby) {
		this.hobby = hobby;
	}

	public String getConstel() {
		return super.tokay(constel);
	}

	public void setConstel(String constel) {
		this.constel = constel;
	}

	public String getPhoneNumber() {
		return super.tokay(phoneNumber);
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getSex() {
		return super.tokay(sex);
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getIntro() {
		return super.tokay(intro);
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public Image getBackgroundImage() {
		return backgroundImage == null ? new Image() : backgroundImage;
	}

	public void setBackgroundImage(Image backgroundImage) {
		this.backgroundImage = backgroundImage;
	}

	public Integer getLollipopCount() {
		return super.tokay(lollipopCount);
	}

	public void setLollipopCount(Integer lollipopCount) {
		this.lollipopCount = lollipopCount;
	}

	public String getOrganFormList() {
		return super.tokay(organFormList);
	}

	public void setOrganFormList(String organFormList) {
		this.organFormList = organFormList;
	}

	public String getNoticeList() {
		return super.tokay(noticeList);
	}

	public void setNoticeList(String noticeList) {
		this.noticeList = noticeList;
	}

	public boolean isMySelf() {
		// A null follow state is treated as 0, so an unset state gives false; only a state of
		// exactly 4 gives true.
		return (getFollowState() != null ? getFollowState() : 0) == 4;
	}

	public String getShowName() {
		String name;
		try {
			// A non-empty remark name wins over the nickname; for example, remark "" with nickname
			// "abc" gives "abc". Any exception while reading either name falls back to 未知.
			name = (getRemarkName() == null || getRemarkName().length() <= 0) ? getNickName() : getRemarkName();
		} catch (Exception e) {
			e.printStackTrace();
			name = "未知";
		}
		return name;
	}

	/**
	 * 用户类型是否为 1、3 或 4
	 */
	public boolean isSTG() {
		return this.getUserType() == 1 || this.getUserType() == 3 || this.getUserType() == 4;
	}

	/**
	 * 是否是组织
	 */
	public boolean isORG() {
		return this.getUserType() == 2;
	}

	/**
	 * 是否是老师
	 */
	public boolean isTeacher() {
		return this.getUserType() == 3;
	}

	/**
	 * 是否是男
	 */
	public boolean isBoy() {
		// Exact match against the literal 男; any other value makes this false, and isGirl likewise
		// matches only 女.
		return this.getSex().equals("男");
	}

	/**
	 * 是否是女
	 */
	public boolean isGirl() {
		return this.getSex().equals("女");
	}

	/**
	 * 是否认证通过
	 */
	public boolean getIsCheck() {
		// True when the identity state matches either UserIdentityState constant, or when the
		// account's part strict mode is 1, whatever this user's own state is.
		boolean a = (getIdentifyState() == UserIdentityState.PASSED_FORMAL) || (getIdentifyState() == UserIdentityState.TOPASS_FAKEFROMAL) || (AccountManager.getInstance().getPartStrictMode() == 1);
		if (a) {
			// The strict mode is logged only for a true result.
			Log.v("fjsdl", "" + AccountManager.getInstance().getPartStrictMode());
		}
		return a;
	}

	/**
	 * 是否填写了学号
	 */
	public boolean getIsHaveStudyId() {
		// Uses the raw field instead of getFuncId, so only a non-null string of at least one
		// character counts as having a study id.
		return funcId != null && funcId.length() > 0;
	}

	/**
	 * 是否关注了对方
	 */
	public boolean getIsFollowHim() {
		return ((getFollowState() == 2) || (getFollowState() == 3));
	}


	/**
	 * 对方是否关注了我
	 */
	public boolean getIsFollowMe() {
		return ((getFollowState() == 1) || (getFollowState() == 3));
	}

	/**
	 * 判断是否是同校
	 *
	 * @return boolean
	 */
	public boolean isSameSchool() {
		// Compared with the schoolId of the user held by AccountManager using Long.equals, so
		// equal ids match even when held in different Long objects.
		return getSchoolId().equals(AccountManager.getUser().getSchoolId());
	}

	public boolean isSelected() {
		return this.isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof User)) {
			return false;
		}
		User user = (User) obj;
		// Equal when both ids are null or the ids are equal by value; names, images and isSelected
		// are ignored.
		return this.userId == null ? user.userId == null : this.userId.equals(user.userId);
	}

	@Override
	public int hashCode() {
		// Consistent with equals: a null id hashes to 0, otherwise the Long hash of the id is
		// used.
		return userId == null ? 0 : userId.hashCode();
	}
}
