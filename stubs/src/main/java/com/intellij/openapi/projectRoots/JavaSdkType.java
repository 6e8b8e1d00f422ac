// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.projectRoots;

public interface JavaSdkType {
  default boolean isDependent() {
    return false;
  }

  default String getToolsPath(Sdk sdk) {
    return null;
  }

  default String getVMExecutablePath(Sdk sdk) {
    return null;
  }
}
