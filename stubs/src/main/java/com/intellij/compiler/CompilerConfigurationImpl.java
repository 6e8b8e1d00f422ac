// Stand-in for the host platform: only what the parts call.
package com.intellij.compiler;

import com.intellij.compiler.impl.javaCompiler.BackendCompiler;

/** The project's compiler settings, with the compiler that builds its Java code. */
public class CompilerConfigurationImpl extends CompilerConfiguration {
  public BackendCompiler getDefaultCompiler() {
    return null;
  }
}
