// Stand-in for the host platform: only what the parts call.
package com.intellij.diagnostic;

/** Checks of a state the caller relies on. */
public final class Checks {
  private Checks() {
  }

  /** Fails where the condition does not hold. */
  public static void check(boolean condition) {
    if (!condition) throw new IllegalStateException("Check failed");
  }
}
