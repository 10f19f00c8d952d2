// Stand-in for the legacy settings store of the ByteDance settings SDK. It holds no values, so a
// migration from it finds no key.
package com.bytedance.legacy.settings;

public class LegacySettings {
}
