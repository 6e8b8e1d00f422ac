// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.progress;

public interface PerformInBackgroundOption {
  PerformInBackgroundOption DEAF = new PerformInBackgroundOption() {};
  PerformInBackgroundOption ALWAYS_BACKGROUND = new PerformInBackgroundOption() {};

  default boolean shouldStartInBackground() {
    return true;
  }
}
