// Stand-in for the host platform: only what the parts call.
package com.intellij.pom;

public interface PomTarget extends Navigatable {
  default boolean isValid() {
    return true;
  }
}
