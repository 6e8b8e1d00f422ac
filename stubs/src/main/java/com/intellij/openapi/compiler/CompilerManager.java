// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.compiler;

/** The project's compiler; the stand-in host compiles nothing, so no compilation is ever running. */
public class CompilerManager {
  public static CompilerManager getInstance(com.intellij.openapi.project.Project project) {
    return project.getService(CompilerManager.class);
  }

  public boolean isCompilationActive() {
    return false;
  }
}
