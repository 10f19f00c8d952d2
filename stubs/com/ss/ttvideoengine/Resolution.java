// Stand-in for the video engine SDK's resolution levels (absent, no registry).
package com.ss.ttvideoengine;

public enum Resolution {
    Standard, High, SuperHigh, ExtremelyHigh, FourK
}
