// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.compiler;

public interface CompileContext {
  default com.intellij.openapi.project.Project getProject() {
    return null;
  }

  /** Reports a build message (a file's URL or null, its line and column or -1). */
  default void addMessage(CompilerMessageCategory category, String message, String url, int lineNum, int columnNum) {
  }

  /** The module of the file (through the project's file index). */
  default com.intellij.openapi.module.Module getModuleByFile(com.intellij.openapi.vfs.VirtualFile file) {
    return getProject() == null ? null : com.intellij.openapi.module.ModuleUtilCore.findModuleForFile(file, getProject());
  }

  default com.intellij.openapi.progress.ProgressIndicator getProgressIndicator() {
    return new com.intellij.openapi.progress.EmptyProgressIndicator();
  }

  default CompileScope getCompileScope() {
    return getProjectCompileScope();
  }

  default CompileScope getProjectCompileScope() {
    return new CompileScope() {
    };
  }
}
