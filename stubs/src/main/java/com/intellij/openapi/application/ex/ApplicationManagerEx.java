// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.application.ex;

public class ApplicationManagerEx extends com.intellij.openapi.application.ApplicationManager {
  public static ApplicationEx getApplicationEx() {
    return (ApplicationEx)getApplication();
  }
}
