// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.help;

/** The stand-in host has no help to show. */
public class HelpManager {
  private static final HelpManager instance = new HelpManager();

  public static HelpManager getInstance() {
    return instance;
  }

  public void invokeHelp(String id) {
  }
}
