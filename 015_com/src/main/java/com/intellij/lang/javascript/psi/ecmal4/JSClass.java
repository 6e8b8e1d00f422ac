package com.intellij.lang.javascript.psi.ecmal4;

import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSSourceElement;
import com.intellij.lang.javascript.psi.JSVariable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A class.
 */
public interface JSClass extends JSSourceElement {
  @Nullable String getName();

  @Nullable String getQualifiedName();

  boolean isInterface();

  /** The classes it extends. */
  JSClass @NotNull [] getSuperClasses();

  /** The classes and interfaces it extends or implements. */
  JSClass @NotNull [] getSupers();

  @Nullable JSFunction findFunctionByName(String name);

  @Nullable JSVariable findFieldByName(String name);

  @Nullable JSFunction getConstructor();
}
