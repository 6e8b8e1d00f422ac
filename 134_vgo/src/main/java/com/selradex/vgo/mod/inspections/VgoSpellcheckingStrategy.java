/*
 * Turns off spell checking for plain-text elements in files named go.sum. isMyContext claims those
 * elements, and getTokenizer hands back an empty tokenizer, so no words in them are checked.
 */
package com.selradex.vgo.mod.inspections;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiPlainText;
import com.intellij.spellchecker.tokenizer.SpellcheckingStrategy;
import com.intellij.spellchecker.tokenizer.Tokenizer;

import org.jetbrains.annotations.NotNull;

public class VgoSpellcheckingStrategy extends SpellcheckingStrategy {
  @NotNull
  @Override
  public Tokenizer getTokenizer(PsiElement element) {
    return EMPTY_TOKENIZER;
  }

  @Override
  public boolean isMyContext(@NotNull PsiElement element) {
    if (!(element instanceof PsiPlainText)) return false;
    PsiFile file = element.getContainingFile();
    // A file with no containing PsiFile compares as null, which is not equal to the literal, so
    // its elements are not claimed.
    return "go.sum".equals(file == null ? null : file.getName());
  }
}
