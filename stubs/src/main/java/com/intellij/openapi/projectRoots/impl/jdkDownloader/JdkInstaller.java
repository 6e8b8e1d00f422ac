// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.projectRoots.impl.jdkDownloader;

public class JdkInstaller {
  public static JdkInstaller getInstance() {
    return new JdkInstaller();
  }

  public JdkItem findJdkItemForInstalledJdk(String jdkHome) {
    return null;
  }
}
