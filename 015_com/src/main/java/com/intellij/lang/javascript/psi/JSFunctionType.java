package com.intellij.lang.javascript.psi;

import com.intellij.lang.javascript.psi.types.JSUtilType;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The type of a function: its parameters, `this` and return types. */
public interface JSFunctionType extends JSType, JSUtilType {
  @NotNull List<JSParameterTypeDecorator> getParameters();

  @Nullable JSType getReturnType();

  @Nullable JSType getThisType();

  /** The function the type was made from, where its source is one. */
  default @Nullable JSFunctionItem getSourceFunctionItem() {
    com.intellij.psi.PsiElement element = getSourceElement();
    return element instanceof JSFunctionItem ? (JSFunctionItem)element : null;
  }

  boolean hasGenericArguments();

  @NotNull JSFunctionType copyWithReturnType(@NotNull JSType newReturnType);

  JSFunctionType copyWithParameters(@NotNull List<JSParameterTypeDecorator> parameters);

  /** Code for a function of this type, to put where a value of it is needed. */
  @NotNull String getDefaultValue();
}
