// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.java;

public class JavaLanguage extends com.intellij.lang.Language {
  public static final JavaLanguage INSTANCE = new JavaLanguage();

  private JavaLanguage() {
    super("JAVA");
  }
}
