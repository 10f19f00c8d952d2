// Stand-in for the video cloud SDK (absent, no registry): interface shape named by callers; no members are called.
package com.bytedance.vcloud.networkpredictor;

public interface SpeedSample {
}
