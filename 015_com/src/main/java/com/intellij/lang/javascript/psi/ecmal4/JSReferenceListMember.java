package com.intellij.lang.javascript.psi.ecmal4;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration;
import java.util.Collection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** One entry of an {@code extends} or {@code implements} list: {@code A<T>}. */
public interface JSReferenceListMember extends JSElement {
  /** The name written, as an expression. */
  @NotNull JSExpression getExpression();

  @Nullable String getReferenceText();

  /** Its type argument list, {@code <T>} in {@code A<T>}, null where it has none. */
  @org.jetbrains.annotations.Nullable com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeArgumentList getTypeArgumentList();

  /** Its type arguments as types. */
  @NotNull java.util.List<com.intellij.lang.javascript.psi.JSType> getTypeArgumentsAsTypes();

  /** Its type arguments, {@code T} in {@code A<T>}. */
  JSTypeDeclaration @NotNull [] getTypeArguments();

  /** The classes the entry names. */
  @NotNull Collection<JSClass> getClasses();

  /** The same, with the generic arguments the entry gives each. */
  @NotNull Collection<com.intellij.lang.javascript.psi.types.JSElementWithSubstitutor<JSClass>> getClassesWithSubstitutors();
}
