/*
 * Fixed option values for the chat SDK, each a constant. HXHelper.onInit reads the invitation,
 * roster and acknowledgement getters, which all return false; sandbox, debug and speaker return
 * true.
 */
package me.lormetor.xiaoquan.component.imim;

public class HXSetting {

    public static boolean getAcceptInvitationAlways(){
        return false;
    }

    public static boolean getRequireReadAck(){
        return false;
    }

    public static boolean getRequireDeliveryAck(){
        return false;
    }

    //是否在沙盒模式
    public static boolean isSandboxMode(){
        return true;
    }
    
    public static boolean getUseHXRoster(){
        return false;
    }
    
    
    /**
     * 是否为调试模式
     */
	public static boolean isDebugMode() {
		return true;
	}

    /**
     * 默认开启扬声器
     */
    public static boolean isSpeaker(){
        return true;
    }

}
