package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A type written as a name, perhaps with type arguments, as `Map<K, V>`. */
public interface TypeScriptSingleType extends TypeScriptType {
  /** The name as written, null where it is missing. */
  @Nullable String getQualifiedTypeName();

  /** The type arguments in their angle brackets, null where none are written. */
  @Nullable PsiElement getTypeArgumentList();

  /** The name of the type as written, a reference ({@code a.B} of {@code a.B<T>}). */
  @Nullable com.intellij.lang.javascript.psi.JSReferenceExpression getReferenceExpression();

  /** The type arguments in their order; empty where none are written. */
  default JSTypeDeclaration @NotNull [] getTypeArguments() {
    PsiElement list = getTypeArgumentList();
    return list instanceof TypeScriptTypeArgumentList ? ((TypeScriptTypeArgumentList)list).getTypeArguments() : new JSTypeDeclaration[0];
  }
}
