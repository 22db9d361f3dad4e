/*
 * Header of a form detail page: it shows the form's name and creation time, and wires a message
 * button and a call button to the form's creator. The buttons do nothing until updateUI runs,
 * since the click listeners are attached there and capture the passed Form. Calling updateUI again
 * replaces both listeners with ones bound to the new form.
 */
package me.lormetor.xiaoquan.act.activity.tool.form.detial.item;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.listener.ListenerFactory_Chat;
import me.lormetor.xiaoquan.model.Form;
import me.lormetor.xiaoquan.util.TimeUtil;

public class TopBar_Item extends FrameLayout {

    private TextView serviceName;
    private TextView serviceTime;
    private ImageView message;
    private ImageView call;

    public TopBar_Item(Context context) {
        super(context);
        init();
    }

    private void init() {
        inflate(this.getContext(), R.layout.layout_formdetial_top, this);
        serviceName = (TextView) findViewById(R.id.ReceiptName);
        serviceTime = (TextView) findViewById(R.id.ReceiptApplyTime);
        message  = (ImageView) findViewById(R.id.detail_message);
        call = (ImageView) findViewById(R.id.detail_call);
    }

    public void updateUI(Form form){
        serviceName.setText(form.getName());
        serviceTime.setText(TimeUtil.longToyyyyMMddHHmm2(form.getCreateTime()));
        //给信息和电话打点
        message.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开聊天对话框。userId为form中发出人的userId
                if(form.getCreator()!=null) ListenerFactory_Chat.jumpSingleChat(getContext(),form.getCreator().getUserId());
            }
        });
        // Like the chat button, this checks whether the creator is null; the phone number
        // must also be non-null.
        call.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开拨号对话框。电话为form中发出人的电话
                if(form.getCreator()==null || form.getCreator().getPhoneNumber().equals(""))
                {
                    Toast.makeText(getContext(),"该组织未留电话",Toast.LENGTH_SHORT).show();
                }
                else {
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // places the call, so no call permission is needed.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + "" + form.getCreator().getPhoneNumber());
                    intent.setData(data);
                    getContext().startActivity(intent);
                }

            }
        });
    }
}
