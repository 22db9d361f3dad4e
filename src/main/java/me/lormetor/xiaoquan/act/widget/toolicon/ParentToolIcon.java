/*
 * Base layout for a tool tile built from a Service. The constructor first runs the subclass's
 * inflate-and-bind step, then colors the title, wires the ripple view to the click listener and,
 * when the override flag is 0, runs the subclass's extra task. Each click goes to availableClick
 * or unavailableClick depending on the Service's available flag.
 */
package me.lormetor.xiaoquan.act.widget.toolicon;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.lormetor.xiaoquan.act.widget.DotGroup;
import me.lormetor.xiaoquan.model.Service;
import me.lormetor.xiaoquan.util.DensityUtil;

public abstract class ParentToolIcon extends RelativeLayout {

    protected Service toolInfo;

    protected ViewPager viewPager;

    protected int mScrnWidth = DensityUtil.getWidth(), mScrnHeight = DensityUtil.getHeight();

    protected ImageView mIcon, mRedot, mDivide,mDivideBottom ;
    protected TextView mTitle, mContent, mUnredMess;
    protected DotGroup dotGroup;
    protected String unReadCount = "0"; // 未读消息
    protected RelativeLayout ripple;

    /**
     * Availability is checked on every click, not once at build time.
     */
    View.OnClickListener onIconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isAvailable()) {
                availableClick();
            } else {
                unavailableClick();
            }
        }
    };

    public ParentToolIcon(Context context,Service ti) {
        super(context);
        this.toolInfo=ti;

        // This must run first: it inflates the layout and assigns mTitle and ripple, which the
        // next steps read.
        localCommonInition();
        //设置TitleColor
        try{
            // A bad color string or an unset mTitle throws here, and the catch lets construction
            // go on.
            mTitle.setTextColor(Color.parseColor(toolInfo.getColor()));
        }catch (Exception e){
            e.printStackTrace();
        }
        //点击监听
        if(ripple!=null){
            ripple.setOnClickListener(onIconClickListener);
        }
        //判断是否有自定义响应  0:否  1:是
        if(toolInfo.getOverrride()==0){
            childSpecialTask();
        }

    }

    /**
     * 是否可用
     * @return 可用为true
     */
    protected boolean isAvailable(){
        // Only 1 counts as available; any other value takes the unavailable path.
        return toolInfo.getAvailable() ==1;
    }


    /**
     * 可用的响应事件
     */
    protected abstract void availableClick();

    /**
     * 不可用的处理方式
     */
    protected abstract void unavailableClick();


    protected abstract void childSpecialTask();


    protected abstract void localCommonInition();


    public enum IconType {
        /**
         * 宽扁形
         */
        LONG_LINE,
        /**
         * 大方块
         */
        BIG_SQUARE,
        /**
         * 粗短型（头像、名字等都变小——类似红包类）
         */
        SMALL_LINE,
        /**
         * 新闻型
         */
        NEWS,
        /**
         * 主题型
         */
        TOPIC,
    }










}
