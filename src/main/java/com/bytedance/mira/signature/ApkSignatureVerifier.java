/*
 * Decides whether a plugin APK's signing certificates match an expected set. It first reads the
 * plugin's signatures with one of two parsers, chosen by the environment. It then gets the
 * expected signatures from the static weak cache. If the cache is empty, it loads either one X.509
 * certificate bundled in assets or the host package's own signatures. Every parse, asset,
 * certificate or lookup failure shown here is logged and returns false. The final comparison is
 * left to ApkSignatureInfo.signaturesMatch.
 */
package com.bytedance.mira.signature;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.bytedance.mira.HostConfig;
import com.bytedance.mira.MiraContextHolder;
import com.bytedance.mira.MiraRegistry;
import com.bytedance.mira.monitor.EventReporter;
import com.bytedance.mira.log.MiraLogger;
import com.bytedance.mira.util.MiraEnvUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;

public class ApkSignatureVerifier {

  /**
   * Expected signatures from the last load. The weak reference lets the garbage collector clear
   * the array, after which the next call reloads it.
   */
  private static WeakReference<Signature[]> cachedSignatures;

  /**
   * 校验插件包签名是否与宿主签名匹配
   */
  public static boolean verifyPluginSignature(String pluginPath,
                                              int installType) {
    // A null or empty path is reported and rejected before any file access.
    if (TextUtils.isEmpty(pluginPath)) {
      EventReporter.report("3_fail_1");
      return false;
    }
    Signature[] pluginSignatures;
    try {
      ApkSignatureInfo apkSignatureInfo = null;
      if (MiraEnvUtils.shouldUseV2Signature()) {
        apkSignatureInfo = ApkSignatureParserV2.parse(pluginPath, 1);
      } else {
        apkSignatureInfo = ApkSignatureParser.parse(pluginPath, true);
      }

      // A null parse result is not rejected here: null plugin signatures are handed on to the
      // final comparison.
      pluginSignatures = apkSignatureInfo == null ? null : apkSignatureInfo.signatures;
    } catch (VerifyException e) {
      MiraLogger.log("mira/install", "ApkSignatureVerify verify plugin signature error : " + pluginPath);
      return false;
    }
    Signature[] expectSignatures = null;
    if (cachedSignatures != null) {
      expectSignatures = cachedSignatures.get();
    }

    // Reloads when there is no cache yet, when the collector has cleared it, or when it holds an
    // empty array.
    if (expectSignatures == null || expectSignatures.length == 0) {
      HostConfig hostListener = MiraRegistry.getInstance().getHostListener();
      // When the host config opts in, the single expected signature comes from the bundled
      // certificate rather than from the host package.
      if (hostListener != null && hostListener.useSpecifiedCert()) {
        try {
          AssetManager manager = MiraContextHolder.getContext().getAssets();
          InputStream in = manager.open("plugins_specified_ct.raw");
          CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
          X509Certificate certificate;
          try {
            certificate = (X509Certificate) certificateFactory.generateCertificate(in);
          } finally {
            in.close();
          }
          // Checks the certificate against the current time. An expired or not-yet-valid
          // certificate fails the whole verification. The more specific CertificateException
          // subclasses are caught before the general one, so each gets its own log message.
          certificate.checkValidity();
          // The DER encoding of the certificate becomes the one expected Signature.
          Signature signature = new Signature(certificate.getEncoded());
          expectSignatures = new Signature[]{signature};
          cachedSignatures = new WeakReference<>(expectSignatures);
        } catch (IOException e) {
          MiraLogger.log("mira/install", "ApkSignatureVerify open assets specified cert error : " + pluginPath);
          e.printStackTrace();
          return false;
        } catch (CertificateExpiredException e) {
          MiraLogger.log("mira/install", "ApkSignatureVerify checkValidity expired : " + pluginPath);
          e.printStackTrace();
          return false;
        } catch (CertificateNotYetValidException e) {
          MiraLogger.log("mira/install", "ApkSignatureVerify checkValidity not yet valid : " + pluginPath);
          e.printStackTrace();
          return false;

        } catch (CertificateEncodingException e) {
          MiraLogger.log("mira/install", "ApkSignatureVerify cert should be encoded as ASN.1 DER. : " + pluginPath);
          e.printStackTrace();
          return false;

        } catch (CertificateException e) {
          MiraLogger.log("mira/install", "ApkSignatureVerify cert problems : " + pluginPath);
          e.printStackTrace();
          return false;
        }

      } else {
        try {
          PackageInfo hostPkgInfo = MiraContextHolder.getContext()
              .getPackageManager()
              .getPackageInfo(MiraContextHolder.getContext().getPackageName(), PackageManager.GET_SIGNATURES);
          // The host's signatures from the package manager become the expected set and are cached
          // for later calls.
          expectSignatures = hostPkgInfo.signatures;
          cachedSignatures = new WeakReference<>(expectSignatures);
        } catch (PackageManager.NameNotFoundException e) {
          MiraLogger.log("mira/install", "ApkSignatureVerify get host signature error : " + pluginPath);
          EventReporter.reportError("3_fail_2", e, null);
          return false;
        }
      }
    }
    // Starts as false, so a CertificateException thrown during matching leads to rejection.
    boolean pass = false;
    try {
      pass = ApkSignatureInfo.signaturesMatch(expectSignatures, pluginSignatures);
    } catch (CertificateException e) {
      MiraLogger.log("mira/install", "ApkSignatureVerify host-plugin signature are effective match : " + pluginPath);
      EventReporter.reportError("3_fail_3", e, null);
    }
    return pass;
  }

}
