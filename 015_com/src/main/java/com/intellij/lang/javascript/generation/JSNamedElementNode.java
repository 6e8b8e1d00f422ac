/*
 * Wraps one element as a chooser node and hands it back unchanged.
 */
package com.intellij.lang.javascript.generation;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

/** A chooser node of a named member. */
public class JSNamedElementNode extends JSChooserElementNode {
  /**
   * Set once in the constructor and never replaced.
   */
  private final PsiElement myElement;

  public JSNamedElementNode(@NotNull PsiElement element) {
    myElement = element;
  }

  @Override
  public @NotNull PsiElement getPsiElement() {
    return myElement;
  }
}
