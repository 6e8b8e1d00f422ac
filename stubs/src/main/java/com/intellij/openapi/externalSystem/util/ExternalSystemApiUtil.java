// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.externalSystem.util;

import com.intellij.openapi.externalSystem.model.ProjectSystemId;
import com.intellij.openapi.module.Module;

public class ExternalSystemApiUtil {
  public static boolean isExternalSystemAwareModule(ProjectSystemId systemId, Module module) {
    return false;
  }

  public static String getExternalRootProjectPath(Module module) {
    return null;
  }
}
