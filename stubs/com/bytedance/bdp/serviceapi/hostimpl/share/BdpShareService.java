// Stand-in for the mini-app platform's share service interface (type only).
package com.bytedance.bdp.serviceapi.hostimpl.share;

public interface BdpShareService {
}
