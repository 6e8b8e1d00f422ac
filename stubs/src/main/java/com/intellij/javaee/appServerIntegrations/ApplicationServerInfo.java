// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.appServerIntegrations;

import java.io.File;

/** A server's libraries and the name it is given by default. */
public class ApplicationServerInfo {
  private final File[] myDefaultLibraries;
  private final String myDefaultName;

  public ApplicationServerInfo(File[] defaultLibraries, String defaultName) {
    myDefaultLibraries = defaultLibraries;
    myDefaultName = defaultName;
  }

  public File[] getDefaultLibraries() {
    return myDefaultLibraries;
  }

  public String getDefaultName() {
    return myDefaultName;
  }
}
