// Stand-in for the host platform: only what the parts call.
package com.intellij.util.descriptors;

import com.intellij.openapi.Disposable;

/** The deployment descriptors of a facet. */
public interface ConfigFileContainer {
  default void addListener(ConfigFileListener listener, Disposable parentDisposable) {
  }
}
