// Stand-in for the Toutiao share SDK (wttsharesdk): a text (field a).
package com.bytedance.wttsharesdk.entity;

public class TextEntity {
    public String a;
}
