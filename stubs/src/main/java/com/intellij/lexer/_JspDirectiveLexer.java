// Stand-in for the host platform: only what the parts call.
package com.intellij.lexer;

import com.intellij.psi.tree.IElementType;

/** The generated directive lexer is not here: it gives no token. */
public class _JspDirectiveLexer implements FlexLexer {
  public _JspDirectiveLexer(boolean highlightingMode) {
  }

  @Override
  public IElementType advance() {
    return null;
  }
}
