// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.compiler;

public interface CompileContext {
  default CompileScope getProjectCompileScope() {
    return new CompileScope() {
    };
  }
}
