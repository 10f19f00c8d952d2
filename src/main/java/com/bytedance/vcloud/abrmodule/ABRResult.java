/*
 * Wraps a list of AbrLevel entries and offers its size and indexed access.
 */
package com.bytedance.vcloud.abrmodule;

import java.util.ArrayList;
import java.util.List;

public class ABRResult {
    private List<AbrLevel> items = new ArrayList<>();

    public int getCount() {
        return this.items.size();
    }

    /**
     * Delegates to List.get, so an index outside 0 to getCount()-1 throws
     * IndexOutOfBoundsException.
     */
    public AbrLevel getItem(int index) {
        return this.items.get(index);
    }
}
