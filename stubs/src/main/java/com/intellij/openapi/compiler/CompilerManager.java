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

  /** Makes the scope; the stand-in compiles nothing and tells the callback it ended without errors. */
  public void make(CompileScope scope, CompileStatusNotification callback) {
    if (callback != null) callback.finished(false, 0, 0, null);
  }
}
