// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.browsers;

/** A browser set up in the settings. */
public abstract class WebBrowser {
  public abstract String getName();

  public abstract BrowserFamily getFamily();

  public String getPath() {
    return null;
  }

  public BrowserSpecificSettings getSpecificSettings() {
    return null;
  }
}
