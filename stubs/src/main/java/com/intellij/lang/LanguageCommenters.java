// Stand-in for the host platform: only what the parts call.
package com.intellij.lang;

/** The commenters registered for languages (`lang.commenter`). */
public class LanguageCommenters extends LanguageExtension<Commenter> {
  public static final LanguageCommenters INSTANCE = new LanguageCommenters();

  private LanguageCommenters() {
    super("com.intellij.lang.commenter");
  }
}
