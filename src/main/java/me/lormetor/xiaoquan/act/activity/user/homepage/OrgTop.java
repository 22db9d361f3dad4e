/*
 * Header row for an organization's homepage. The constructors inflate the layout and look up its
 * views. updateUI fills them from a User, loads the head and background images, and wires taps on
 * those images to the listener's onChangeHead and onChangeBack. initSecondUI must have supplied a
 * listener before either image is tapped, since the handlers call it without a check. The contact
 * line either dials the number or shows a toast.
 */
package me.lormetor.xiaoquan.act.activity.user.homepage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.model.dbmodel.User;
import me.lormetor.xiaoquan.util.ImageDisplayUtil;

public class OrgTop extends RelativeLayout
{
    private ImageView ivHead,ivBackground,ivSex;
    private TextView  tvName,tvContact,tvIntroduce,tvGongGao1,tvGongGao2;

    private User personData = new User();
    private IOperateListener operateListener;

    public OrgTop(Context context)
    {
        super(context);
        initUI();
    }

    public OrgTop(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initUI();
    }

    public void initUI()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_orgpage_toppanel, this);
        ivHead = (ImageView) findViewById(R.id.ivHead);
        ivBackground = (ImageView) findViewById(R.id.ivBackground);
        ivSex = (ImageView) findViewById(R.id.ivSex);
        tvName = (TextView) findViewById(R.id.tvName);
        tvContact = (TextView) findViewById(R.id.tvContact);
        tvIntroduce = (TextView) findViewById(R.id.tvIntroduce);
        tvGongGao1 = (TextView) findViewById(R.id.tvGongGao1);
        tvGongGao2 = (TextView) findViewById(R.id.tvGongGao2);
    }

    public void initSecondUI(IOperateListener listener){
        this.operateListener = listener;
    }

    public void updateUI(final User user)
    {
        this.personData = user;
        // Both image getters are dereferenced directly, so the user must carry head and background
        // image objects.
        ImageDisplayUtil.displayCircle(ivHead, personData.getThumbHeadImage().getImageUrl());
        ImageDisplayUtil.displaySquareTransparent(ivBackground, personData.getBackgroundImage().getImageUrl());
        ivBackground.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                operateListener.onChangeBack();
            }
        });
        ivHead.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                operateListener.onChangeHead();
            }
        });
        tvName.setText(personData.getShowName());
        // Organizations always get the same identity icon, whatever the user data says.
        ivSex.setImageResource(R.drawable.icon_identity_org);

        // Calls length on the number, so it must be non-null here; a number made only of spaces
        // passes this test and is displayed, yet the tap handler below treats it as missing.
        if(user.getPhoneNumber().length() > 0){
            tvContact.setText("联系方式  "+user.getPhoneNumber());
        }else{
            tvContact.setText("联系方式  暂无");
        }
        tvContact.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(user.getPhoneNumber() == null || user.getPhoneNumber().trim().equals("")){
                    Toast.makeText(getContext(),"该组织暂时没有电话号码",Toast.LENGTH_SHORT).show();
                }else{
                    // ACTION_CALL places the call directly instead of opening the dialer, which on
                    // Android needs the CALL_PHONE permission or startActivity throws a
                    // SecurityException.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+user.getPhoneNumber()));
                    getContext().startActivity(intent);
                }
            }
        });
        // The intro must be non-null too; an empty one shows the fallback text.
        if(user.getIntro().length() > 0){
            tvIntroduce.setText("组织介绍 : "+user.getIntro());
        }else{
            tvIntroduce.setText("组织介绍 : 暂无");
        }
    }
}
