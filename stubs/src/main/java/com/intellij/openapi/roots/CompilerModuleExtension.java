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

  /** The module's output folders (with the tests' where asked). */
  public VirtualFile[] getOutputRoots(boolean includeTests) {
    VirtualFile main = getCompilerOutputPath();
    VirtualFile tests = includeTests ? getCompilerOutputPathForTests() : null;
    return java.util.stream.Stream.of(main, tests).filter(java.util.Objects::nonNull).toArray(VirtualFile[]::new);
  }

  public VirtualFile getCompilerOutputPathForTests() {
    return null;
  }
}
