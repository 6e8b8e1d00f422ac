// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.compiler;

import com.intellij.openapi.module.Module;

public class CompilerPaths {
  public static String getModuleOutputPath(Module module, boolean forTestClasses) {
    return null;
  }
}
