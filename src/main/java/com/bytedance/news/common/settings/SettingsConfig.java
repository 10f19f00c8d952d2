/*
 * Holds one string value, set only through Builder. The name given to setName becomes what
 * getValue returns.
 */
package com.bytedance.news.common.settings;

public class SettingsConfig {
    private SettingsData2 data;

    public String getValue() {
        return data.value;
    }

    private SettingsConfig(SettingsData2 data) {
        this.data = data;
    }

    public static class Builder {
        private String name;

        /**
         * Each build wraps a new data object, and an unset name gives a null value.
         */
        public SettingsConfig build(){
            SettingsData2 settingsData = new SettingsData2();
            settingsData.value = name;
            return new SettingsConfig(settingsData);
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }
    }

    private static class SettingsData2 {
        public String value;
    }
}
