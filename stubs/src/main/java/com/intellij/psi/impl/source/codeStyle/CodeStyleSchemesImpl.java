// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.codeStyle;

import com.intellij.openapi.options.SchemeManager;
import com.intellij.psi.codeStyle.CodeStyleScheme;

/** The code style schemes; the stand-in keeps none but those added. */
public class CodeStyleSchemesImpl {
  private static final SchemeManager<CodeStyleScheme> ourSchemeManager = new SchemeManager<>();

  public static SchemeManager<CodeStyleScheme> getSchemeManager() {
    return ourSchemeManager;
  }
}
