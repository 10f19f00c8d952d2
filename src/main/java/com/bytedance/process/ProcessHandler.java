/*
 * Declares a named handler that receives a ProcessEnum value with an untyped list.
 */
package com.bytedance.process;

import com.bytedance.common.model.ProcessEnum;

import java.util.List;

public interface ProcessHandler {
    String getName();

    void handleProcess(ProcessEnum processEnum, List list);
}
