// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.descriptor;

public class BrowserVersion {

  public static final BrowserVersion[] EMPTY_ARRAY = new BrowserVersion[0];

  public enum Browser { CHROME, EDGE, FIREFOX, OPERA, SAFARI, IE }


  public BrowserVersion(Browser browser, String version) {
  }
}
