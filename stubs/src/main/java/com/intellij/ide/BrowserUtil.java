// Stand-in for the host platform: only what the parts call.
package com.intellij.ide;

/** The stand-in host opens no browser: it prints the address it would open. */
public class BrowserUtil {
  public static void browse(String url, com.intellij.openapi.project.Project project) {
    browse(url);
  }

  public static void browse(String url) {
    System.out.println("browse " + url);
  }

  /** The command that opens a page in the browser of that path or name. */
  public static java.util.List<String> getOpenBrowserCommand(String browserPathOrName, boolean newWindowIfPossible) {
    return new java.util.ArrayList<>(java.util.List.of(browserPathOrName));
  }

  public static void open(String url) {
    browse(url);
  }
}
