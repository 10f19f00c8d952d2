/*
 * Extracts an SDK-specific native converter binary from the app's assets and runs it through `sh
 * -c` to build and merge ART profiles for a secondary dex file.
 * `ProfileChoreographer.prepareCompilation` drives the flow. It loads the dex and lists its
 * classes as type descriptors in a `.list` file. It then runs the binary to turn that list into an
 * intermediate profile and merges the result into the reference profile whose path
 * `getSecondaryProfile` picks by SDK level. On releases after O, the current profile is merged
 * into the reference as well. The static `sInited` flag caches a successful `install`, and merges
 * are serialized under class locks.
 */
package com.bytedance.common.jato.dex;

import android.content.Context;
import android.os.Build;
import android.system.Os;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.bytedance.common.jato.Jato;

import dalvik.system.DexFile;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;

@Keep
public class DexImageLoader {
    /**
     * Name passed to `Context.getDir`; the same directory holds the extracted binary and the
     * `.plist` dumps.
     */
    private static final String LOADER_DIR_NAME = "image_loader";
    private static final String BINARY_NAME = "converter";

    /**
     * Exit codes of the converter as read by `mergeProfiles`; only COMPILE (0) and
     * SKIP_COMPILATION (1) count as a successful merge.
     */
    private static final int BIN_RETURN_CODE_COMPILE = 0;
    private static final int BIN_RETURN_CODE_SKIP_COMPILATION = 1;
    private static final int BIN_RETURN_CODE_BAD_PROFILES = 2;
    private static final int BIN_RETURN_CODE_ERROR_IO = 3;
    private static final int BIN_RETURN_CODE_ERROR_LOCKING = 4;
    public static final String VERSION_2 = "1";

    /**
     * Becomes true only after `install` has confirmed the binary exists and is never reset, so
     * later calls skip extraction and chmod entirely.
     */
    private static boolean sInited = false;

    /**
     * Returns false for directories and missing paths, otherwise the result of `File.delete`.
     */
    public static boolean deleteFile(File file) {
        if (file.isFile() && file.exists())
            return file.delete();
        return false;
    }

    /**
     * Creates the parent directory with a single-level `mkdir`, and only when neither the file nor
     * the directory exists. Returns true if the file was newly created and false if it already
     * existed; `mergeProfiles` ignores this result.
     */
    private static boolean ensureSecondaryProfile(File profileFile) throws IOException {
        File profileDir = new File(profileFile.getParent());
        if (!profileFile.exists() && !profileDir.exists() && !profileDir.mkdir())
            throw new IOException("Could not create the profile directory: " + profileFile);
        return profileFile.createNewFile();
    }

    /**
     * Copies the asset in 1024-byte chunks and returns the absolute output path, or null if
     * opening, reading, writing or closing throws. A failed close returns null even after a full
     * copy.
     */
    public static String extractAssetsFile(Context context, String assetsPath, File extractPath) {
        InputStream in = null;
        FileOutputStream fos = null;
        try {
            in = context.getAssets().open(assetsPath);
            fos = new FileOutputStream(extractPath);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = in.read(buffer)) > 0) {
                fos.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (fos != null)
                    fos.close();
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return extractPath.getAbsolutePath();
    }

    /**
     * A null array yields null, and an array containing any null entry is returned unchanged
     * without calling native code. Only fully non-null arrays reach `DexTricksNativeHolder`.
     */
    public static String[] getCompileOptions(String[] whitelist) {
        if (whitelist == null)
            return null;
        for (int i = 0; i < whitelist.length; ++i) {
            if (whitelist[i] == null) {
                return whitelist;
            }
        }
        return DexTricksNativeHolder.getCompileOptions(whitelist);
    }

    public static String getVersion() {
        return VERSION_2;
    }

    /**
     * Only on releases after O, returns `<dex dir>/oat/<dex name>.cur.prof`; for example
     * `/data/x/a.apk` gives `/data/x/oat/a.apk.cur.prof`. On O and earlier it returns null.
     */
    public static File getSecondaryCurrentProfile(String secondaryDex) {
        if (!supportSecondaryProfile() || supportLegacySecondaryProfile())
            return null;
        File apk = new File(secondaryDex);
        File profileDir = new File(apk.getParent(), "oat");
        return new File(profileDir, apk.getName() + ".cur.prof");
    }

