// Stand-in for the host platform: only what the parts call.
package org.intellij.lang.regexp.ecmascript;

import com.intellij.lang.Language;

import org.intellij.lang.regexp.RegExpLanguage;

/** A dialect of the regular expression language. */
public class EcmaScriptUnicodeRegexpLanguage extends Language {
  public static final EcmaScriptUnicodeRegexpLanguage INSTANCE = new EcmaScriptUnicodeRegexpLanguage();

  private EcmaScriptUnicodeRegexpLanguage() {
    super(RegExpLanguage.INSTANCE, "EcmaScriptUnicodeRegexpLanguage");
  }
}
