/*
 * Runs the start command against a calls file and checks what it prints. Each line of the file
 * names a channel and a method, and the printed transcript shows every call after "> " and its
 * answer after "< " on the next line, then a final "end" line.
 */
package com.bytedance.eark.helper.start;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartAppTest {
    /** The start command reaches a plugin that MainActivity registered through GeneratedPluginRegistrant. */
    @Test
    public void callsFileReachesMainActivityChannels() throws Exception {
        File calls = File.createTempFile("calls", ".txt");
        Files.write(calls.toPath(), "xg_orientation getDeviceOrientation\nxg_orientation noSuchMethod\n".getBytes());
        System.setProperty("calls", calls.getPath());
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            new StartApp().start();
        } finally {
            // These steps sit in finally so that stdout is given back and the calls property is
            // removed even when start throws, and later tests in the same JVM neither print into
            // the buffer nor read this file.
            System.setOut(stdout);
            System.clearProperty("calls");
        }
        String text = printed.toString();
        assertTrue(text, text.contains("started com.bytedance.eark.helper.ui.MainActivity"));
        assertTrue(text, text.contains("> xg_orientation getDeviceOrientation\n< success 0\n"));
        assertTrue(text, text.contains("> xg_orientation noSuchMethod\n< not implemented\n"));
        assertTrue(text, text.endsWith("end\n"));
    }
}
