/*
 * Abstract base for plugins: subclasses supply execute and get, while inform and query forward to
 * a PluginDelegate built from the constructor's object.
 */
package com.bytedance.lynx.webview.glue;

import android.os.Bundle;

import com.bytedance.lynx.webview.plugin.PluginDelegate;

public abstract class TTWebViewPlugin {

  private PluginDelegate delegate;

  /**
   * The delegate field is private, so subclasses reach it only through inform and query.
   */
  public TTWebViewPlugin(Object delegate) {
    this.delegate = new PluginDelegate(delegate);
  }

  public boolean inform(String property, Object value) {
    if(delegate != null) {
      return delegate.inform(property, value);
    } else {
      return false;
    }
  }

  public Object query(String property) {
    if(delegate != null) {
      return delegate.query(property);
    } else {
      return null;
    }
  }

  public abstract boolean execute(String method, Bundle config);

  public abstract Object get(String property);

}
