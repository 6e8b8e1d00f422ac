package com.intellij.lang.javascript.refactoring.changeSignature;

import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import org.jetbrains.annotations.NotNull;

/** The signature of a TypeScript or Flow function: class members have an access, which is public unless written. */
public class TypeScriptMethodDescriptor extends JSMethodDescriptor {
  public TypeScriptMethodDescriptor(@NotNull JSFunction method, boolean forceConstructor) {
    super(method, forceConstructor);
  }

  @Override
  @NotNull
  public String getVisibility() {
    return getVisibilityImpl(JSAttributeList.AccessType.PUBLIC);
  }

  @Override
  public boolean canChangeVisibility() {
    return canChangeVisibilityImpl();
  }
}
