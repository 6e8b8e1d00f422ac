// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.externalSystem.util;

import com.intellij.openapi.externalSystem.model.ProjectSystemId;
import com.intellij.openapi.module.Module;

public class ExternalSystemApiUtil {
  /** A module of a Gradle build (its content root holds a Gradle script) is Gradle's; no other system is linked here. */
  public static boolean isExternalSystemAwareModule(ProjectSystemId systemId, Module module) {
    return "GRADLE".equals(systemId.getId()) && getExternalRootProjectPath(module) != null;
  }

  /** The module's linked Gradle build: its first content root that holds a Gradle settings or build script. */
  public static String getExternalRootProjectPath(Module module) {
    for (com.intellij.openapi.vfs.VirtualFile root : com.intellij.openapi.roots.ModuleRootManager.getInstance(module).getContentRoots()) {
      for (String script : new String[]{"settings.gradle", "settings.gradle.kts", "build.gradle", "build.gradle.kts"}) {
        if (new java.io.File(root.getPath(), script).isFile()) return root.getPath();
      }
    }
    return null;
  }

  private static final java.util.Map<java.util.List<Object>, com.intellij.openapi.externalSystem.settings.AbstractExternalSystemSettings> SETTINGS =
    new java.util.concurrent.ConcurrentHashMap<>();

  /** The external system's settings in the project, kept for each project and system. */
  public static com.intellij.openapi.externalSystem.settings.AbstractExternalSystemSettings getSettings(com.intellij.openapi.project.Project project, ProjectSystemId systemId) {
    return SETTINGS.computeIfAbsent(java.util.Arrays.asList(project, systemId.getId()),
                                    key -> new com.intellij.openapi.externalSystem.settings.AbstractExternalSystemSettings());
  }

  /** The source that elements imported by the external system are marked with. */
  public static com.intellij.openapi.roots.ProjectModelExternalSource toExternalSource(ProjectSystemId systemId) {
    return systemId::getId;
  }
}
