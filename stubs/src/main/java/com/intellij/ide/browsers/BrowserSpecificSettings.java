// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.browsers;

import java.util.Collections;
import java.util.Map;

public abstract class BrowserSpecificSettings {
  public Map<String, String> getEnvironmentVariables() {
    return Collections.emptyMap();
  }
}