    /**
     * Before O it returns null. On O (legacy layout) the profile sits beside the dex as
     * `<path>.prof`. Later releases use the `oat` subdirectory, so `/data/x/a.apk` on API 28 gives
     * `/data/x/oat/a.apk.prof`.
     */
    public static File getSecondaryProfile(String secondaryDex) {
        if (!supportSecondaryProfile())
            return null;
        else if (supportLegacySecondaryProfile())
            return new File(secondaryDex + ".prof");
        File apk = new File(secondaryDex);
        File profileDir = new File(apk.getParent(), "oat");
        return new File(profileDir, apk.getName() + ".prof");
    }

    /**
     * Every caller goes through here to get the binary, and null means no command can be run.
     */
    public static File install(Context context) {
        if (sInited)
            return new File(context.getDir(LOADER_DIR_NAME, Context.MODE_PRIVATE), BINARY_NAME);
        File loaderDir = context.getDir(LOADER_DIR_NAME, Context.MODE_PRIVATE);
        if (!loaderDir.exists()) {
            loaderDir.mkdir();
        }
        File extractFile = new File(loaderDir, BINARY_NAME);
        // The asset name carries the SDK level (for example `converter28` on API 28), but it is
        // always stored as `converter`. An existing file is reused as is without re-extraction.
        if (!extractFile.exists()) {
            String binName = BINARY_NAME + Build.VERSION.SDK_INT;
            if (extractAssetsFile(context, binName, extractFile) == null) {
                Jato.getListener().onDebugInfo("extract failed.");
                return null;
            }
        }
        // Mode 0744 gives the owner read, write and execute, so `sh` can launch the binary. A
        // chmod failure is logged and ignored, and below N no mode change is attempted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Os.chmod(extractFile.getAbsolutePath(), 0744);
            } catch (Throwable t) {
                Jato.getListener().onDebugInfo("failed to chmod, go on anyway.");
            }
        }
        // Re-checks existence so that `sInited` is only set when a binary file is really present.
        if (!extractFile.exists())
            return null;
        sInited = true;
        return extractFile;
    }

    /**
     * Null, missing and zero-length files all count as invalid. This check differs from
     * `isProfileValid` only in its log text.
     */
    private static boolean isListValid(File profile) {
        if (profile == null || !profile.exists()) {
            Jato.getListener().onDebugInfo("invalid sortedlist:" + profile);
            return false;
        }
        if (profile.length() == 0) {
            Jato.getListener().onDebugInfo("empty sortedlist:" + profile);
            return false;
        } else {
            return true;
        }
    }

    private static boolean isProfileValid(File profile) {
        if (profile == null || !profile.exists()) {
            Jato.getListener().onDebugInfo("invalid profile:" + profile);
            return false;
        } else if (profile.length() == 0) {
            Jato.getListener().onDebugInfo("empty profile:" + profile);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Before O it returns true without doing anything. Otherwise it reflects into the hidden
     * `android.app.DexLoadReporter` singleton and registers `dexPath` both as the loader path and
     * as its single dex file. Any reflection failure, such as a missing class or method or denied
     * access, returns false.
     */
    public static boolean registerDexProfileToJit(String dexPath) {
        if (!DexImageLoader.supportSecondaryProfile())
            return true;
        try {
            Class dexLoadReporterClass = Class.forName("android.app.DexLoadReporter");
            Method getInstanceMethod = dexLoadReporterClass.getDeclaredMethod("getInstance");
            getInstanceMethod.setAccessible(true);
            Object reporter = getInstanceMethod.invoke(dexLoadReporterClass);
            Method registerMethod = dexLoadReporterClass.getDeclaredMethod("registerSecondaryDexForProfiling", String.class, String[].class);
            registerMethod.setAccessible(true);
            registerMethod.invoke(reporter, dexPath, new String[]{dexPath});
        } catch (Exception e) {
            Jato.getListener().onDebugInfo(e.toString());
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Returns the child's exit status, or -1 if starting or waiting fails.
     */
    private static int runCommand(String[] cmds) {
        int rtnCode = -1;
        Process proc = null;
        try {
            // Stderr is merged into stdout and stdin is closed. The output is fully drained before
            // `waitFor`, so the child cannot block on a full pipe.
            proc = new ProcessBuilder(cmds).redirectErrorStream(true).start();
            proc.getOutputStream().close();
            InputStream out = proc.getInputStream();
            byte[] buf = new byte[1024];
            while (out.read(buf) != -1) {
            }
            out.close();
            proc.waitFor();
            int exitStatus = proc.exitValue();
            rtnCode = exitStatus;
            StringBuilder sb = new StringBuilder();
            // Logs the first three elements, which every caller fills as `sh`, `-c` and the full
            // command line. If an array were shorter, the exception is caught after `rtnCode` is
            // already set, so the exit status is still returned.
            for (int i = 0; i < 3; ++i) {
                sb.append(cmds[i]);
                sb.append(" ");
            }
            Jato.getListener().onDebugInfo("Return Code:" + exitStatus + " cmd:" + sb.toString());
        } catch (Exception e) {
            Jato.getListener().onDebugInfo(e.toString());
        } finally {
            if (proc != null)
                proc.destroy();
        }
        return rtnCode;
    }

    /**
     * True only on API 26 (O), the release that keeps the profile next to the dex.
     */
    private static boolean supportLegacySecondaryProfile() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.O;
    }

    public static boolean supportProfile() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean supportSecondaryProfile() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    @Keep
    public static class ProfileChoreographer {
        /**
         * Returns true once a non-empty reference profile exists for the dex, or immediately
         * before O.
         */
        public static boolean prepareCompilation(Context context, String dexLocation, String instructionSet) {
            if (createFinalProfile(context, dexLocation, instructionSet))
                return true;
            return false;
        }

        /**
         * Before O there is no secondary-profile support, so it reports success without touching
         * any file.
         */
        private static boolean createFinalProfile(Context context, String dexLocation, String instructionSet) {
            if (!supportSecondaryProfile())
                return true;
            DexFile dexFile = null;
            try {
                // If loading fails, the method returns false before any list or profile is
                // written.
                dexFile = DexFile.loadDex(dexLocation, instructionSet, 0);
            } catch (IOException e) {
                Jato.getListener().onDebugInfo("open dexfile failed.");
                return false;
            }
            // Classes are enumerated before the close because `entries()` needs the open file; an
            // empty result skips list and profile creation.
            ArrayList<String> generatedClasses = dumpClassesFromDexFile(dexFile);
            try {
                dexFile.close();
            } catch (IOException e) {
                Jato.getListener().onDebugInfo("close dexfile failed.");
            }
            File referenceProfile = getSecondaryProfile(dexLocation);
            // Sorted list path is the dex path plus `.list`, for example `/data/x/a.apk.list`.
            File dexSortedList = new File(dexLocation + ".list");
            if (generatedClasses.size() != 0) {
                FileWriter writer = null;
                BufferedWriter bw = null;
                try {
                    writer = new FileWriter(dexSortedList, false);
                    bw = new BufferedWriter(writer);
                    for (int i = 0; i < generatedClasses.size(); ++i) {
                        // Writing a newline before each entry makes the file start with an empty
                        // line and end without one.
                        bw.newLine();
                        bw.write(generatedClasses.get(i));
                    }
                    // Closed explicitly so the buffered data reaches disk before the binary reads
                    // the list; the closes in `finally` then have nothing left to flush.
                    bw.close();
                    writer.close();
                    File transientOptimizedProfile = createProfileFromList(context, dexLocation, dexSortedList);
                    // With `isMainProcess` false, the merge never deletes or resets either file.
                    if (isProfileValid(transientOptimizedProfile))
                        mergeProfiles(context, transientOptimizedProfile, referenceProfile, false);
                } catch (Exception e) {
                    Jato.getListener().onDebugInfo("error write list " + e.toString());
                } finally {
                    try {
                        if (bw != null)
                            bw.close();
                        if (writer != null)
                            writer.close();
                    } catch (Exception e) {
                    }
                }
            }
            // The return value depends only on the reference profile being non-empty at this
            // point. The later merge of the current profile, done only after O, does not change
            // it.
            if (isProfileValid(referenceProfile)) {
                if (supportSecondaryProfile() && !supportLegacySecondaryProfile()) {
                    mergeProfiles(context, getSecondaryCurrentProfile(dexLocation), referenceProfile, false);
                }
                return true;
            } else {
                return false;
            }
        }

        /**
         * Needs a non-empty list and an existing dex. Writes `<dex>.prof.intermediate` and returns
         * it only if that file is then non-empty; the exit code from `runCommand` is not
         * consulted.
         */
        private static File createProfileFromList(Context context, String dexLocation, File dexSortedList) {
            if (!isListValid(dexSortedList)) {
                return null;
            }
            if (TextUtils.isEmpty(dexLocation)) {
                Jato.getListener().onDebugInfo("illegal dex location.");
                return null;
            }
            File dex = new File(dexLocation);
            if (!dex.exists()) {
                Jato.getListener().onDebugInfo("dex location does not exist.");
                return null;
            }
            File transientOptimizedProfile = new File(dexLocation + ".prof.intermediate");
            File binFile = install(context);
            if (binFile == null)
                return null;
            try {
                // Paths are concatenated unquoted into one shell line, so they must contain no
                // spaces or shell metacharacters. `--dex-location` gets only the file name, for
                // example `a.apk`.
                runCommand(new String[]{
                        "sh",
                        "-c",
                        binFile.toString() + " --create-profile-from=" + dexSortedList.toString() + " --apk=" + dex.toString() + " --dex-location=" + dex.getName() + " --reference-profile-file=" + transientOptimizedProfile.toString()});
                if (isProfileValid(transientOptimizedProfile))
                    return transientOptimizedProfile;
            } catch (Exception e) {
                Jato.getListener().onDebugInfo(e.toString());
            }
            return null;
        }

        /**
         * Turns dotted class names into type descriptors, for example `com.foo.Bar` into
         * `Lcom/foo/Bar;`. A null `DexFile` yields an empty list, and an exception mid-enumeration
         * keeps the entries already collected.
         */
        public static ArrayList<String> dumpClassesFromDexFile(DexFile dexFile) {
            ArrayList<String> classList = new ArrayList<>();
            if (dexFile == null)
                return classList;
            try {
                Enumeration<String> enumeration = dexFile.entries();
                while (enumeration.hasMoreElements()) {
                    String className = enumeration.nextElement();
                    String descriptor = "L" + className.replace('.', '/') + ";";
                    classList.add(descriptor);
                }
            } catch (Exception e) {
                Jato.getListener().onDebugInfo("exception dumping classes.");
            }
            return classList;
        }

        /**
         * Needs a non-empty profile and an existing dex. The dump goes beside the binary as `<dex
         * name>.v<SDK>.plist`, for example `a.apk.v28.plist` on API 28, and is returned only if
         * non-empty.
         */
        private static File dumpProfileToList(Context context, String dexLocation, File referenceProfile) {
            if (!isProfileValid(referenceProfile)) {
                return null;
            }
            if (TextUtils.isEmpty(dexLocation)) {
                Jato.getListener().onDebugInfo("illegal dex location.");
                return null;
            }
            File dex = new File(dexLocation);
            if (!dex.exists()) {
                Jato.getListener().onDebugInfo("dex location does not exist.");
                return null;
            }
            File binFile = install(context);
            if (binFile != null) {
                File dumpedSortedList = new File(binFile.getParent() + "/" + dex.getName() + ".v" + Build.VERSION.SDK_INT + ".plist");
                try {
                    // The `>` redirection is done by `sh`, so the converter's stdout lands in the
                    // list file. Because stdout is redirected, `runCommand` drains only what
                    // remains on stderr.
                    runCommand(new String[]{
                            "sh",
                            "-c",
                            binFile.toString() + " --profile-file=" + referenceProfile.toString() + " --apk=" + dex.toString() + " --dex-location=" + dex.getName() + " --dump-classes-and-methods > " + dumpedSortedList.toString()});
                    if (isListValid(dumpedSortedList))
                        return dumpedSortedList;
                } catch (Exception e) {
                    Jato.getListener().onDebugInfo(e.toString());
                }
            }
            return null;
        }

        /**
         * Being `static synchronized`, the method holds the `ProfileChoreographer` class lock, and
         * the block adds the `DexImageLoader` lock. Returns `referenceProfile` on success, and
         * also when both paths name the same file or the binary is unavailable; otherwise returns
         * null.
         */
        private static synchronized File mergeProfiles(Context context, File finalProfile, File referenceProfile, boolean isMainProcess) {
            synchronized (DexImageLoader.class) {
                // The source profile must be non-empty, while the reference may be missing because
                // `ensureSecondaryProfile` creates it empty.
                if (isProfileValid(finalProfile) && referenceProfile != null) {
                    boolean processBadProfiles = false;
                    boolean processBadCurrentProfiles = false;
                    int resultCode = 0;
                    try {
                        ensureSecondaryProfile(referenceProfile);
                        // Canonical paths make symlinked or relative aliases of one file count as
                        // identical, so no merge runs against itself.
                        if (TextUtils.equals(finalProfile.getCanonicalPath(), referenceProfile.getCanonicalPath())) {
                            Jato.getListener().onDebugInfo("Skip identical currentProfile and referenceProfile");
                        } else {
                            File binFile = install(context);
                            Jato.getListener().onDebugInfo("Try to merge current profile:" + finalProfile + " with reference profile:" + referenceProfile);
                            if (binFile != null) {
                                try {
                                    resultCode = runCommand(new String[]{"sh", "-c", binFile + " --profile-file=" + finalProfile.toString() + " --reference-profile-file=" + referenceProfile.toString()});
                                    // For example, exit 1 only logs a skip and sets no clean-up
                                    // flags, yet still passes the success check below if the
                                    // reference is non-empty.
                                    switch (resultCode) {
                                        case BIN_RETURN_CODE_ERROR_IO:
                                        case BIN_RETURN_CODE_ERROR_LOCKING:
                                            Jato.getListener().onDebugInfo("IO error while reading profiles " + finalProfile + " and " + referenceProfile);
                                            break;
                                        case BIN_RETURN_CODE_SKIP_COMPILATION:
                                            Jato.getListener().onDebugInfo("There is not enough new information added by the current profiles, skip.");
                                            break;
                                        case BIN_RETURN_CODE_COMPILE:
                                            Jato.getListener().onDebugInfo("Profiles merged successfully, clear reference profile.");
                                            processBadCurrentProfiles = true;
                                            break;
                                        case BIN_RETURN_CODE_BAD_PROFILES:
                                            Jato.getListener().onDebugInfo("Bad profiles in merging " + finalProfile + " and " + referenceProfile + ", do clean-up.");
                                            processBadCurrentProfiles = true;
                                            processBadProfiles = true;
                                            break;
                                        default:
                                            Jato.getListener().onDebugInfo("Unknown error code while processing profiles " + finalProfile + " and " + referenceProfile);
                                            break;
                                    }
                                    // Clean-up runs only for the main process. Every call in this
                                    // class passes false, so these deletions never run from here.
                                    if (isMainProcess) {
                                        if (processBadCurrentProfiles) {
                                            /* reset the current profile to an empty file */
                                            deleteFile(finalProfile);
                                            finalProfile.createNewFile();
                                        }
                                        if (processBadProfiles) {
                                            /* drop the reference profile after bad profiles were reported */
                                            deleteFile(referenceProfile);
                                        }
                                    }
                                    // Success needs exit code 0 or 1 and a non-empty reference
                                    // afterwards. A -1 from `runCommand`, or a reference removed
                                    // by the bad-profile clean-up, yields null.
                                    if ((resultCode != BIN_RETURN_CODE_COMPILE && resultCode != BIN_RETURN_CODE_SKIP_COMPILATION) || !isProfileValid(referenceProfile)) {
                                        Jato.getListener().onDebugInfo("Failed to merge reference profile:" + referenceProfile);
                                        return null;
                                    }
                                } catch (Exception e) {
                                    Jato.getListener().onDebugInfo(e.toString());
                                    return null;
                                }
                            }
                        }
                    } catch (Exception e) {
                        Jato.getListener().onDebugInfo("Exception in mergeProfile getting getCanonicalPath");
                        e.printStackTrace();
                        return null;
                    }
                    return referenceProfile;
                }
                return null;
            }
        }
    }
}
