// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.application;

public class AppUIExecutor {
  public static AppUIExecutor onUiThread() {
    return new AppUIExecutor();
  }
}
