// Stand-in for the host platform: only what the parts call.
package com.intellij.pom.java;

public enum LanguageLevel {
  JDK_1_8;

  public static final LanguageLevel HIGHEST = JDK_1_8;
}
