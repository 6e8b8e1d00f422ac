// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.application;

public class ApplicationManager {
  private static final Application application = new com.intellij.openapi.application.ex.ApplicationEx() {};

  public static Application getApplication() {
    return application;
  }
}
