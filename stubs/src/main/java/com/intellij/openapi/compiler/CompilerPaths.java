// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.compiler;

import com.intellij.openapi.module.Module;

public class CompilerPaths {
  /**
   * The module's output folder for its classes (or its tests'): as its compiler extension gives it, else as a new project's
   * modules have it, the production (or test) folder of the module's name in the project's output folder "out".
   */
  public static String getModuleOutputPath(Module module, boolean forTestClasses) {
    com.intellij.openapi.roots.CompilerModuleExtension extension = com.intellij.openapi.roots.CompilerModuleExtension.getInstance(module);
    com.intellij.openapi.vfs.VirtualFile output = extension == null ? null
      : forTestClasses ? extension.getCompilerOutputPathForTests() : extension.getCompilerOutputPath();
    if (output != null) return output.getPath();
    String base = module.getProject() == null ? null : module.getProject().getBasePath();
    if (base == null) base = new java.io.File(module.getModuleFilePath()).getParent();
    return base == null ? null : base + "/out/" + (forTestClasses ? "test" : "production") + "/" + module.getName();
  }

  /** The project's folder for generated data: under the temp folder, by the project's name. */
  public static java.io.File getGeneratedDataDirectory(com.intellij.openapi.project.Project project) {
    return new java.io.File(System.getProperty("java.io.tmpdir"), "generated-data/" + project.getName());
  }
}
