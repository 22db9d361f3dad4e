/*
 * Builds a fillable form screen from a Form's JSON, which is either passed in the launching intent
 * or fetched by the Presenter by form id. Each FormItem becomes a matching input view, in order.
 * The shared callBack tracks how many required items are still empty in count and drives the
 * progress bar, and the submit button works only at zero. Submitting uploads any picked photos
 * through the presenter, with URLs gathered in uploadList through uploadListAdd. ReceiptAdd then
 * reads every view's data into ReceiptItems for the presenter, and gotoReceipt opens the resulting
 * receipt.
 */
package me.lormetor.xiaoquan.act.activity.tool.form.fill;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.commom.choosephoto.ChoosedPicActivity;
import me.lormetor.xiaoquan.act.activity.commom.imgchoose.ImgChooseActivity;
import me.lormetor.xiaoquan.act.activity.tool.form.detial.FormDetailActivity;
import me.lormetor.xiaoquan.act.activity.tool.form.fill.item.DatePicker_Item;
import me.lormetor.xiaoquan.act.activity.tool.form.fill.item.EditText_Item;
import me.lormetor.xiaoquan.act.activity.tool.form.fill.item.MutiCheck_Item;
import me.lormetor.xiaoquan.act.activity.tool.form.fill.item.Photo_Item;
import me.lormetor.xiaoquan.act.activity.tool.form.fill.item.SingleCheck_Item;
import me.lormetor.xiaoquan.act.activity.tool.form.fill.item.TimePicker_Item;
import me.lormetor.xiaoquan.act.base.ParentActivity;
import me.lormetor.xiaoquan.act.widget.ActionBarLayout;
import me.lormetor.xiaoquan.act.widget.TextProgressBar;
import me.lormetor.xiaoquan.component.imgbox.ImgBoxAdapter;
import me.lormetor.xiaoquan.model.Form;
import me.lormetor.xiaoquan.model.FormItem;
import me.lormetor.xiaoquan.model.ReceiptItem;
import me.lormetor.xiaoquan.util.BmpUtil;
import me.lormetor.xiaoquan.util.DensityUtil;
import me.lormetor.xiaoquan.util.JsonUtil;
import me.lormetor.xiaoquan.util.StringUtil;

public class FormFillActivity extends ParentActivity implements IView {

	private String formString = null;
	private Long formId = null;
	/**
	 * Number of required items still unfilled. It starts at the item count, drops once per
	 * optional or photo item during building, then moves with onStateChange.
	 */
	private int count = 0;
	private BmpUtil.DefinationLevel defination = BmpUtil.DefinationLevel.STANDARD;
	/**
	 * Local paths of the photos picked for the photo item; the list is replaced on each
	 * image-picker result and handed to the ImgBoxAdapter.
	 */
	private List<String> pathList = new ArrayList<String>();
    private List<String> uploadList = new ArrayList<String>();	//list转list<String>,上传至服务器所需的格式

	// 界面
	private ActionBarLayout actionbar;
	private TextView description;
	private TextProgressBar progressbar;
	private LinearLayout layout;
	private Button button;
    /**
     * Item views in the same order as the form's item list; ReceiptAdd and the pre-fill loop read
     * view i as the answer to item i.
     */
    private List<View> viewList = new ArrayList<View>();	//保存所有控件的list
    Presenter presenter;

