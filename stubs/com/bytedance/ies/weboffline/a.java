// Stand-in for the web-offline SDK's engine (absent, no registry; obfuscated names as the callers
// use them: e = create for an offline root, r = url patterns, t = url filter, s = enable, v =
// intercept). It serves a url from the file of the same path under the root folder when the url
// matches a pattern and passes the filter; no package download or update.
package com.bytedance.ies.weboffline;

import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class a {
    private final File root;
    private List<Pattern> patterns = new ArrayList<>();
    private b filter;
    private boolean enabled;

    private a(File root) {
        this.root = root;
    }

    public static a e(String rootPath) {
        return new a(new File(rootPath.startsWith("file://") ? Uri.parse(rootPath).getPath() : rootPath));
    }

    public a r(List<Pattern> patterns) {
        this.patterns = patterns != null ? patterns : new ArrayList<Pattern>();
        return this;
    }

    public a t(b filter) {
        this.filter = filter;
        return this;
    }

    public a s(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public WebResourceResponse v(String url) {
        if (!enabled || url == null || (filter != null && !filter.a(url))) {
            return null;
        }
        boolean matched = false;
        for (Pattern pattern : patterns) {
            if (pattern.matcher(url).find()) {
                matched = true;
                break;
            }
        }
        String path = Uri.parse(url).getPath();
        if (!matched || path == null) {
            return null;
        }
        File file = new File(root, path);
        if (!file.isFile()) {
            return null;
        }
        try {
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
            return new WebResourceResponse(mime, "UTF-8", new FileInputStream(file));
        } catch (Exception e) {
            return null;
        }
    }
}
