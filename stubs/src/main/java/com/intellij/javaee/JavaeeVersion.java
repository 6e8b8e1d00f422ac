// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee;

import com.intellij.framework.FrameworkGroupVersion;

/** The versions of Java EE. */
public enum JavaeeVersion implements FrameworkGroupVersion {
  J2EE_1_4("J2EE 1.4"),
  JAVAEE_5("Java EE 5"),
  JAVAEE_6("Java EE 6"),
  JAVAEE_7("Java EE 7"),
  JAVAEE_8("Java EE 8");

  private final String myPresentableName;

  JavaeeVersion(String presentableName) {
    myPresentableName = presentableName;
  }

  @Override
  public String getPresentableName() {
    return myPresentableName;
  }

  /** The version's key in the versions files. */
  public String getId() {
    return name();
  }
}
