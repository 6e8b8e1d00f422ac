package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The {@code prototype} property a class has implicitly. */
public interface JSImplicitPrototypeElement extends JSImplicitElement {
  @NotNull JSClass getOwnerClass();

  @Nullable JSType getJSType();
}
