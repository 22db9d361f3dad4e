/*
 * Record holding a reason, its own id and the ReceiptState it refers to; the state getter creates
 * and keeps an empty ReceiptState when none is set.
 */
package me.lormetor.xiaoquan.model;

public class RsuRecord extends DoObject{

    /**
     * Package-private, unlike the other fields, so same-package code can read it directly without
     * going through tokay.
     */
    String reason;

    private Long rsuRecordId;
    private ReceiptState receiptState;


    public String getReason() {
        return tokay(reason);
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public Long getRsuRecordId() {
        return tokay(rsuRecordId);
    }

    public void setRsuRecordId(Long rsuRecordId) {
        this.rsuRecordId = rsuRecordId;
    }

    public ReceiptState getReceiptState() {
        if(receiptState==null){
            receiptState=new ReceiptState();
        }
        return receiptState;
    }

    public void setReceiptState(ReceiptState receiptState) {
        this.receiptState = receiptState;
    }
}
