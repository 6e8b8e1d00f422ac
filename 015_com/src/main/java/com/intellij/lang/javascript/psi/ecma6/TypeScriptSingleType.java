package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

/** A type written as a name, perhaps with type arguments, as `Map<K, V>`. */
public interface TypeScriptSingleType extends TypeScriptType {
  /** The name as written, null where it is missing. */
  @Nullable String getQualifiedTypeName();

  /** The type arguments in their angle brackets, null where none are written. */
  @Nullable PsiElement getTypeArgumentList();
}
