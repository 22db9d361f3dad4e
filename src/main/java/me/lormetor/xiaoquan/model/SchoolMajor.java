/*
 * Major with an id, a name and an int type, each read through the inherited tokay; type is 0 when
 * unset since it is a primitive.
 */
package me.lormetor.xiaoquan.model;

public class SchoolMajor extends DoObject {

    private Long majorId;
    private String name;
    private int type;



    public Long getMajorId() {
        return tokay(majorId);
    }

    public void setMajorId(Long majorId) {
        this.majorId = majorId;
    }

    public String getName() {
        return tokay(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return tokay(type);
    }

    public void setType(int type) {
        this.type = type;
    }
}
