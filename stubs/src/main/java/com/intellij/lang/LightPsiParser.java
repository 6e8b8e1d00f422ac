// Stand-in for the host platform: only what the parts call.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;

/** A parser that can build the light tree only. */
public interface LightPsiParser {
  void parseLight(IElementType root, PsiBuilder builder);
}
