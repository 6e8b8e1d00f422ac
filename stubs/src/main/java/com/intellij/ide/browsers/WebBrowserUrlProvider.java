// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.browsers;

/** Gives the address a file is opened at in a browser; it says which requests it handles. */
public class WebBrowserUrlProvider {
  public boolean canHandleElement(OpenInBrowserRequest request) {
    return false;
  }
}
