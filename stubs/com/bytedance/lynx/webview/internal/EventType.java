// Stand-in for the TTWebView SDK's event types (absent, no registry): the ones the callers report.
package com.bytedance.lynx.webview.internal;

public enum EventType {
    ADBLOCK_ENGINE_LOAD_RESULT,
    ADBLOCK_BLOCK_URL,
    ADBLOCK_BLOCK_DURATION,
    ADBLOCK_PARSE_RULES_FROM_SETTING,
    ADBLOCK_PARSE_RUST_RULES_FILES,
    ADBLOCK_PARSE_RUST_RULES
}
