/*
 * Builds the wide tool tile. It inflates its layout into itself, binds the icon, title, content,
 * red dot, divider and ripple views, fills them from the Service, and decides the red dot from the
 * version saved at the last click.
 */
package me.lormetor.xiaoquan.act.widget.toolicon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.constants.SpKey;
import me.lormetor.xiaoquan.model.Service;
import me.lormetor.xiaoquan.util.ImageDisplayUtil;
import me.lormetor.xiaoquan.util.SpUtil;
import me.lormetor.xiaoquan.util.StringUtil;

public class LongLineToolIcon extends BaseToolIcon {

    public LongLineToolIcon(Context context,Service ti) {
        super(context,ti);
    }

    @Override
    protected void localCommonInition() {
        //数据校验:是否有点击痕迹而且版本号相对服务器是最新,那么不小红点,否则给出小红点
        SpKey key = SpKey.TOOL_CLICKED_VERSION_
                .setAppend("" + toolInfo.getServiceId());
        // -1 is the default for a tool that was never clicked.
        long loacalVersion = SpUtil.loadLong(key, -1);

        LayoutInflater.from(getContext()).inflate(R.layout.item_toolicon_longline,this);

        mIcon = (ImageView) findViewById(R.id.icon);
        mTitle = (TextView)findViewById(R.id.title);
        mContent = (TextView)findViewById(R.id.content);


        mIcon = (ImageView)findViewById(R.id.icon);
        mRedot = (ImageView)findViewById(R.id.redot);
        mDivide = (ImageView)findViewById(R.id.divide);
        ripple = (RelativeLayout)findViewById(R.id.ripple);


        //设置相应的数据
        if(!StringUtil.isBlank(toolInfo.getIcon())){
            // The icon is drawn as a circle, unlike the rounded icon of the big-square tile.
            ImageDisplayUtil.displayCircle(mIcon,toolInfo.getIcon());
        }

        mTitle.setText(toolInfo.getName());
        mContent.setText(toolInfo.getText());

        // The dot shows only for a tool clicked before whose version has grown since then: stored
        // 2 with version 4 shows it, while stored 4 or never clicked (-1) hides it.
        if(loacalVersion<toolInfo.getVersion()&&loacalVersion!=-1){
            mRedot.setVisibility(View.VISIBLE);
        }else{
            mRedot.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void childSpecialTask() {
    }



}
