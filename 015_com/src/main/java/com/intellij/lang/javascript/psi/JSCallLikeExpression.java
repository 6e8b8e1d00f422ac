package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

/** An expression that calls a function: a call, a `new`, a tagged template or a decorator. */
public interface JSCallLikeExpression extends JSExpression, JSCallItem {
  /** What is called, null where it is missing. */
  @Nullable JSExpression getMethodExpression();

  JSExpression[] getArguments();

  /** The index of the called function's parameter that the first of the arguments is passed to. */
  default int getFirstArgumentIndex() {
    return 0;
  }

  /** The call is written here. */
  @Override
  default @Nullable PsiElement getPsiContext() {
    return this;
  }

  @Override
  default boolean isNewExpression() {
    return this instanceof JSNewExpression;
  }
}
