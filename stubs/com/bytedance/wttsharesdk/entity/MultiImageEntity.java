// Stand-in for the Toutiao share SDK (wttsharesdk): images to post.
package com.bytedance.wttsharesdk.entity;

import android.net.Uri;

import java.util.ArrayList;

public class MultiImageEntity {
    public ArrayList<Uri> imageList;

    public void setImageList(ArrayList<Uri> list) {
        this.imageList = list;
    }
}
