package com.intellij.lang.typescript.inspection;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeDeclarationOwner;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.types.JSWidenType;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The written and the inferred type of a member, variable, parameter or function, for the explicit-type fixes. */
public class TypeScriptExplicitMemberTypeInspection {
  /** The written type: a function's return type, else the owner's type annotation; null where none is written. */
  public static @Nullable PsiElement getTypeDeclarationElement(@NotNull JSElement element) {
    if (element instanceof JSFunction) return ((JSFunction)element).getReturnTypeElement();
    return element instanceof JSTypeDeclarationOwner ? ((JSTypeDeclarationOwner)element).getTypeElement() : null;
  }

  /**
   * The type the code gives where none is written: a variable's or parameter's initializer's, widened as its kind
   * widens it ({@code let x = 1} is a number, {@code const x = 1} is 1); a function's return type as the code model gives it.
   */
  public static @Nullable JSType getInferredType(@NotNull JSElement element) {
    if (element instanceof JSFunction) return ((JSFunction)element).getReturnType();
    if (!(element instanceof JSVariable)) return null;
    JSExpression initializer = ((JSVariable)element).getInitializer();
    return initializer != null ? JSWidenType.createWidening(JSResolveUtil.getExpressionJSType(initializer), element)
                               : ((JSVariable)element).getJSType();
  }
}
