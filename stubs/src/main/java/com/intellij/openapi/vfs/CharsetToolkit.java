// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vfs;

import java.nio.charset.Charset;

public class CharsetToolkit {
  /** The charset of that name, or null where there is no such charset. */
  public static Charset forName(String name) {
    try {
      return name == null ? null : Charset.forName(name);
    }
    catch (IllegalArgumentException e) {
      return null;
    }
  }

  public static final String UTF8 = "UTF-8";
  public static final Charset UTF8_CHARSET = java.nio.charset.StandardCharsets.UTF_8;
}
