// Stand-in for the Toutiao share SDK (wttsharesdk): the share helper; a(object) returns 0 when
// the post was handed to Toutiao, another code when it could not be.
package com.bytedance.wttsharesdk;

public interface b {
    int a(ToutiaoShareObject object);
}
