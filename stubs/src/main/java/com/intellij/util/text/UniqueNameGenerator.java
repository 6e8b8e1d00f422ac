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

  /**
   * prefix + name + suffix where the condition accepts it, else with the first number from 2 between beforeNumber and
   * afterNumber after the name.
   */
  public static String generateUniqueName(String defaultName, String prefix, String suffix, String beforeNumber,
                                          String afterNumber, Condition<? super String> validator) {
    String name = prefix + defaultName + suffix;
    if (validator.value(name)) return name;
    for (int i = 2; ; i++) {
      name = prefix + defaultName + beforeNumber + i + afterNumber + suffix;
      if (validator.value(name)) return name;
    }
  }

  /** The name itself where it is not taken, else the name with the first number from 1 after it that is not. */
  public static String generateUniqueName(String defaultName, java.util.Collection<String> existingNames) {
    if (!existingNames.contains(defaultName)) return defaultName;
    for (int i = 1; ; i++) {
      if (!existingNames.contains(defaultName + i)) return defaultName + i;
    }
  }
}
