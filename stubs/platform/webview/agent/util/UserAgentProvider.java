// Stand-in for the web-view agent SDK's user-agent builder (platform.webview.agent.util.UserAgentProvider):
// answers the system WebView's default user agent, with the given suffix appended when there is one.
package platform.webview.agent.util;

import android.content.Context;
import android.webkit.WebSettings;

public class UserAgentProvider {
    public static String getUserAgent(Context context, String suffix) {
        String ua;
        try {
            ua = WebSettings.getDefaultUserAgent(context);
        } catch (RuntimeException e) {
            ua = System.getProperty("http.agent");
        }
        if (ua == null) {
            ua = "";
        }
        return suffix == null || suffix.isEmpty() ? ua : ua + " " + suffix;
    }
}
