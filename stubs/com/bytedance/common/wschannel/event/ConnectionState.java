// Stand-in for the WsChannel SDK: connection states; the ordinal is the "state" sent to listeners.
package com.bytedance.common.wschannel.event;

public enum ConnectionState {
    CONNECTION_UNKNOWN, CONNECTING, CONNECT_FAILED, CONNECT_CLOSED, CONNECTED
}
