/*
 * Single-method listener that receives an added StorageItem through onItemAdded.
 */
package com.bytedance.services.storagemanager.api;

public interface StorageListener {
   void onItemAdded(StorageItem item);
}
