package me.lormetor.xiaoquan.network;

/**
 * PB requests are sent before a user token exists; TK requests carry the signed-in account's token.
 */
public enum EncryptType {
    PB, TK
}
