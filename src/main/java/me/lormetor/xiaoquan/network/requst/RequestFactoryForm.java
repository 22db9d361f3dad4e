/*
 * Builds requests for the form endpoints: reading a form or a page of forms, and listing, reading,
 * adding and deleting receipts. Each method starts from createNewRequest with TK encryption and
 * adds its arguments as string parameters. Ids are boxed Long values, so a null id is sent as the
 * text "null" rather than failing.
 */
package me.lormetor.xiaoquan.network.requst;

import me.lormetor.xiaoquan.network.EncryptType;
import me.lormetor.xiaoquan.network.Request;

public class RequestFactoryForm extends RequestFactory {

    private static final String FormGet = "form/FormGet";
    private static final String FormListGet = "form/FormListGet";
    private static final String ReceiptListGet = "form/ReceiptListGet";
    private static final String ReceiptGet = "form/ReceiptGet";
    private static final String ReceiptAdd = "form/ReceiptAdd";
    private static final String ReceiptDelete = "form/ReceiptDelete";


    /**
     * String.valueOf on a Long gives the same text as "" +, for instance 7 becomes "7" and null
     * becomes "null".
     */
    public static Request FormGet(Long formId) {
        return createNewRequest(FormGet, EncryptType.TK)
                .add("formId", String.valueOf(formId));
    }

    /**
     * fromPos and count are sent as decimal text, such as "20" and "10".
     */
    public static Request FormListGet(Long objId, int fromPos, int count, int filter) {
        return createNewRequest(FormListGet, EncryptType.TK)
                .add("objId", "" + objId)
                .add("fromPos", "" + fromPos)
                .add("count", "" + count)
                .add("filter", "1");
    }

    public static Request ReceiptGet(Long receiptId) {
        return createNewRequest(ReceiptGet, EncryptType.TK)
                .add("receiptId", "" + receiptId);
    }

    /**
     * Each filter argument is a boxed Long, so any left null is still sent, as the text "null",
     * instead of being omitted.
     */
    public static Request ReceiptListGet(Long formId, Long userId, Long receiptStateId, Long startDate, Long endDate, int fromPos, int count) {
        return createNewRequest(ReceiptListGet, EncryptType.TK)
                .add("formId", "" + formId)
                .add("userId", "" + userId)
                .add("receiptStateId", "" + receiptStateId)
                .add("startDate", "" + startDate)
                .add("endDate", "" + endDate)
                .add("fromPos", "" + fromPos)
                .add("count", "" + count);
    }

    public static Request ReceiptAdd(Long formId, String itemList) {
        return createNewRequest(ReceiptAdd, EncryptType.TK)
                .add("formId", "" + formId)
                .add("itemList", "" + itemList);
    }

    public static Request ReceiptDelete(Long receiptId) {
        return createNewRequest(ReceiptDelete, EncryptType.TK)
                .add("receiptId", "" + receiptId);
    }


}
