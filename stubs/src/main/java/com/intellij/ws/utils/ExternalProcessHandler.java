// Stand-in for the host platform: only what the parts call.
package com.intellij.ws.utils;

import java.util.List;

/** An external program that a web-services action runs: its title and command line. */
public abstract class ExternalProcessHandler {
  private final String myTitle;

  protected ExternalProcessHandler(String title) {
    myTitle = title;
  }

  public String getTitle() {
    return myTitle;
  }

  public abstract List<String> getCommandLine();
}
