/*
 * Empty marker interface for items handed to StorageListener.onItemAdded.
 */
package com.bytedance.services.storagemanager.api;

public interface StorageItem {
}
