/*
 * Builds the short, compact tool tile. It inflates its layout into itself, binds the icon, title,
 * content, red dot, both dividers and ripple, fills them from the Service, hides the bottom
 * divider and sets the red dot from the stored click version.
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

public class ShortLineToolIcon extends BaseToolIcon {

    public ShortLineToolIcon(Context context, Service ti) {
        super(context, ti);
    }

    @Override
    protected void localCommonInition() {
        //数据校验:是否有点击痕迹而且版本号相对服务器是最新,那么不小红点,否则给出小红点
        SpKey key = SpKey.TOOL_CLICKED_VERSION_
                .setAppend("" + toolInfo.getServiceId());
        long loacalVersion = SpUtil.loadLong(key, -1);

        LayoutInflater.from(getContext()).inflate(R.layout.item_toolicon_smallline,this);

        mIcon = (ImageView) findViewById(R.id.icon);
        mTitle = (TextView)findViewById(R.id.title);
        mContent = (TextView)findViewById(R.id.content);

        mIcon = (ImageView)findViewById(R.id.icon);
        mRedot = (ImageView)findViewById(R.id.redot);
        mDivide = (ImageView)findViewById(R.id.divide);
        mDivideBottom = (ImageView)findViewById(R.id.divideBottom);
        ripple = (RelativeLayout)findViewById(R.id.ripple);

        //设置相应的数据
        if(!StringUtil.isBlank(toolInfo.getIcon())){
            ImageDisplayUtil.displayCircle(mIcon,toolInfo.getIcon());
        }

        mTitle.setText(toolInfo.getName());
        mContent.setText(toolInfo.getText());
        // The bottom divider starts hidden; showDividerBottom in BaseToolIcon makes it visible
        // again.
        mDivideBottom.setVisibility(GONE);

        // This adds a non-zero service id to the usual test, matching the help-toast condition in
        // availableClick. With id 7, stored 2 and version 3 the dot shows; with id 0 it never
        // shows.
        if(toolInfo.getServiceId().longValue()!=0&&loacalVersion<toolInfo.getVersion()&&loacalVersion!=-1){
            mRedot.setVisibility(View.VISIBLE);
        }else{
            mRedot.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void childSpecialTask() {
    }



}
