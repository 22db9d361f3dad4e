/*
 * Stand-in for the Easemob chat SDK 2.x class EMChatOptions. The in-process chat has no roster,
 * invitations, acks or paging from a database, so these settings change nothing.
 */
package com.easemob.chat;

public class EMChatOptions {
    public void setAcceptInvitationAlways(boolean value) {
    }

    public void setUseRoster(boolean value) {
    }

    public void setRequireAck(boolean value) {
    }

    public void setRequireDeliveryAck(boolean value) {
    }

    public void setNumberOfMessagesLoaded(int count) {
    }
}
