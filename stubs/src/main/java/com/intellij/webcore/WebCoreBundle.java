// Stand-in for the host platform: only what the parts call.
package com.intellij.webcore;

import java.util.function.Supplier;

public class WebCoreBundle {
  /** The platform's own texts are not here: the key stands for its text. */
  public static String message(String key, Object... params) {
    return key;
  }

  public static Supplier<String> messagePointer(String key, Object... params) {
    return () -> key;
  }
}
