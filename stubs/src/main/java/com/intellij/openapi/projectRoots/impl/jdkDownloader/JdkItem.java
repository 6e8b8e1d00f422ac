// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.projectRoots.impl.jdkDownloader;

import java.util.List;

public class JdkItem {
  public String getVersionString() {
    return "";
  }

  public List<String> getSharedIndexAliases() {
    return List.of();
  }
}
