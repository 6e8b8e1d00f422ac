package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSFieldVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A class or interface in TypeScript. */
public interface TypeScriptClass extends JSClass, TypeScriptTypeParameterListOwner {
  /** The constructors: the implementation and its overloads. */
  default TypeScriptFunction @NotNull [] getConstructors() {
    return TypeScriptFunction.EMPTY;
  }

  /** The constructors it takes from its superclasses where it declares none. */
  default @NotNull java.util.Collection<com.intellij.lang.javascript.psi.JSFunction> getIndirectSuperConstructors() {
    return java.util.Collections.emptyList();
  }

  /** The constructor parameter declared as a field (`constructor(private a)`) of the name, null for none. */
  default @Nullable JSFieldVariable findFieldParameterByName(@NotNull String name) {
    return null;
  }
}
