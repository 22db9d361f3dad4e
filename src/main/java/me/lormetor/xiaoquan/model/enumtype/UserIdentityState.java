package me.lormetor.xiaoquan.model.enumtype;

/**
 * Values of User.identifyState. Plain ints, as they are compared with the Integer getter.
 */
public class UserIdentityState {
    /** 未提交验证 */
    public static final int UNSUBMIT_UNFORMAL = 0;
    /** 已提交，等待审核 */
    public static final int TOPASS_FAKEFROMAL = 1;
    /** 已验证通过 */
    public static final int PASSED_FORMAL = 2;
    /** 未通过验证 */
    public static final int UNPASSED_UNFORMAL = 3;
}
