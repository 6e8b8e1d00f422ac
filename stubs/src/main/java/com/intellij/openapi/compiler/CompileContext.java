// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.compiler;

public interface CompileContext {
  default com.intellij.openapi.project.Project getProject() {
    return null;
  }

  /** Reports a build message (a file's URL or null, its line and column or -1). */
  default void addMessage(CompilerMessageCategory category, String message, String url, int lineNum, int columnNum) {
  }

  default CompileScope getCompileScope() {
    return getProjectCompileScope();
  }

  default CompileScope getProjectCompileScope() {
    return new CompileScope() {
    };
  }
}
