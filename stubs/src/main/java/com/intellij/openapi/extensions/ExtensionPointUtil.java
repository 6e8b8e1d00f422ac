// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.extensions;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;

public class ExtensionPointUtil {
  public static <T> Disposable createExtensionDisposable(T extensionObject, ExtensionPoint<T> extensionPoint) {
    return Disposer.newDisposable();
  }

  public static <T> Disposable createExtensionDisposable(T extensionObject, ExtensionPointName<T> extensionPointName) {
    return Disposer.newDisposable();
  }

  /** The value, dropped when the point's extensions change; the stand-in's points do not change once loaded. */
  public static <T extends com.intellij.openapi.util.ClearableLazyValue<?>> T dropLazyValueOnChange(T lazyValue, ExtensionPointName<?> extensionPointName, Disposable parentDisposable) {
    return lazyValue;
  }
}
