package app.deviceinfo;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ConfigBase {

    protected String appId;
    protected String channel;
    protected String packageName;
    protected String tag;
    protected String subChannel;
    protected String sdk;
    protected String model;
    protected String vendor;
    protected String license;
    protected int initStatus;
    protected int logLevel;
    protected int cacheTimeout;
    protected Map<String, String> headers;
    protected Map<String, String> extras;

    public static abstract class ConfigBuilder<T extends ConfigBase.Configurable>
            extends ConfigBase
            implements ConfigBase.Configurable
    {
        public ConfigBuilder(String appId, String license) {
            this(appId, license, 99999);
        }

        public ConfigBuilder(String appId, String license, int cacheTimeout) {
            this.appId = appId;
            this.license = license;
            this.cacheTimeout = cacheTimeout;

            if (TextUtils.isEmpty(appId) || "0".equals(appId) || TextUtils.isEmpty(license)) {
                throw new IllegalArgumentException("appID or license must be set.");
            }
        }

        public T setInitStatus(int initStatus) {
            this.initStatus = initStatus;
            return (T)this;
        }

        public T setPackageName(String packageName) {
            this.packageName = packageName;
            return (T)this;
        }

        public T setChannel(String channel) {
            this.channel = channel;
            return (T)this;
        }

        public T setSubChannel(String subChannel) {
            this.subChannel = subChannel;
            return (T)this;
        }

        public T setSdk(String sdk) {
            this.sdk = sdk;
            return (T)this;
        }

        public T putExtra(String name, String value) {
            extras.put(name, value);
            return (T)this;
        }

        protected ConfigBase validate() {
            if (initStatus == -1) {
                throw new IllegalArgumentException("MSConfig init error");
            }
            return this;
        }
    }

    public interface Configurable
    {
    }

    protected ConfigBase() {
        this.appId = "";
        this.channel = "";
        this.packageName = "";
        this.tag = "";
        this.subChannel = "";
        this.sdk = "";
        this.model = "";
        this.vendor = "";
        this.license = "";
        this.initStatus = -1;
        this.logLevel = -1;
        this.cacheTimeout = 99999;
        this.headers = new HashMap<>();
        this.extras = new HashMap<>();
    }

    String asTrimmedString(Object o) {
        return (o != null && o instanceof String ? ((String) o).trim() : "");
    }
}
