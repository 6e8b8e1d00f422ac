// Stand-in for the host platform: only what the parts call.
package org.intellij.lang.regexp;

import com.intellij.lang.Language;

/** The regular expression language. */
public class RegExpLanguage extends Language {
  public static final RegExpLanguage INSTANCE = new RegExpLanguage();

  protected RegExpLanguage() {
    super("RegExp");
  }
}
