// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.progress;

public class ProgressIndicatorProvider {

  public static void checkCanceled() {
  }

  /** The indicator of the process that runs on this thread, if any. */
  public static ProgressIndicator getGlobalProgressIndicator() {
    return ProgressManager.getGlobalProgressIndicator();
  }
}
