// Stand-in for the ByteDance common utility CollectionUtils (com.bytedance.common.utility.collection):
// isEmpty is true for a null or empty collection.
package com.bytedance.common.utility.collection;

import java.util.Collection;

public class CollectionUtils {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
