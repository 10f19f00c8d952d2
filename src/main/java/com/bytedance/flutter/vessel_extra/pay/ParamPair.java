package com.bytedance.flutter.vessel_extra.pay;

/**
 * One name=value entry of the content whose signature a pay request carries.
 */
public class ParamPair {
    private final String name;
    private final String value;

    public ParamPair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
