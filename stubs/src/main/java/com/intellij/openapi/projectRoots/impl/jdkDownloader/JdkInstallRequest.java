// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.projectRoots.impl.jdkDownloader;

import java.nio.file.Path;

public interface JdkInstallRequest {
  default Path getInstallDir() {
    return null;
  }

  default JdkItem getItem() {
    return null;
  }
}
