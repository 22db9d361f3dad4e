/*
 * Flattens one receipt into a single list. The rows are a top bar for the form, a process title,
 * the process records in reverse order, a form title, and then one row per form item, each paired
 * with the receipt item at the same index. getItem returns a row-kind code: null for the header
 * rows, 0 for a process record, 1 for a type-6 form item and 2 for any other form item. getView
 * chooses the row widget from the position and that code, building a new view on every call.
 */
package me.lormetor.xiaoquan.act.activity.tool.form.detial;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.act.activity.tool.form.detial.item.Detail_Item;
import me.lormetor.xiaoquan.act.activity.tool.form.detial.item.Process_Item;
import me.lormetor.xiaoquan.act.activity.tool.form.detial.item.Title_Item;
import me.lormetor.xiaoquan.act.activity.tool.form.detial.item.TopBar_Item;
import me.lormetor.xiaoquan.model.Form;
import me.lormetor.xiaoquan.model.FormItem;
import me.lormetor.xiaoquan.model.ReceiptItem;
import me.lormetor.xiaoquan.model.RsuRecord;

public class Detail_Adapter extends BaseAdapter {
    private Context context;

    private List<ReceiptItem> itemList;
    private List<FormItem> formItemList;
    /**
     * Holds the process records in reversed order; temp keeps the caller's list as given.
     */
    List<RsuRecord> rsuRecordList = new ArrayList<>();

    private Form form;

    public Detail_Adapter(Context context,List<ReceiptItem> itemList,
                          List<FormItem> formItemList,List<RsuRecord> rsuRecordList,Form form) {
        this.context = context;
        this.itemList=itemList;
        this.formItemList=formItemList;
        this.temp=rsuRecordList;
        // Walks from the last record to the first, so given [a,b,c] the adapter holds [c,b,a] and
        // shows the newest-added record first.
        for (int i=temp.size()-1;i>=0;i--){
            this.rsuRecordList.add(temp.get(i));
        }
        this.form=form;
    }
    @Override
    public int getCount() {
        // Three fixed rows (top bar, process title and form title) plus one row per receipt item
        // and per process record. For example, 2 records and 4 items give 9 rows.
        return itemList.size()+rsuRecordList.size()+3;
    }


    List<RsuRecord> temp;
    @Override
    public Object getItem(int position) {
        if (position==0 ){
            return null;//title
        }
        else if (position==1){
            return null;
        }//流程标题
        else if (position>=2&&position<rsuRecordList.size()+2){
            return 0;
        }//流程列表

        else if (position==rsuRecordList.size()+2){
            return null;
        }//申请单标题

        else if (position>rsuRecordList.size()+2&& formItemList.get(position-3-rsuRecordList.size()).getType()==6){
            // Form rows start at index size+3 of the records list, so with 2 records, position 5
            // maps to form item 0.
            return 1;
        }//申请单文件，照片类

        else if (position>rsuRecordList.size()+2&& formItemList.get(position-3-rsuRecordList.size()).getType()!=6)
        {
            return 2;
        }//申请单其他文本类

        else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position==0){
            TopBar_Item item=new TopBar_Item(context);
            item.updateUI(form);
            convertView=item;
        }
        else if (position==1){
            Title_Item item=new Title_Item(context);
            item.updateUI(1);
            item.showDivider(false);
            convertView=item;

        }
        else if (position>=2&&position<rsuRecordList.size()+2
                &&(Integer)getItem(position)==0){
            Process_Item item=new Process_Item(context);
            // The two flags mark the first and last record. A single record gets (true,true); with
            // several, the first gets (true,false), the last (false,true) and any middle row
            // (false,false).
            if (position-2==0&&rsuRecordList.size()!=1) {
                item.updateUI(rsuRecordList.get(position-2),true,false);
            }
            else if (  position-2==0&&rsuRecordList.size()==1) {
                item.updateUI(rsuRecordList.get(position-2), true, true);
            }
            else if ( position-2==rsuRecordList.size()-1 ) {
                item.updateUI(rsuRecordList.get(position-2),false,true);
            }
            else {
                item.updateUI(rsuRecordList.get(position-2),false,false);
            }

            convertView=item;
        }
        else if (position==rsuRecordList.size()+2){
            Title_Item item=new Title_Item(context);
            item.updateUI(2);
            item.showDivider(true);
            convertView=item;
        }
        else if ((Integer)getItem(position)==1){
            convertView=new Detail_Item(context);
            // The last flag is false only for the final row of the whole list and true for every
            // other form row.
            if (position==getCount()-1){
                ((Detail_Item)convertView).updateUI(true,formItemList.get(position-3-rsuRecordList.size()),itemList.get(position-3-rsuRecordList.size()),false);
            }
            else
            ((Detail_Item)convertView).updateUI(true,formItemList.get(position-3-rsuRecordList.size()),itemList.get(position-3-rsuRecordList.size()),true);

        }
        else if ((Integer)getItem(position)==2){
            convertView=new Detail_Item(context);
            if (position==getCount()-1){
                ((Detail_Item)convertView).updateUI(false,formItemList.get(position-3-rsuRecordList.size()),itemList.get(position-3-rsuRecordList.size()),false);
            }
            else
            ((Detail_Item)convertView).updateUI(false,formItemList.get(position-3-rsuRecordList.size()),itemList.get(position-3-rsuRecordList.size()),true);


        }


        return convertView;
    }

}
