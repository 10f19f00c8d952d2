package com.bytedance.ug.sdk.share.api.entity;

/**
 * What a share carries. ALL lets the channel choose from the filled fields: a target URL makes a
 * web page, else an image, else text.
 */
public enum ShareContentType {
    ALL, TEXT, IMAGE, VIDEO, H5, FILE, AUDIO, IMAGE_TEXT, MINI_PROGRAM
}
