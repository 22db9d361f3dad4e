/*
 * Stand-in for the Easemob chat SDK 2.x class MessageBody: the common type of message bodies.
 */
package com.easemob.chat;

public abstract class MessageBody {
}
