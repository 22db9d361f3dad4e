/*
 * Holds one course result as plain strings filled in through the setters. Each getter passes its
 * field through the inherited tokay before returning it, so a read may not match the raw value
 * that was set. Item_Grade reads these getters to label a row, parse the score and build its
 * detail dialog.
 */
package me.lormetor.xiaoquan.act.activity.tool.jiaowu.grade;

import me.lormetor.xiaoquan.model.DoObject;

public class Grade extends DoObject {
    String kcbh;//课程编号
    String subname;//课程名称
    String xn;
    String xq;
    String jd;//绩点
    String point;//分数
    String xf;//课程学分
    String psPoint;//平时分
    String qmPoint;//期末分

    public String getJd() {
        return tokay(jd);
    }

    public void setJd(String jd) {
        this.jd = jd;
    }

    public String getKcbh() {
        return tokay(kcbh);
    }

    public void setKcbh(String kcbh) {
        this.kcbh = kcbh;
    }

    public String getPoint() {
        return tokay(point);
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getSubname() {
        return tokay(subname);
    }

    public void setSubname(String subname) {
        this.subname = subname;
    }

    public String getXf() {
        return tokay(xf);
    }

    public void setXf(String xf) {
        this.xf = xf;
    }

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

    public String getPsPoint() {
        return tokay(psPoint);
    }

    public void setPsPoint(String psPoint) {
        this.psPoint = psPoint;
    }

    public String getQmPoint() {
        return tokay(qmPoint);
    }

    public void setQmPoint(String qmPoint) {
        this.qmPoint = qmPoint;
    }
}
