/*
 * Builds Easemob chat messages for a single user or a group and either sends them or stores them
 * locally. Text messages carry the Ext object as JSON under the "extDo" attribute. A successful
 * send also uploads a chat-send action record through DataUploadUtil. All exceptions are caught
 * and printed, so callers get no failure signal.
 */
package me.lormetor.xiaoquan.util;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;

import java.io.File;

import me.lormetor.xiaoquan.component.dataupload.ActionDataFactory;
import me.lormetor.xiaoquan.component.dataupload.DataUploadUtil;
import me.lormetor.xiaoquan.model.Ext;

public class IMUtil {
    /**
     * toId is turned into a string and used as the receiver; if isGroupMsg is false, the SDK's
     * default single-chat type is kept.
     */
    public static void sendTxtMsg(final long toId, final String text, final Ext ext, final boolean isGroupMsg) {
        try {
            // 创建一条文本消息
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
            if(isGroupMsg){
                message.setChatType(EMMessage.ChatType.GroupChat);
            }
            TextMessageBody txtBody = new TextMessageBody(text);
            message.addBody(txtBody);
            // Receivers read the "extDo" attribute back as JSON, so this key has to match on both
            // ends.
            message.setAttribute("extDo",JsonUtil.Object2Json(ext));
            message.setReceipt(""+toId);
            EMChatManager.getInstance().sendMessage(message);
            // Runs only if sendMessage returned without throwing; any earlier exception skips the
            // upload.
            DataUploadUtil.uploadData(ActionDataFactory.createChatMsgSend());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same message as sendTxtMsg but passes it to importMessage, so it goes only into
     * the local conversation store and no send record is uploaded.
     */
    public static void saveTxtMsg(final long toId, final String text, final Ext ext, final boolean isGroupMsg) {
        try {
            // 创建一条文本消息
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
            if(isGroupMsg){
                message.setChatType(EMMessage.ChatType.GroupChat);
            }
            TextMessageBody txtBody = new TextMessageBody(text);
            message.addBody(txtBody);
            message.setAttribute("extDo",JsonUtil.Object2Json(ext));
            message.setReceipt(""+toId);
            EMChatManager.getInstance().importMessage(message,true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the text helpers, this attaches no "extDo" attribute; filePath must point to the
     * image file to send.
     */
    public static void sendPicture(final String filePath, long toChatID, boolean isGroupMsg) {
        try {
            // 创建一条图片消息
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
            //如果是群聊，设置chattype,默认是单聊
            if(isGroupMsg){
                message.setChatType(EMMessage.ChatType.GroupChat);
            }
            ImageMessageBody body = new ImageMessageBody(new File(filePath));
            message.addBody(body);
            message.setReceipt("" + toChatID);
            EMChatManager.getInstance().sendMessage(message);
            DataUploadUtil.uploadData(ActionDataFactory.createChatMsgSend());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
