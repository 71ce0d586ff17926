/*
 * JToT_2.isBidding treats C2S and S2S alike and WTF as not bidding.
 */
package com.utils;

/**
 * WTF is a plain waterfall request, C2S a client-to-server bid and S2S a server-to-server bid.
 */
public enum AdsBidType {
    WTF, C2S, S2S
}
