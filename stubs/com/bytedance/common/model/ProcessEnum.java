// Stand-in for the ByteDance common library's process kind enum (com.bytedance.common.model.ProcessEnum).
// Only named as a parameter type by com.bytedance.process.ProcessHandler; the callers use no constant.
package com.bytedance.common.model;

public enum ProcessEnum {
}
