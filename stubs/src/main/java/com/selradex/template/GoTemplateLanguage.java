// Stand-in for the host platform: only what the parts call.
package com.selradex.template;

import com.intellij.lang.Language;

/** The Go template language of the Go plug-in. */
public class GoTemplateLanguage extends Language {
  public static final GoTemplateLanguage INSTANCE = new GoTemplateLanguage();

  private GoTemplateLanguage() {
    super("GoTemplate");
  }
}
