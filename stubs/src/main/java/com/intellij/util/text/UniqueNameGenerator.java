// Stand-in for the host platform: only what the parts call.
package com.intellij.util.text;

import com.intellij.openapi.util.Condition;

public class UniqueNameGenerator {
  private final java.util.Set<String> myExisting = new java.util.HashSet<>();

  /** A generator that avoids the names of the elements (as the function names them). */
  public <T> UniqueNameGenerator(java.util.Collection<? extends T> elements, com.intellij.util.Function<? super T, String> namer) {
    for (T element : elements) {
      String name = namer.fun(element);
      if (name != null) myExisting.add(name);
    }
  }

  /** The name not taken yet, numbered as the static form does; the name is taken from then on. */
  public String generateUniqueName(String defaultName, String prefix, String suffix, String beforeNumber, String afterNumber) {
    String name = generateUniqueName(defaultName, prefix, suffix, beforeNumber, afterNumber, n -> !myExisting.contains(n));
    myExisting.add(name);
    return name;
  }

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

  public String generateUniqueName(String defaultName, String prefix, String suffix) {
    return generateUniqueName(defaultName, prefix, suffix, "", "");
  }

  /** Whether prefix + name + suffix is not taken. */
  public boolean isUnique(String name, String prefix, String suffix) {
    return !myExisting.contains(prefix + name + suffix);
  }

  public String generateUniqueName(String defaultName) {
    return generateUniqueName(defaultName, "", "", "", "");
  }
}
