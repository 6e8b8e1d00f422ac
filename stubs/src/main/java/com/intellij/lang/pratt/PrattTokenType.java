// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.pratt;

import com.intellij.lang.Language;
import com.intellij.psi.PsiBundle;
import com.intellij.psi.tree.IElementType;

/** A token type of a Pratt parser, which names itself in "expected" messages. */
public class PrattTokenType extends IElementType {
  public PrattTokenType(String debugName, Language language) {
    super(debugName, language);
  }

  public String getExpectedText(PrattBuilder builder) {
    return PsiBundle.message("0.expected", toString());
  }
}
