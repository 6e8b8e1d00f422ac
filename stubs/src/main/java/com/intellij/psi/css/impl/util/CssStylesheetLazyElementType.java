// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl.util;

public class CssStylesheetLazyElementType extends CssStylesheetElementTypeBase {

  public CssStylesheetLazyElementType(String debugName, com.intellij.lang.Language language) {
    super(debugName, language);
  }
}
