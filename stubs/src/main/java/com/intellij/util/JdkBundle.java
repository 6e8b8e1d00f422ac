// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

import com.intellij.util.lang.JavaVersion;

import java.io.File;

/** A Java runtime found on the machine: its home and version. */
public class JdkBundle {
  private final File myHome;
  private final JavaVersion myVersion;

  public JdkBundle(File home, JavaVersion version) {
    myHome = home;
    myVersion = version;
  }

  public File getHome() {
    return myHome;
  }

  public JavaVersion getBundleVersion() {
    return myVersion;
  }
}