    private CallBack callBack = new CallBack() {

        // This path only moves the progress bar and leaves count and the button alone.
        public void onOptionalStateChange(boolean formItemFilled) {
            if (formItemFilled) {
                progressbar.setProgress(progressbar.getProgress() + 1);
            } else {
                progressbar.setProgress(progressbar.getProgress() - 1);
            }
        }

        // Filling a required item lowers count and advances the bar, and clearing one raises count
        // and disables submit. With two required items, count goes 2 to 1 to 0, and only the
        // second fill enables the button.
        public void onStateChange(boolean formItemFilled) {
            if (formItemFilled) {
                count--;
                progressbar.setProgress(progressbar.getProgress() + 1);
                if(count == 0)
                {
                    button.setEnabled(true);
                    button.setClickable(true);
                }else {
                    button.setEnabled(false);
                    button.setClickable(false);
                }
            } else {
                count++;
                progressbar.setProgress(progressbar.getProgress() - 1);
	            // The button is created after all items are built, so a clear reported during
	            // construction finds it still null.
	            if(button!=null) {
		            button.setEnabled(false);
		            button.setClickable(false);
	            }
            }
        }

    };
    Photo_Item photo_item;
    Form form = null;
    List<FormItem> list = new ArrayList<FormItem>();

    protected void initData() {
        presenter = new Presenter(this);
    	formString = getIntent().getStringExtra("formString");
    	// The id falls back to 24 when the intent carries no formId extra.
    	formId = getIntent().getLongExtra("formId", 24);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initUI();
    	// A form string from the intent is rendered right away; otherwise the presenter fetches
    	// the form by id.
    	if(formString!=null) {
    		updateUI(formString);
    	}else
        	presenter.runGetForm(formId);
   }

    private void initUI(){
        setContentView(R.layout.act_formfill);

        // 组件集合
        actionbar = (ActionBarLayout) findViewById(R.id.applyformactionbar);
        layout = (LinearLayout) findViewById(R.id.linearParent);
	    description = (TextView) findViewById(R.id.description);
        progressbar = (TextProgressBar) findViewById(R.id.textprogressbar);

        // 设置返回键
        actionbar.addBackButton(this);
    }

