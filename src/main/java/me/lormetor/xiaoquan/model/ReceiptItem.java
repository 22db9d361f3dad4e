package me.lormetor.xiaoquan.model;

import java.util.List;

import me.lormetor.xiaoquan.util.JsonUtil;

public class ReceiptItem extends DoObject{

    private Long receiptItemId;
    private Long formItemId;
    private String data;

    public Long getReceiptItemId() {
        return tokay(receiptItemId);
    }

    public void setReceiptItemId(Long receiptItemId) {
        this.receiptItemId = receiptItemId;
    }

    public Long getFormItemId() {
        return tokay(formItemId);
    }

    public void setFormItemId(Long formItemId) {
        this.formItemId = formItemId;
    }

    /**
     * getShowData below also reads this null-guarded value.
     */
    public String getData() {
        return tokay(data);
    }

    /**
     * A value beginning with "[" is read as a JSON string array and joined with spaces, e.g.
     * ["a","b"] gives "a b " with a trailing space; other values come back unchanged. A null value
     * is read through getData.
     */
    public String getShowData(){
      String data = getData();
      if(data.startsWith("[")){
           List<String> arrayData= JsonUtil.string2List(data,String.class);
          String temp="";
          for(String string:arrayData){
              temp+=string+" ";
          }
          return  temp;
      }else{
          return  data;
      }


    }

    public void setData(String data) {
        this.data = data;
    }
}
