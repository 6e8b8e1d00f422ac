// Stand-in for the host platform: only what the parts call.
package com.intellij.diagnostic;

/** The options of the IDE's own JVM. */
public final class VMOptions {
  /** A memory setting and the option that sets it. */
  public enum MemoryKind {
    HEAP("-Xmx"), MIN_HEAP("-Xms");

    public final String option;

    MemoryKind(String option) {
      this.option = option;
    }
  }
}
