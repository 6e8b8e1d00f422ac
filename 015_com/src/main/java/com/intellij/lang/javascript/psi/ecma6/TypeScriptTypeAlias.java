package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSType;
import org.jetbrains.annotations.Nullable;

/** A type alias, `type A = B`. */
public interface TypeScriptTypeAlias extends com.intellij.lang.javascript.psi.ecmal4.JSClass, JSNamedElement, TypeScriptTypeParameterListOwner {
  /** The written type after `=`, null where it is missing. */
  @Nullable JSTypeDeclaration getTypeDeclaration();

  /** The type the alias stands for. */
  @Nullable JSType getParsedTypeDeclaration();
}
