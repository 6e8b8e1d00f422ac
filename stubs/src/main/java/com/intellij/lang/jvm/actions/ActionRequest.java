// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.jvm.actions;

/** A request to change JVM code, valid while the elements it holds are. */
public interface ActionRequest {
  default boolean isValid() {
    return true;
  }
}
