/*
 * Tip with an int type code and a text, both read through the inherited tokay; the text field is
 * declared below its accessors.
 */
package me.lormetor.xiaoquan.model;

public class Tip extends DoObject{

    private int tipType;

    public int getTipType() {
        return tokay(tipType);
    }

    public void setTipType(int tipType) {
        this.tipType = tipType;
    }

    public String getText() {
        return tokay(text);
    }

    public void setText(String text) {
        this.text = text;
    }

    private String text;
}
