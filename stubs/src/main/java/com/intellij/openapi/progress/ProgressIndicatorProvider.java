// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.progress;

public class ProgressIndicatorProvider {

  public static void checkCanceled() {
  }
}
