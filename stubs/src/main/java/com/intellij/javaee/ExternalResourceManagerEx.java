// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee;

public class ExternalResourceManagerEx {

  public static ExternalResourceManagerEx getInstanceEx() {
    return new ExternalResourceManagerEx();
  }

  public boolean isIgnoredResource(java.lang.String p0) {
    return false;
  }
}
