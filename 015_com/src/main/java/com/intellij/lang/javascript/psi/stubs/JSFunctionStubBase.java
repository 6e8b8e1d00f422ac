package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.JSFunction;

/** The index's copy of a function or a function signature. */
public interface JSFunctionStubBase<T extends JSFunction> extends JSQualifiedStub<T> {
  /** A constructor, or a construct signature ({@code new (): T}). */
  boolean isConstructor();
}
