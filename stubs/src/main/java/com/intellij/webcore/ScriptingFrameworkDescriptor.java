// Stand-in for the host platform: only what the parts call.
package com.intellij.webcore;

/** A scripting framework (a library's name and version) that a library file was found to be. */
public class ScriptingFrameworkDescriptor {
  private final String myFrameworkName;
  private final String myFrameworkVersion;

  public ScriptingFrameworkDescriptor(String frameworkName, String frameworkVersion) {
    myFrameworkName = frameworkName;
    myFrameworkVersion = frameworkVersion;
  }

  public String getFrameworkName() {
    return myFrameworkName;
  }

  public String getFrameworkVersion() {
    return myFrameworkVersion;
  }
}
