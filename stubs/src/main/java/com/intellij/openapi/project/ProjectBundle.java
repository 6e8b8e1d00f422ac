// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.project;

public class ProjectBundle {
  private static final java.util.Map<String, String> MESSAGES = java.util.Map.of("sdk.missing.item", "<No SDK>");

  public static String message(String key, Object... params) {
    return java.text.MessageFormat.format(MESSAGES.getOrDefault(key, key), params);
  }
}
