/*
 * Builds the news-style tool tile in the same way as the wide tile, but from the news item layout.
 * It binds the icon, title, content, red dot, divider and ripple views, fills them from the
 * Service, and sets the red dot from the stored click version.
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

public class NewsToolIcon extends BaseToolIcon {

    public NewsToolIcon(Context context, Service ti) {
        super(context, ti);
    }

    @Override
    protected void localCommonInition() {
        //数据校验:是否有点击痕迹而且版本号相对服务器是最新,那么不小红点,否则给出小红点
        SpKey key = SpKey.TOOL_CLICKED_VERSION_
                .setAppend("" + toolInfo.getServiceId());
        long loacalVersion = SpUtil.loadLong(key, -1);

        // Views are looked up only after this inflate attaches the layout to the tile.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_news_item,this);

        mIcon = (ImageView) findViewById(R.id.icon);
        mTitle = (TextView)findViewById(R.id.title);
        mContent = (TextView)findViewById(R.id.content);

        mRedot = (ImageView)findViewById(R.id.redot);
        mDivide = (ImageView)findViewById(R.id.divide);
        ripple = (RelativeLayout)findViewById(R.id.ripple);

        //设置相应的数据
        if(!StringUtil.isBlank(toolInfo.getIcon())){
            ImageDisplayUtil.displayCircle(mIcon,toolInfo.getIcon());
        }

        mTitle.setText(toolInfo.getName());
        mContent.setText(toolInfo.getText());

        // A tool never clicked (-1) gets no dot. A dot appears only when the server version is
        // newer than the one saved at the last click, for example stored 1 with version 2.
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
