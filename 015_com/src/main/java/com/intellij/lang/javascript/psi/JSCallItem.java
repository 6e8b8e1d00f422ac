package com.intellij.lang.javascript.psi;

import com.intellij.lang.javascript.evaluation.JSExpressionTypeFactory;
import com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration;
import com.intellij.psi.PsiElement;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A call as the type evaluation sees it: its arguments' types, its type arguments and whether it is a `new`. */
public interface JSCallItem {
  @NotNull List<JSType> getArgumentTypes(@NotNull JSExpressionTypeFactory argumentTypeFactory);

  JSTypeDeclaration @NotNull [] getTypeArguments();

  /** The element the call is written as, null for a call the index made. */
  @Nullable PsiElement getPsiContext();

  /** The type of what the called function is a member of ({@code a} of {@code a.f()}); null where there is none. */
  default @Nullable JSType getQualifierType() {
    return null;
  }

  default boolean isNewExpression() {
    return false;
  }
}
