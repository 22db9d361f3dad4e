/*
 * Stand-in for the Easemob chat SDK 2.x class EMChatOptions. The in-process chat has no roster,
 * invitations or acks, so those settings change nothing; the number of messages loaded per
 * conversation at login is kept.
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

    int numberOfMessagesLoaded = 20;

    public void setNumberOfMessagesLoaded(int count) {
        numberOfMessagesLoaded = count;
    }
}
