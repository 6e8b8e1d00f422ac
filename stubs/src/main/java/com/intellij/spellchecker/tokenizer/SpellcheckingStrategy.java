// Stand-in for the host platform: only what the parts call.
package com.intellij.spellchecker.tokenizer;

import com.intellij.psi.PsiElement;

/** Gives the words of an element to check; a strategy claims the elements of its context. */
public class SpellcheckingStrategy {
  /** Gives no words. */
  public static final Tokenizer EMPTY_TOKENIZER = new Tokenizer();

  public Tokenizer getTokenizer(PsiElement element) {
    return EMPTY_TOKENIZER;
  }

  public boolean isMyContext(PsiElement element) {
    return true;
  }
}
