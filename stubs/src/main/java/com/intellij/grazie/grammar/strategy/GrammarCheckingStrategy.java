// Stand-in for the host platform: only what the parts call.
package com.intellij.grazie.grammar.strategy;

import com.intellij.psi.PsiElement;
import kotlin.ranges.IntRange;

public interface GrammarCheckingStrategy {
  enum TextDomain { NON_TEXT, LITERALS, COMMENTS, DOCS }

  /**
   * False by default here, whereas the platform leaves this abstract.
   */
  default boolean isMyContextRoot(PsiElement element) {
    return false;
  }

  default boolean isTypoAccepted(PsiElement root, IntRange typoRange, IntRange ruleRange) {
    return true;
  }

  default TextDomain getContextRootTextDomain(PsiElement root) {
    return TextDomain.NON_TEXT;
  }
}
