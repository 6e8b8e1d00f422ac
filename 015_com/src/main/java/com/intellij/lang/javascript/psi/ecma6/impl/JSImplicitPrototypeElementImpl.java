package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.stubs.JSImplicitPrototypeElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The {@code prototype} property a class has: an object of the class's instance type. */
public class JSImplicitPrototypeElementImpl extends JSLocalImplicitElementImpl implements JSImplicitPrototypeElement {
  private final @NotNull JSClass myClass;

  public JSImplicitPrototypeElementImpl(@NotNull JSClass clazz) {
    super("prototype", (JSType)null, clazz, JSImplicitElement.Type.Property);
    myClass = clazz;
  }

  @Override
  public @NotNull JSClass getOwnerClass() {
    return myClass;
  }

  /** The instance type of the class. */
  @Override
  public @Nullable JSType getJSType() {
    return myClass.getJSType();
  }
}
