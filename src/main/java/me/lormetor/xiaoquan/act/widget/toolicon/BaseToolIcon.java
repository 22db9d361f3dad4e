/*
 * Supplies the click handling that the tool tiles share. Both click paths save the tool's current
 * version under a key built from its service id, hide the red dot and post an
 * UnreadCountUpdateEvent on the Otto bus. The available path also shows the help text when the
 * version has changed since the last click, uploads a click statistic and passes the tool's doUrl
 * to ListenerFactory.smartMthod.
 */
package me.lormetor.xiaoquan.act.widget.toolicon;

import android.content.Context;
import android.view.View;

import me.lormetor.xiaoquan.AppManager;
import me.lormetor.xiaoquan.act.event.UnreadCountUpdateEvent;
import me.lormetor.xiaoquan.act.listener.ListenerFactory;
import me.lormetor.xiaoquan.component.dataupload.ActionDataFactory;
import me.lormetor.xiaoquan.component.dataupload.DataUploadUtil;
import me.lormetor.xiaoquan.constants.SpKey;
import me.lormetor.xiaoquan.model.Service;
import me.lormetor.xiaoquan.util.DoUtil;
import me.lormetor.xiaoquan.util.SpUtil;

public abstract class BaseToolIcon extends ParentToolIcon {

    public BaseToolIcon(Context context, Service ti) {
        super(context, ti);
    }

    @Override
    protected void childSpecialTask() {
    }

    /**
     * 不可用的处理方式
     */
    @Override
    protected void unavailableClick() {
        //记录点击操作,将点击状况保存至本地存储
        SpKey key = SpKey.TOOL_CLICKED_VERSION_
                .setAppend("" + toolInfo.getServiceId());
        // The version is stored even when the tool is unavailable, so the next build of the tile
        // finds stored equal to current and leaves the red dot hidden.
        SpUtil.saveLong(key, toolInfo.getVersion());

        mRedot.setVisibility(View.INVISIBLE);

        DoUtil.showToast(getContext(),toolInfo.getError());

        AppManager.getOtto().post(new UnreadCountUpdateEvent());

    }

    /**
     * 可用的处理方式
     */
    @Override
    protected void availableClick() {
        //记录点击操作,将点击状况保存至本地存储
        SpKey key = SpKey.TOOL_CLICKED_VERSION_
                .setAppend("" + toolInfo.getServiceId());
        // This is read before the save below, so the comparison sees the previous click, with -1
        // meaning never clicked. With stored 3 and version 5 the help toast shows; with -1 it does
        // not, so a first click shows no toast.
        long loacalVersion = SpUtil.loadLong(key, -1);

        //如果版本号大于当前版本号,那么说有更新,通过吐丝的方式提示一下
        if(toolInfo.getServiceId().longValue()!=0&&loacalVersion<toolInfo.getVersion()&&loacalVersion!=-1){
            DoUtil.showToast(getContext(),toolInfo.getHelp());
        }

        SpUtil.saveLong(key, toolInfo.getVersion());

        mRedot.setVisibility(View.INVISIBLE);

        AppManager.getOtto().post(new UnreadCountUpdateEvent());

        //发布统计
        DataUploadUtil.uploadData(ActionDataFactory.createSeviceClick(toolInfo.getServiceId().intValue()));

        //便捷跳转
        ListenerFactory.smartMthod(getContext(), toolInfo.getDoUrl());

    }

    public void hideDivide(){
        mDivide.setVisibility(View.GONE);
    }

    public void showDividerBottom(){
        mDivideBottom.setVisibility(View.VISIBLE);
    }


}
