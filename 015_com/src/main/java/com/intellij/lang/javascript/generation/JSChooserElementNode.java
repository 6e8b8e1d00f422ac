package com.intellij.lang.javascript.generation;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

/** A member offered by a generate action's member chooser. */
public abstract class JSChooserElementNode {
  /** The member the node stands for. */
  public abstract @NotNull PsiElement getPsiElement();
}
