// Stand-in for the host platform: only what the parts call.
package com.intellij.framework;

/** A version of a group of frameworks. */
public interface FrameworkGroupVersion {
  default String getPresentableName() {
    return "";
  }
}
