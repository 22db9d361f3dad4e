/*
 * Holds one course as the app models it: identifiers, descriptive text, teachers, members and
 * scheduled units, plus the group key used to find it by group and a display color. Most getters
 * pass fields through tokay. The object and list getters return a new empty value instead of null,
 * so views can read a Course built with only some fields set. The display helpers derive a short
 * name, a one-character icon label and time strings, with getSimpleName and getIconName falling
 * back to the name when the shorter forms are empty.
 */
package me.lormetor.xiaoquan.model.dbmodel;

import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.model.CourseUnit;
import me.lormetor.xiaoquan.model.DoObject;
import me.lormetor.xiaoquan.model.Image;

public class Course extends DoObject {

	private Long courseId;

	private String code;
	private String type;
	private String name;
	private Image icon;
	private String desc;
	private String credit;
	private Boolean block;
	private Integer memberCount;
	private List<String> teacherNameList;
	private List<User> teacherList;
	private List<User> memberList;
	private List<CourseUnit> unitList;

	private Long groupkey;
	private String simpleName;
	private String iconName;

	/**
	 * Color is set only through setColor; neither the full constructor nor setCourse touches it.
	 */
	private int color;
	public Integer isInGroup;

	public Course() {
	}

	public Course(Long courseId) {
		this.courseId = courseId;
	}

	/**
	 * updateTime, createTime and status go to DoObject; the rest are stored as given.
	 */
	public Course(Long courseId, String code, String type, String name, Image icon, String desc, String credit,
						Boolean block, Integer memberCount, List<String> teacherNameList, List<User> teacherList,
						List<User> memberList, List<CourseUnit> unitList, Long updateTime, Long createTime, Integer status,
						Long groupkey, String simpleName, String iconName, Integer isInGroup) {
		super(updateTime, createTime, status);
		this.courseId = courseId;
		this.code = code;
		this.type = type;
		this.name = name;
		this.icon = icon;
		this.desc = desc;
		this.credit = credit;
		this.block = block;
		this.memberCount = memberCount;
		this.teacherNameList = teacherNameList;
		this.teacherList = teacherList;
		this.memberList = memberList;
		this.unitList = unitList;
		this.groupkey = groupkey;
		this.simpleName = simpleName;
		this.iconName = iconName;
		this.isInGroup = isInGroup;
	}

	/**
	 * Copies every course field except color by reference, so the lists are shared with c
	 * afterwards. The DoObject fields are left as they were.
	 */
	public void setCourse(Course c) {
		this.courseId = c.courseId;
		this.code = c.code;
		this.type = c.type;
		this.name = c.name;
		this.icon = c.icon;
		this.desc = c.desc;
		this.credit = c.credit;
		this.block = c.block;
		this.memberCount = c.memberCount;
		this.teacherNameList = c.teacherNameList;
		this.teacherList = c.teacherList;
		this.memberList = c.memberList;
		this.unitList = c.unitList;
		this.groupkey = c.groupkey;
		this.simpleName = c.simpleName;
		this.iconName = c.iconName;
		this.isInGroup = c.isInGroup;
	}

	public Long getCourseId() {
		return tokay(this.courseId);
	}

	public void setCourseId(Long courseId) {
		this.courseId = courseId;
	}

