/*
 * Configuration entry for a system tied to a school id, holding a name, a URL, three tip texts and
 * a needCaptcha byte. Every getter except getNeedCaptcha passes its field through the inherited
 * tokay; getNeedCaptcha returns the raw byte.
 */
package me.lormetor.xiaoquan.model;

public class SchoolSystem  extends  DoObject{
    private Long systemId;
    private Long schoolId;
    private String systemName;
    private String systemUrl;
    private String tipA;
    private String tipB;
    private String tipExt;
    /**
     * Primitive byte, so an object that never had it set reports 0.
     */
    private byte needCaptcha;


    /**
     * Explicit super call; the no-argument DoObject constructor runs here just as it would
     * implicitly.
     */
    public SchoolSystem() {
        super();
    }

    public Long getSystemId() {
        return tokay(systemId);
    }
    public void setSystemId(Long systemId) {
        this.systemId = systemId;
    }
    public Long getSchoolId() {
        return tokay(schoolId);
    }
    public void setSchoolId(Long schoolId) {
        this.schoolId = schoolId;
    }
    public String getSystemName() {
        return tokay(systemName);
    }
    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }
    public String getSystemUrl() {
        return tokay(systemUrl);
    }
    public void setSystemUrl(String systemUrl) {
        this.systemUrl = systemUrl;
    }
    public String getTipA() {
        return tokay(tipA);
    }
    public void setTipA(String tipA) {
        this.tipA = tipA;
    }
    public String getTipB() {
        return tokay(tipB);
    }
    public void setTipB(String tipB) {
        this.tipB = tipB;
    }
    public String getTipExt() {
        return tokay(tipExt);
    }
    public void setTipExt(String tipExt) {
        this.tipExt = tipExt;
    }

    public byte getNeedCaptcha() {
        return needCaptcha;
    }

    public void setNeedCaptcha(byte needCaptcha) {
        this.needCaptcha = needCaptcha;
    }

}
