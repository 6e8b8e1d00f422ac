package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecmal4.JSClass;

/** The index's copy of a class or interface. */
public interface JSClassStub<T extends JSClass> extends JSQualifiedStub<T> {
  boolean isInterface();

  @org.jetbrains.annotations.NotNull com.intellij.lang.javascript.psi.JSElementBase.ClassOrInterface isClassOrInterface();
}
