// Stand-in for the host platform: only what the parts call.
package org.intellij.lang.regexp.ecmascript;

import com.intellij.lang.Language;

import org.intellij.lang.regexp.RegExpLanguage;

/** A dialect of the regular expression language. */
public class EcmaScriptRegexpLanguage extends Language {
  public static final EcmaScriptRegexpLanguage INSTANCE = new EcmaScriptRegexpLanguage();

  private EcmaScriptRegexpLanguage() {
    super(RegExpLanguage.INSTANCE, "EcmaScriptRegexpLanguage");
  }
}