    public void updateUI(String formString) {
    	// 获取参数转换表单
        form = JsonUtil.Json2T(formString, Form.class, new Form());
        if (StringUtil.isBlank(form.getName())) {
        	actionbar.setTittle("表单");
        } else {
            actionbar.setTittle(form.getName());
        }
	    if (StringUtil.isBlank(form.getDesc())) {
		    description.setVisibility(View.GONE);
	    } else {
		    description.setVisibility(View.VISIBLE);
		    description.setText(form.getDesc());
	    }

        list = form.getItemList();
        // The bar counts every item, optional ones included, while count starts at the total and
        // is reduced below for optional and photo items.
        progressbar.setMax(list.size());
        progressbar.setProgress(0);
        count = list.size();
        for (int i = 0; i < list.size(); i++) {
            FormItem formItem = list.get(i);
            // Types are stored one-based, so each branch compares against the enum ordinal plus
            // one. viewList stays aligned with list only while every item's type matches some
            // branch.
            if (formItem.getType() == FormItem.Type.DATE.ordinal()+1) {

                DatePicker_Item datePicker = new DatePicker_Item(this);
                layout.addView(datePicker);
                viewList.add(datePicker);
                datePicker.setCallBack(callBack);
                datePicker.updateUI(i + 1, formItem);
                if (formItem.getMust() == 0)
                    count--;


            } else if (formItem.getType() == FormItem.Type.CHECK.ordinal()+1) {

                MutiCheck_Item mutiCheck = new MutiCheck_Item(this);
                layout.addView(mutiCheck);
                viewList.add(mutiCheck);
                mutiCheck.SetCallBack(callBack);
                mutiCheck.updateUI(i + 1, formItem);
                if (formItem.getMust() == 0)
                    count--;


            }else if (formItem.getType() == FormItem.Type.PIC.ordinal()+1) {
	            // photo_item keeps the last photo item built, which onActivityResult updates; all
	            // photo items share pathList.
	            photo_item = new Photo_Item(this);
                layout.addView(photo_item);
                viewList.add(photo_item);
	            photo_item.setCallBack(callBack);
	            // Photo items are never counted as required, whatever their must flag says, so
	            // they cannot block submit.
	            count--;

	            photo_item.updateUI(i + 1, formItem);

	            photo_item.setAdapter(new ImgBoxAdapter(this, pathList, 2, 9));

            }else if (formItem.getType() == FormItem.Type.RADIO.ordinal()+1) {

                SingleCheck_Item singlecheck = new SingleCheck_Item(this);
                layout.addView(singlecheck);
                viewList.add(singlecheck);
                singlecheck.setCallBack(callBack);
                singlecheck.updateUI(i + 1, formItem);
                if(formItem.getMust()==0) count--;


            }else if (formItem.getType() == FormItem.Type.TEXT.ordinal()+1) {

                EditText_Item editText = new EditText_Item(this);
                layout.addView(editText);
                viewList.add(editText);
                editText.setCallBack(callBack);
                editText.updateUI(i + 1, formItem);
                if(formItem.getMust()==0) count--;


            }else if (formItem.getType() == FormItem.Type.TIME.ordinal()+1) {

                TimePicker_Item timePicker = new TimePicker_Item(this);
                layout.addView(timePicker);
                viewList.add(timePicker);
                timePicker.setCallBack(callBack);
                timePicker.updateUI(i + 1, formItem);
                if(formItem.getMust()==0) count--;

            }
        }
        button = new Button(this);
	    button.setBackgroundResource(R.drawable.selector_button_standard_blue);
        // The button is added after the loop so it sits below the last item, sized at 176 by 44 dp
        // and converted to pixels.
        layout.addView(button, DensityUtil.dip2px(176),DensityUtil.dip2px(44));
        button.setText("提交");
        button.setTextColor(-1);
        button.setEnabled(false);
        button.setClickable(false);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)button.getLayoutParams();
        lp.gravity = Gravity.CENTER_HORIZONTAL;
	    lp.bottomMargin = DensityUtil.dip2px(12);
        button.setLayoutParams(lp);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing while required items remain. With no photos the receipt is
                // sent at once; otherwise uploadList is cleared so URLs from an earlier attempt
                // are not resent, and the photos are uploaded first.
                if (count == 0) {
	                if(pathList.size() == 0){
	                	ReceiptAdd();
	                }else{
		                uploadList.clear();
		                presenter.runPhotoAdd(pathList);

	                }

                }
            }
        });

           /*根据绑定类型预填用户信息*/
        progressbar.setProgress(0);
        // The bar was reset just above, dropping any progress reported while the items were built.
        // This pass pre-fills text items whose bind type names a user field: 1 real name, 2
        // department name, 3 phone, 4 getFunId, 7 sex, 8 nickname. Other bind types and empty
        // values leave the field untouched.
        for (int i = 0; i < list.size(); i++) {
            FormItem formItem = list.get(i);
            if ( formItem.getType() == FormItem.Type.TEXT.ordinal()+1) {

                // The cast relies on viewList index i holding the view built for item i.
                EditText_Item editText = (EditText_Item) viewList.get(i);
                if( formItem.getBindType() != 0)
                {
                    switch (formItem.getBindType())
                    {
                        case 1: if(!AccountManager.getUser().getRealName().equals("")){
                            editText.setBind(AccountManager.getUser().getRealName());
                        };break;
                        case 2: if(!AccountManager.getUser().getDepName().equals("")){
                            editText.setBind(AccountManager.getUser().getDepName());
                        };break;
                        case 3: if(!AccountManager.getUser().getPhoneNumber().equals("")){
                            editText.setBind(AccountManager.getUser().getPhoneNumber());
                        };break;
                        case 4: if(!AccountManager.getFunId().equals("")){
                            editText.setBind(AccountManager.getFunId());
                        };break;
                        case 7: if(!AccountManager.getUser().getSex().equals("")){
                            editText.setBind(AccountManager.getUser().getSex());
                        };break;
                        case 8: if(!AccountManager.getUser().getNickName().equals("")){
                            editText.setBind(AccountManager.getUser().getNickName());
                        };break;
                    }
                }

            }
        }

    }

    /**
     * 相关接口
     */
    public void ReceiptAdd() {

        // Builds one ReceiptItem per form item, with status 0 and both timestamps set to now; its
        // data comes from the view at the same index, read according to the view's concrete type.
        List<ReceiptItem> receiptlist = new ArrayList<ReceiptItem>();
        for (int i = 0; i < list.size(); i++) {
            ReceiptItem receiptItem = new ReceiptItem();
            receiptItem.setFormItemId(list.get(i).getFormItemId());
            receiptItem.setCreateTime(System.currentTimeMillis());
            receiptItem.setUpdateTime(System.currentTimeMillis());
            receiptItem.setStatus(0);
            String data = "";
            if (viewList.get(i) instanceof EditText_Item) {
                data = ((EditText_Item) viewList.get(i)).getData();

            } else if (viewList.get(i) instanceof SingleCheck_Item) {
                data = ((SingleCheck_Item) viewList.get(i)).getData();

            } else if (viewList.get(i) instanceof MutiCheck_Item) {
                data = ((MutiCheck_Item) viewList.get(i)).getData();

            } else if (viewList.get(i) instanceof DatePicker_Item) {
                data = ((DatePicker_Item) viewList.get(i)).getData();

            } else if (viewList.get(i) instanceof TimePicker_Item) {
                data = ((TimePicker_Item) viewList.get(i)).getData();

            }else if (viewList.get(i) instanceof Photo_Item) {
                // The photo answer is the JSON array of the uploaded URLs in uploadList, so it is
                // an empty array when no photos were picked.
                JSONArray jsonArray = new JSONArray();
                for( String url :uploadList){
                    jsonArray.add(url);
                }
                data = jsonArray.toJSONString();
                Log.v("gaohennnn",data);
            }
            receiptItem.setData(data);
            receiptlist.add(receiptItem);
        }

        // formId is the id read from the intent, even when the form itself came as a string.
        presenter.runReceiptAdd(formId, receiptlist);
    }

    @Override
    public void uploadListAdd(String url) {
        // Appends one uploaded URL; ReceiptAdd later serializes uploadList for the photo item.
        uploadList.add(url);
    }

    @Override
    public void gotoReceipt(Long mreceiptId) {
        Intent intent = new Intent(this,FormDetailActivity.class);
        intent.putExtra("receiptId", mreceiptId);
        startActivity(intent);
        // finish closes the fill screen, so Back from the receipt does not return to the submitted
        // form.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed picker result leaves the current photos unchanged.
        if(resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // Request 1 reads the picked list from ImgChooseActivity and request 2 from
            // ChoosedPicActivity. Both read the definition level through ImgChooseActivity and
            // rebuild the adapter on the new list.
            case 1:

                pathList = (ArrayList<String>) ImgChooseActivity.getResultPicList(data);
                defination = ImgChooseActivity.getResultDefinationLevel(data);

                photo_item.setAdapter(new ImgBoxAdapter(this, pathList, 2, 9));

                break;
            case 2:
                pathList = (ArrayList<String>) ChoosedPicActivity.getResultPicList(data);
                defination = ImgChooseActivity.getResultDefinationLevel(data);

                photo_item.setAdapter(new ImgBoxAdapter(this, pathList, 2, 9));
                break;
            default:
                break;
        }
    }

    /**
     * The intent carries only the two extras, so the caller sets the target activity. A null form
     * string makes onCreate fetch the form by id.
     */
    public static Intent createIntent(Long formId, String formStringWhenJump) {
        Intent intent = new Intent();
        intent.putExtra("formString", formStringWhenJump);
        intent.putExtra("formId", formId);
        return intent;
    }

    /**
     * 回调接口
     */
    public interface CallBack {

        /**
         * Implemented by callBack to move only the progress bar.
         */
        void onOptionalStateChange(boolean formItemFilled);

        /**
         * Implemented by callBack to adjust count, the bar and the submit button.
         */
        void onStateChange(boolean formItemFilled);
    }
}
