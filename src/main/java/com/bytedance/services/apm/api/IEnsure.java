package com.bytedance.services.apm.api;

import com.bytedance.news.common.service.manager.IService;

/**
 * Receives reports of code paths that should never run; EnsureReporter forwards to it.
 */
public interface IEnsure extends IService {
  void ensureNotReachHere(String message);

  void ensureNotReachHere(Throwable throwable);

  void ensureNotReachHere(Throwable throwable, String message);
}
