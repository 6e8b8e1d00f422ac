// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.application;

public class ApplicationManager {
  private static final Application application = new Application() {};

  public static Application getApplication() {
    return application;
  }
}
