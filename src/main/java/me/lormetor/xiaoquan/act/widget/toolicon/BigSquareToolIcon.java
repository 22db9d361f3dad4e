/*
 * Builds the big-square tool tile by inflating its layout into itself and showing the tool's icon
 * with rounded corners. It assigns only the icon, red dot and ripple views; the title, content and
 * divider fields stay unset.
 */
package me.lormetor.xiaoquan.act.widget.toolicon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.constants.SpKey;
import me.lormetor.xiaoquan.model.Service;
import me.lormetor.xiaoquan.util.ImageDisplayUtil;
import me.lormetor.xiaoquan.util.SpUtil;
import me.lormetor.xiaoquan.util.StringUtil;

public class BigSquareToolIcon extends BaseToolIcon {

    public BigSquareToolIcon(Context context,Service ti) {
        super(context,ti);
    }

    @Override
    protected void localCommonInition() {
        SpKey key = SpKey.TOOL_CLICKED_VERSION_
                .setAppend("" + toolInfo.getServiceId());
        long loacalVersion = SpUtil.loadLong(key, -1);

        // Inflating with this as the root attaches the layout to the tile, so the findViewById
        // calls below can find its views.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_bigtool_layout_item,this);

        mIcon = (ImageView) findViewById(R.id.icon);
        mRedot = (ImageView) findViewById(R.id.redot);
        ripple = (RelativeLayout)findViewById(R.id.ripple);


        //设置相应的数据
        if(!StringUtil.isBlank(toolInfo.getIcon())){
            ImageDisplayUtil.displayRound(mIcon,toolInfo.getIcon());
        }

        if(loacalVersion<toolInfo.getVersion()){
            mRedot.setVisibility(View.INVISIBLE);
        }else{
            mRedot.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void childSpecialTask() {
    }


}
