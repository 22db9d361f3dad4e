/*
 * State entry with an id, a name, an int type and a Double ordering value, each getter passing its
 * field through the inherited tokay.
 */
package me.lormetor.xiaoquan.model;

public class ReceiptState extends DoObject{

    private Long receiptStateId;
    private String name;
    private int type;
    private Double order;

    public Long getReceiptStateId() {
        return tokay(receiptStateId);
    }

    public void setReceiptStateId(Long receiptStateId) {
        this.receiptStateId = receiptStateId;
    }

    public String getName() {
        return tokay(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * type is a primitive int, so an unset value is already 0 before tokay is applied.
     */
    public int getType() {
        return tokay(type);
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The field is a boxed Double, so an unset order is null in the field rather than 0; what the
     * caller sees then depends on tokay.
     */
    public Double getOrder() {
        return tokay(order);
    }

    public void setOrder(Double order) {
        this.order = order;
    }
}
