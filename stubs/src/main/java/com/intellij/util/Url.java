// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

import java.util.Map;

public interface Url {
  Url addParameters(Map<String, String> parameters);

  default String toExternalForm() {
    return toString();
  }

  /** The scheme ("http", "file"), or "" where there is none. */
  default String getScheme() {
    return "";
  }

  /** The authority (host and port), or null where there is none. */
  default String getAuthority() {
    return null;
  }

  /** The path part. */
  default String getPath() {
    return toString();
  }
}
