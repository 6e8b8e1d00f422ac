// Stand-in for the host platform: only what the parts call.
package com.selradex;

public class GoLanguage extends com.intellij.lang.Language {
  public static final GoLanguage INSTANCE = new GoLanguage();

  protected GoLanguage() {
    super("go");
  }
}
