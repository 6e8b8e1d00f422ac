// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.browsers;

public enum BrowserFamily {
  CHROME, FIREFOX, SAFARI, EXPLORER
}
