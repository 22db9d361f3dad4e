/*
 * Renders one answered question of a submitted form: the question name from a FormItem and the
 * answer from a ReceiptItem, shown either as up to three thumbnail images or as text. The
 * constructor inflates the row layout and caches its views once, so updateUI can be called on the
 * built view to fill it. The caller also decides whether the bottom divider is shown.
 */
package me.lormetor.xiaoquan.act.activity.tool.form.detial.item;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.model.FormItem;
import me.lormetor.xiaoquan.model.ReceiptItem;
import me.lormetor.xiaoquan.util.ImageDisplayUtil;
import me.lormetor.xiaoquan.util.JsonUtil;

public class Detail_Item extends FrameLayout {

    private TextView problem;
    private TextView answer;
    private ImageView divider;
    private LinearLayout layout;
    private ImageView image1;
    private ImageView image2;
    private ImageView image3;

    public Detail_Item(Context context) {
        super(context);
        inflate(this.getContext(), R.layout.layout_formdetial_one, this);
        problem = (TextView) findViewById(R.id.detail_formName);
        answer = (TextView) findViewById(R.id.detail_formAnswer);
        divider = (ImageView) findViewById(R.id.detail_formDivider);
        layout = (LinearLayout) findViewById(R.id.detial_formImageLayout);
        image1 = (ImageView) findViewById(R.id.detail_formImage1);
        image2 = (ImageView) findViewById(R.id.detail_formImage2);
        image3 = (ImageView) findViewById(R.id.detail_formImage3);
    }

    /**
     * 数据内容
     */
    public void updateUI(boolean image,FormItem formItem ,ReceiptItem receiptItem,boolean showDivider)
    {
        String name = formItem.getName();
        String data = receiptItem.getData();
        problem.setText(name);
        // In image mode the receipt data is read as a JSON array of image URLs, and the image row
        // replaces the text answer unless the array turns out to be empty.
        if(image) {

            layout.setVisibility(View.VISIBLE);
            answer.setVisibility(View.GONE);
            JSONArray jsonArray = JsonUtil.string2JArray(data);
            // Only the first three URLs are used. An array of five shows entries 0 to 2 and drops
            // the rest, while one or two entries fill image1, or image1 and image2.
            if(jsonArray.size()>=3)
            {
                String url1 = (String)jsonArray.getString(0);
                ImageDisplayUtil.displaySquareSmall(image1, url1);
                String url2 = (String)jsonArray.getString(1);
                ImageDisplayUtil.displaySquareSmall(image2, url2);
                String url3 = (String)jsonArray.getString(2);
                ImageDisplayUtil.displaySquareSmall(image3, url3);
            }
            else if(jsonArray.size() == 1)
            {
                String url1 = (String)jsonArray.getString(0);
                ImageDisplayUtil.displaySquareSmall(image1, url1);
            }
            else if(jsonArray.size() == 2)
            {
                String url1 = (String)jsonArray.getString(0);
                ImageDisplayUtil.displaySquareSmall(image1, url1);
                String url2 = (String)jsonArray.getString(1);
                ImageDisplayUtil.displaySquareSmall(image2, url2);
            }
            else
            {
                // With no URLs at all, the row falls back to the text view with a not-uploaded
                // message instead of showing an empty image row.
                layout.setVisibility(View.GONE);
                answer.setVisibility(View.VISIBLE);
                answer.setText("没有上传");
            }
        }else {
            layout.setVisibility(View.GONE);
            answer.setVisibility(View.VISIBLE);
            // Text mode uses getShowData rather than the raw data read above, and an empty string
            // is replaced by a not-filled placeholder.
            data = receiptItem.getShowData();
            if(data.equals(""))
            {
                data = "未填写";
            }
            answer.setText(data);
        }
        if (showDivider){
            divider.setVisibility(View.VISIBLE);
        }else{
            divider.setVisibility(View.GONE);
        }
    }


}
