// Stand-in for the host platform: only what the parts call.
package com.intellij.compiler;

import com.intellij.openapi.project.Project;

/** The project's compiler settings, a project service that the host implements as CompilerConfigurationImpl. */
public class CompilerConfiguration {
  public static CompilerConfiguration getInstance(Project project) {
    CompilerConfiguration configuration = project == null ? null : project.getService(CompilerConfigurationImpl.class);
    return configuration == null ? new CompilerConfigurationImpl() : configuration;
  }

  private final java.util.Map<com.intellij.openapi.module.Module, String> myTargetLevels = new java.util.HashMap<>();

  public void setBytecodeTargetLevel(com.intellij.openapi.module.Module module, String level) {
    myTargetLevels.put(module, level);
  }

  public String getBytecodeTargetLevel(com.intellij.openapi.module.Module module) {
    return myTargetLevels.get(module);
  }
}
