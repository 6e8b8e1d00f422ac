// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.editorActions.moveLeftRight;

import com.intellij.lang.LanguageExtension;
import com.intellij.psi.PsiElement;

/** Gives the parts of a list-like element that the move-left and move-right actions swap. */
public abstract class MoveElementLeftRightHandler {
  public static final LanguageExtension<MoveElementLeftRightHandler> EXTENSION = new LanguageExtension<>("com.intellij.moveLeftRightHandler");

  public abstract PsiElement[] getMovableSubElements(PsiElement element);
}
