// Stand-in for the host platform: only what the parts call.
package com.intellij.util.text;

import com.intellij.openapi.util.Condition;

public class UniqueNameGenerator {
  /** The name itself where the condition accepts it, else the name with the first number after it that it accepts. */
  public static String generateUniqueName(String defaultName, Condition<? super String> validator) {
    if (validator.value(defaultName)) return defaultName;
    for (int i = 2; ; i++) {
      String name = defaultName + i;
      if (validator.value(name)) return name;
    }
  }
}
