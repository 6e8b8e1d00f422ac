// Stand-in for the host platform: only what the parts call.
package com.intellij.rt.execution.application;

/** The host's launcher main class that starts a run's own main class (its name is what callers compare). */
public final class AppMainV2 {
  private AppMainV2() {
  }
}
