package com.intellij.microservices.config;

import org.jetbrains.annotations.NotNull;

/**
 * Conversions between the camel-case names of bean properties and the separated names of
 * configuration keys ("serverPort" and "server-port").
 */
public final class RelaxedNames {
  private RelaxedNames() {
  }

  /**
   * "serverPort" gives "server-port"; a run of capitals stays one word ("maxURLLength" gives
   * "max-urllength").
   */
  public static @NotNull String camelCaseToHyphen(@NotNull String name) {
    StringBuilder result = new StringBuilder(name.length() + 4);
    for (int i = 0; i < name.length(); i++) {
      char c = name.charAt(i);
      if (Character.isUpperCase(c)) {
        if (i > 0 && !Character.isUpperCase(name.charAt(i - 1)) && name.charAt(i - 1) != '-') result.append('-');
        result.append(Character.toLowerCase(c));
      }
      else {
        result.append(c);
      }
    }
    return result.toString();
  }

  /**
   * "server-port" and "server_port" give "serverPort"; a name without separators is returned as it is.
   */
  public static @NotNull String separatedPropertyNameToCamelCase(@NotNull String name) {
    StringBuilder result = new StringBuilder(name.length());
    boolean upperNext = false;
    for (int i = 0; i < name.length(); i++) {
      char c = name.charAt(i);
      if (c == '-' || c == '_') {
        upperNext = result.length() > 0;
      }
      else {
        result.append(upperNext ? Character.toUpperCase(c) : c);
        upperNext = false;
      }
    }
    return result.toString();
  }
}
