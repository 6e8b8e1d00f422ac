// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.rename;

import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;

/** Checks a new name typed for the elements that its pattern takes. */
public interface RenameInputValidator {
  ElementPattern<? extends PsiElement> getPattern();

  default boolean isInputValid(String newName, PsiElement element, ProcessingContext context) {
    return true;
  }
}
