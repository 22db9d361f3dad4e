/*
 * Screen showing one service request. onCreate reads the receipt id from the intent and asks the
 * presenter to load it. The presenter later calls updateUI with the form and the receipt, which
 * builds a fresh Detail_Adapter from the receipt's records and items and the presenter's form item
 * list. Dividers are removed, so the rows draw their own separators.
 */
package me.lormetor.xiaoquan.act.activity.tool.form.detial;

import android.os.Bundle;
import android.widget.ListView;

import java.util.List;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.base.ParentActivity;
import me.lormetor.xiaoquan.act.widget.ActionBarLayout;
import me.lormetor.xiaoquan.model.Form;
import me.lormetor.xiaoquan.model.FormItem;
import me.lormetor.xiaoquan.model.Receipt;
import me.lormetor.xiaoquan.model.ReceiptItem;
import me.lormetor.xiaoquan.model.RsuRecord;

/**
 * 申请单详情
 * 代码和逻辑参考此文件夹下的Detail_Adapter
 */

public class FormDetailActivity extends ParentActivity implements IView {

    private ActionBarLayout actionbar;
    private ListView listview;
    private Long receiptId;

    Presenter presenter;

    /**
     * Runs before setContentView, but runGetReceipt, which shows the loading indicator on this
     * view, is called only after the views have been found.
     */
    protected void initData() {
        presenter = new Presenter(this);

        receiptId=getIntent().getLongExtra("receiptId",35);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        setContentView(R.layout.act_common_listview);
        actionbar = (ActionBarLayout) findViewById(R.id.actionbar);
        listview = (ListView) findViewById(R.id.listview);

        actionbar.setTittle("服务详情");
        actionbar.addBackButton(this);

        listview.setDivider(null);

        presenter.runGetReceipt(receiptId);

    }

    @Override
    public void updateUI(Form form, Receipt receipt) {
        List<RsuRecord> rsuRecordList = receipt.getRsuRecordList();
        List<ReceiptItem> itemList = receipt.getItemList();
        // Read from the presenter, which assigns the list before posting this callback.
        List<FormItem> formItemList = presenter.formItemList;
        Detail_Adapter adapter = new Detail_Adapter(this, itemList, formItemList, rsuRecordList, form);
        listview.setAdapter(adapter);

    }
}
