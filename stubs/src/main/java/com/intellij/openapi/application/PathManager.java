// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.application;

public class PathManager {
  public static String getTempPath() {
    return System.getProperty("java.io.tmpdir");
  }
}
