// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util.frameworkSupport;

public class FrameworkRole {
  public static final FrameworkRole[] UNKNOWN = new FrameworkRole[0];

  public FrameworkRole(String id) {
  }
}
