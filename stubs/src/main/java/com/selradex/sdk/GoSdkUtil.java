// Stand-in for the host platform: only what the parts call.
package com.selradex.sdk;

import com.intellij.openapi.project.Project;

public class GoSdkUtil {
  public static void disableAutomaticSdkInitialization(Project project) {
  }
}
