package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiNamedElement;
import org.jetbrains.annotations.Nullable;

/** One property of an object pattern: {@code key: target}, a shorthand {@code key} or the rest {@code ...rest}. */
public interface JSDestructuringProperty extends JSElement, PsiNamedElement {
  @Override
  @org.jetbrains.annotations.Nullable String getName();

  /** The {@code ...rest} property. */
  boolean isRest();

  /** What the property's value goes to: a variable or a nested pattern. */
  @Nullable JSInitializerOwner getDestructuringElement();

  /** The computed key, {@code [k]} of {@code [k]: target}; null where the key is a name. */
  @Nullable com.intellij.lang.ecmascript6.psi.ES6ComputedName getComputedPropertyName();
}