	public String getCode() {
		return tokay(this.code);
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getType() {
		return tokay(this.type);
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return tokay(this.name);
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The empty Image returned for a null icon is not stored, so changes to it are lost; call
	 * setIcon to keep one.
	 */
	public Image getIcon() {
		return this.icon == null ? new Image() : this.icon;
	}

	public void setIcon(Image icon) {
		this.icon = icon;
	}

	public String getDesc() {
		return tokay(this.desc);
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getCredit() {
		return tokay(this.credit);
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}

	public Boolean getBlock() {
		return tokay(this.block);
	}

	public void setBlock(Boolean block) {
		this.block = block;
	}

	public Integer getMemberCount() {
		return tokay(this.memberCount);
	}

	public void setMemberCount(Integer memberCount) {
		this.memberCount = memberCount;
	}

	/**
	 * For a null field the empty list is a new object on each call, so adding to it changes
	 * nothing in this Course.
	 */
	public List<String> getTeacherNameList() {
		return this.teacherNameList == null ? new ArrayList<>() : this.teacherNameList;
	}

	public void setTeacherNameList(List<String> teacherNameList) {
		this.teacherNameList = teacherNameList;
	}

	public List<User> getTeacherList() {
		return this.teacherList == null ? new ArrayList<>() : this.teacherList;
	}

	public void setTeacherList(List<User> teacherList) {
		this.teacherList = teacherList;
	}

	public List<User> getMemberList() {
		return this.memberList == null ? new ArrayList<>() : this.memberList;
	}

	public void setMemberList(List<User> memberList) {
		this.memberList = memberList;
	}

	public List<CourseUnit> getUnitList() {
		return this.unitList == null ? new ArrayList<>() : this.unitList;
	}

	public void setUnitList(List<CourseUnit> unitList) {
		this.unitList = unitList;
	}

	public Long getGroupkey() {
		return tokay(this.groupkey);
	}

	public void setGroupkey(Long groupkey) {
		this.groupkey = groupkey;
	}

	/**
	 * Falls back to getName when simpleName is null or empty.
	 */
	public String getSimpleName() {
		if (this.simpleName == null || this.simpleName.length() == 0){
			return this.getName();
		}
		return tokay(this.simpleName);
	}

	public void setSimpleName(String simpleName) {
		this.simpleName = simpleName;
	}

	/**
	 * This getter writes the field. With no iconName set it caches the simple name: simpleName
	 * null and name "Math" stores "Math" and returns "M". Only the first char is ever returned,
	 * and the fixed fallback applies when that cached name is empty too.
	 */
	public String getIconName() {
		if (this.iconName == null || this.iconName.length() == 0) {
			this.iconName = this.getSimpleName();
		}
		if (this.iconName.length() >= 1) {
			return this.iconName.substring(0, 1);
		} else {
			return "课";
		}
	}

	public void setIconName(String iconName) {
		this.iconName = iconName;
	}

	/**
	 * Unlike the other getters this returns the raw field, which may be null.
	 */
	public Integer getIsInGroup() {
		return isInGroup;
	}

	public void setIsInGroup(Integer isInGroup) {
		this.isInGroup = isInGroup;
	}

	/**
	 * Each name is followed by one space, so ["Li", "Wang"] gives "Li Wang " with a trailing
	 * space; a null or empty list gives "".
	 */
	public String getTeacherNameStr() {
		String teacherstr = "";
		if (this.teacherNameList != null && this.teacherNameList.size() != 0) {
			for (String l : this.teacherNameList) {
				teacherstr += l + " ";
			}
		}
		return teacherstr;
	}

	//获取 上课时间字符串
	public String getSmartTimeString() {
		String shangke = "";
		// Appends each unit's B form followed by a space; no units gives "".
		for (CourseUnit unit : this.getUnitList()) {
			shangke = shangke + unit.getSmartStringB() + " ";
		}
		return shangke;
	}

	/**
	 * Same as getSmartTimeString but uses each unit's C form.
	 */
	public String getSmartTimeStringC() {
		String shangke = "";
		for (CourseUnit unit : this.getUnitList()) {
			shangke = shangke + unit.getSmartStringC() + " ";
		}
		return shangke;
	}

	/**
	 * One line per unit, the B form then a space and the place. The newline goes only between
	 * entries, so the result has no trailing newline.
	 */
	public String getSmartStringB() {
		String shangke = "";
		for (CourseUnit unit : this.getUnitList()) {
			if (shangke.length() > 0) {
				shangke = shangke + "\n";
			}
			shangke = shangke + unit.getSmartStringB() + " " + unit.getPlace();
		}
		return shangke;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}
}
