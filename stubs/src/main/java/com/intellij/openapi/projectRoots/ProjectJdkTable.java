// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.projectRoots;

public class ProjectJdkTable {
  public static ProjectJdkTable getInstance() {
    return new ProjectJdkTable();
  }

  public Sdk findJdk(String name) {
    return null;
  }

  /** The SDKs of that type (the stand-in's table holds none). */
  public java.util.List<Sdk> getSdksOfType(SdkTypeId type) {
    return new java.util.ArrayList<>();
  }
}
