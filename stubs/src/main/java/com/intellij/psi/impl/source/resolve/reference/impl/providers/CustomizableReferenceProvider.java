// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.openapi.util.Key;

import java.util.Map;

/** A reference provider whose references take options (such as the folders a path starts from). */
public interface CustomizableReferenceProvider {
  default void setOptions(Map<Key, Object> options) {
  }

  default Map<Key, Object> getOptions() {
    return null;
  }
}
