// Stand-in for TTNet's config-adapter base class; subclasses answer the BOE bypass host list.
package com.bytedance.ttnet.g;

public abstract class a {
    public String getBypassBOEJSON() {
        return null;
    }
}
