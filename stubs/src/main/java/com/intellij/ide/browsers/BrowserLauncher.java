// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.browsers;

import com.intellij.openapi.project.Project;

/** Opens a URL in a browser; the stand-in host opens none and prints the URL. */
public class BrowserLauncher {
  private static final BrowserLauncher INSTANCE = new BrowserLauncher();

  public static BrowserLauncher getInstance() {
    return INSTANCE;
  }

  public void browse(String url, WebBrowser browser, Project project) {
    System.out.println("Open in browser: " + url);
  }
}
