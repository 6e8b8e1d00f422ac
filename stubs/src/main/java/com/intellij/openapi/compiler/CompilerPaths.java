// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.compiler;

import com.intellij.openapi.module.Module;

public class CompilerPaths {
  public static String getModuleOutputPath(Module module, boolean forTestClasses) {
    return null;
  }

  /** The project's folder for generated data: under the temp folder, by the project's name. */
  public static java.io.File getGeneratedDataDirectory(com.intellij.openapi.project.Project project) {
    return new java.io.File(System.getProperty("java.io.tmpdir"), "generated-data/" + project.getName());
  }
}
