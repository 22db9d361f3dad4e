/*
 * Groups one term's jd, rank and list of Grade objects. The adapter shows the header from it and
 * one row per grade. The scalar getters pass values through the inherited tokay.
 */
package me.lormetor.xiaoquan.act.activity.tool.jiaowu.grade;

import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.model.DoObject;

public class Xueqi extends DoObject {
    String xn;
    String xq;
    String jd;//绩点
    String pm;//排名
    List<Grade> gradeList;

    public String getXn() {
        return tokay(xn);
    }

    public void setXn(String xn) {
        this.xn = xn;
    }

    public String getXq() {
        return tokay(xq);
    }

    public void setXq(String xq) {
        this.xq = xq;
    }

    public String getJd() {
        return tokay(jd);
    }

    public void setJd(String jd) {
        this.jd = jd;
    }

    public String getPm() {
        return tokay(pm);
    }

    public void setPm(String pm) {
        this.pm = pm;
    }

    /**
     * Creates an empty list on first read, so callers such as XueqiAdapter.getCount always get a
     * list. A null passed to setGradeList is replaced by a new empty list on the next read.
     */
    public List<Grade> getGradeList() {
        if (gradeList == null) {
            gradeList = new ArrayList<Grade>();
        }
        return gradeList;
    }

    public void setGradeList(List<Grade> gradeList) {
        this.gradeList = gradeList;
    }
}
