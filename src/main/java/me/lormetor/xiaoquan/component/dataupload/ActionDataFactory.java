/*
 * Static builders for each tracked statistics event. Each one names the action and stamps a "time"
 * property with System.currentTimeMillis() as a decimal string. Numeric ids and durations are
 * turned into strings with "" + value.
 */
package me.lormetor.xiaoquan.component.dataupload;

public class ActionDataFactory {
    //打开app次数 + time
    public static ActionData createOpenApp(){
        return new ActionData().setAction("app_open").addParam("time", "" + System.currentTimeMillis());
    }

    //模块停留时间
    public static ActionData createModuleStayTime(int moduleId,long stayTime){
        // Duration is recorded exactly as the caller passes it; this method applies no unit
        // conversion.
        return new ActionData().setAction("module_time")
                .addParam("id", "" + moduleId)
                .addParam("duration", "" + stayTime)
                .addParam("time", "" + System.currentTimeMillis());
    }

    //广场单个模块停留时间
    public static ActionData createSquareModuleStayTime(int moduleId,long stayTime){
        return new ActionData().setAction("square_module_time")
                .addParam("id", "" + moduleId)
                .addParam("duration", "" + stayTime)
                .addParam("time", "" + System.currentTimeMillis());
    }

    //服务点击量
    public static ActionData createSeviceClick(int platserviceId){
        return new ActionData().setAction("sevice_click")
                .addParam("id", "" + platserviceId)
                .addParam("time", "" + System.currentTimeMillis());
    }

    //聊天消息发送量
    public static ActionData createChatMsgSend(){
        return new ActionData().setAction("chat_msg_send")
                .addParam("time", "" + System.currentTimeMillis());
    }
}
