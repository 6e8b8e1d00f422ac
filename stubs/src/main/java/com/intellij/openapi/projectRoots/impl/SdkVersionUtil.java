// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.projectRoots.impl;

import org.jetbrains.jps.model.java.JdkVersionDetector;

/** The version of the JDK in a home folder, as its release file tells it; null where it has none. */
public class SdkVersionUtil {
  public static JdkVersionDetector.JdkVersionInfo getJdkVersionInfo(String homePath) {
    return JdkVersionDetector.getInstance().detectJdkVersionInfo(homePath);
  }
}
