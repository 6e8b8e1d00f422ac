// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.compiler;

/** Told when a make ends: whether it was aborted, its error and warning counts. */
public interface CompileStatusNotification {
  void finished(boolean aborted, int errors, int warnings, CompileContext compileContext);
}
