// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VirtualFile;

public class CompilerModuleExtension {
  public static CompilerModuleExtension getInstance(Module module) {
    return null;
  }

  public VirtualFile getCompilerOutputPath() {
    return null;
  }

  public VirtualFile getCompilerOutputPathForTests() {
    return null;
  }
}
