/*
 * Two checks on the preload cache: PreloadManager.getInstance must return a manager whose context
 * is the one from the config set just before it, and SourceData must fall back to text/html and
 * UTF-8 for a header it cannot parse.
 */
package com.bytedance.news.preload.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreloadCacheTest {

    @Test
    public void managerIsBuiltFromTheConfigTheHostSets() {
        Context app = RuntimeEnvironment.getApplication();
        PreloadManager.setConfig(new PreloadManager.PreloadConfig(app) {
            @Override
            public PreloadManager.PreloadDelegate getDelegate() {
                return null;
            }
        });

        PreloadManager manager = PreloadManager.getInstance();

        assertNotNull(manager);
        assertEquals(app, manager.getContext());
    }

    @Test
    public void contentTypeThatDoesNotParseFallsBackToHtml() {
        // The first argument is a JSON object of headers, and "not a type" is the Content-Type
        // that cannot be parsed.
        SourceData data = new SourceData("{\"Content-Type\":\"not a type\"}", null, null);

        assertEquals("text/html", data.getMimeType());
        assertEquals("UTF-8", data.getCharsetName());
    }
}
