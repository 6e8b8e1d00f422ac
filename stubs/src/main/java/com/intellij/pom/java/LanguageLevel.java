// Stand-in for the host platform: only what the parts call.
package com.intellij.pom.java;

public enum LanguageLevel {
  JDK_1_5, JDK_1_6, JDK_1_8, JDK_9, JDK_10, JDK_11, JDK_12, JDK_13, JDK_14, JDK_15, JDK_16, JDK_17, JDK_18, JDK_19, JDK_20, JDK_21;

  public static final LanguageLevel HIGHEST = JDK_21;

  /** The Java version of the level ("1.8" is 8). */
  public com.intellij.util.lang.JavaVersion toJavaVersion() {
    return com.intellij.util.lang.JavaVersion.tryParse(name().substring(4).replace('_', '.'));
  }

  public boolean isAtLeast(LanguageLevel level) {
    return compareTo(level) >= 0;
  }

  /** The level that a version such as "1.8" or "8" names, or null. */
  public static LanguageLevel parse(String value) {
    if (value == null) return null;
    String version = value.startsWith("1.") ? value.substring(2) : value;
    for (LanguageLevel level : values()) {
      String name = level.name().substring(4).replace('_', '.');
      if ((name.startsWith("1.") ? name.substring(2) : name).equals(version)) return level;
    }
    return null;
  }
}
