// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.projectRoots;

public class ProjectJdkTable {
  public static ProjectJdkTable getInstance() {
    return new ProjectJdkTable();
  }

  public Sdk findJdk(String name) {
    return null;
  }
}
