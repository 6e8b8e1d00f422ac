// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.progress;

public class EmptyProgressIndicator implements ProgressIndicator {
  /** The indicator, else a new empty one. */
  public static ProgressIndicator notNullize(ProgressIndicator indicator) {
    return indicator != null ? indicator : new EmptyProgressIndicator();
  }

}
