/*
 * Base result callback whose onResult is empty; subclasses override it to receive success tags.
 */
package com.bytedance.services.apm.api;

import java.util.List;

public class ApmCallback {
   public void onResult(List<String> successTags) {
   }
}
