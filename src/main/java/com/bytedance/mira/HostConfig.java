package com.bytedance.mira;

/**
 * Host-side switches that the framework reads through MiraRegistry.getHostListener().
 */
public interface HostConfig {
    boolean isShareResources();

    boolean isDeleteNativeLib();

    /**
     * True when plugins are checked against the bundled certificate asset instead of the host's
     * own signatures.
     */
    boolean useSpecifiedCert();
}
