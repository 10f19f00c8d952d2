// Stand-in for the push SDK's service interface (com.bytedance.push.interfaces.PushServiceApi);
// its built callers use no member of it.
package com.bytedance.push.interfaces;

public interface PushServiceApi {
}
