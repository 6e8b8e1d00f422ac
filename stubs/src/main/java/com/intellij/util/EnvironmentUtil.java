// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

import java.util.Map;

public class EnvironmentUtil {
  public static Map<String, String> getEnvironmentMap() {
    return System.getenv();
  }

  public static String getValue(String name) {
    return System.getenv(name);
  }

  /** Replaces $NAME$ of each value with the parent environment's value of NAME. */
  public static void inlineParentOccurrences(Map<String, String> envs) {
    Map<String, String> parent = System.getenv();
    for (Map.Entry<String, String> entry : envs.entrySet()) {
      String key = entry.getKey();
      String value = entry.getValue();
      if (value != null && value.contains("$" + key + "$")) {
        entry.setValue(value.replace("$" + key + "$", parent.getOrDefault(key, "")));
      }
    }
  }
}
