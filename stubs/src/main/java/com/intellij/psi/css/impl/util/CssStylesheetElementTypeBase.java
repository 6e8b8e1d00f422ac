// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl.util;

public class CssStylesheetElementTypeBase extends com.intellij.psi.tree.ILazyParseableElementType {

  public CssStylesheetElementTypeBase(String debugName, com.intellij.lang.Language language) {
    super(debugName, language);
  }
}
