// Stand-in for the host platform: only what the parts call.
package com.intellij.idea;

/** How the application was started; the stand-in host is a plain local one. */
public class AppMode {
  public static boolean isRemoteDevHost() {
    return false;
  }
}
