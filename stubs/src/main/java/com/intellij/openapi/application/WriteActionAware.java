// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.application;

public interface WriteActionAware {
  default boolean startInWriteAction() {
    return true;
  }
}
