// Stand-in for the host platform: only what the parts call.
package com.intellij.ide;

import java.text.MessageFormat;
import java.util.Map;

/** The platform's core messages: the stand-in holds those the parts ask for. */
public final class IdeCoreBundle {
  private static final Map<String, String> MESSAGES = Map.of(
    "progress.message.connecting.to", "Connecting to {0}"
  );

  private IdeCoreBundle() {
  }

  public static String message(String key, Object... params) {
    String pattern = MESSAGES.get(key);
    return pattern == null ? key : MessageFormat.format(pattern, params);
  }
}
