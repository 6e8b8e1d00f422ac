// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

import java.util.Map;

public interface Url {
  Url addParameters(Map<String, String> parameters);

  default String toExternalForm() {
    return toString();
  }
}
