// Stand-in for the TTNet retrofit fork: Header, one name/value pair.
package com.bytedance.retrofit2.z;

public final class b {
    private final String name;
    private final String value;

    public b(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /** Name. */
    public String a() {
        return name;
    }

    /** Value. */
    public String b() {
        return value;
    }

    @Override
    public String toString() {
        return name + ": " + value;
    }
}
