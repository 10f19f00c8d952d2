package com.bytedance.ug.sdk.share.api.entity;

/**
 * Stages of a media download made for a share, reported through the content's event callback.
 */
public enum DownloadStatus {
    START, SUCCESS, FAILED, CANCELED
}
