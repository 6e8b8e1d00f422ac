// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.projectRoots;

import com.intellij.pom.java.LanguageLevel;

public enum JavaSdkVersion {
  JDK_1_5, JDK_1_7, JDK_1_8, JDK_1_9;

  public static JavaSdkVersion fromVersionString(String versionString) {
    return null;
  }

  public boolean isAtLeast(JavaSdkVersion version) {
    return false;
  }

  public LanguageLevel getMaxLanguageLevel() {
    return null;
  }

  public String getDescription() {
    return null;
  }
}
