// Stand-in for the host platform: only what the parts call.
package com.intellij.jam;

/** The JAM messages. */
public final class JamMessages {
  private static final java.util.Map<String, String> MESSAGES = java.util.Map.of("model.delete.items", "Items");

  public static String message(String key, Object... params) {
    return java.text.MessageFormat.format(MESSAGES.getOrDefault(key, key), params);
  }
}
