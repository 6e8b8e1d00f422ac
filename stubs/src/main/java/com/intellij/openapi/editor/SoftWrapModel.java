// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor;

public interface SoftWrapModel {
  default java.util.List<? extends SoftWrap> getSoftWrapsForLine(int documentLine) {
    return java.util.List.of();
  }

  default boolean isVisible(SoftWrap softWrap) {
    return false;
  }

  default boolean isSoftWrappingEnabled() {
    return false;
  }
}
