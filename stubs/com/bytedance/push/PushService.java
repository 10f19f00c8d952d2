// Stand-in for the push SDK's service (com.bytedance.push.PushService); PushServiceHolder only creates it.
package com.bytedance.push;

import com.bytedance.push.interfaces.PushServiceApi;

public class PushService implements PushServiceApi {
}
