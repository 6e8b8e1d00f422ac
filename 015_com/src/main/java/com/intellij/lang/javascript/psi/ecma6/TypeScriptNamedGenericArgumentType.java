package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.psi.PsiPolyVariantReference;
import org.jetbrains.annotations.Nullable;

/** A type argument given with the name of its type parameter, {@code Box<T = string>}: a reference to that parameter. */
public interface TypeScriptNamedGenericArgumentType extends TypeScriptType, PsiPolyVariantReference {
  /** The type parameter's name, null where it is missing. */
  @Nullable String getGenericName();
}
