// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.projectRoots;

import com.intellij.openapi.vfs.VirtualFile;

public interface Sdk {
  default String getName() {
    return "";
  }

  default com.intellij.openapi.roots.RootProvider getRootProvider() {
    return new com.intellij.openapi.roots.RootProvider() {
    };
  }

  default String getHomePath() {
    return null;
  }

  default VirtualFile getHomeDirectory() {
    return null;
  }

  default String getVersionString() {
    return null;
  }

  /**
   * This stub gives null unless overridden, whereas platform SDKs always report a type.
   */
  default SdkTypeId getSdkType() {
    return null;
  }
}
