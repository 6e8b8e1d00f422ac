// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.compiler;

/** Told when a build ends. */
public interface CompilationStatusListener {
  default void compilationFinished(boolean aborted, int errors, int warnings, CompileContext compileContext) {
  }
}
