// Stand-in for the host platform: only what the parts call.
package com.intellij.util.lang;

public class JavaVersion {
  public static JavaVersion tryParse(String versionString) {
    return null;
  }

  public String toFeatureMinorUpdateString() {
    return "";
  }

  public String toFeatureString() {
    return "";
  }
}
