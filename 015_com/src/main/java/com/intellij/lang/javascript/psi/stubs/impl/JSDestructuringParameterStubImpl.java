package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.psi.impl.JSDestructuringParameterImpl;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubBase;
import com.intellij.psi.stubs.StubElement;
import org.jetbrains.annotations.Nullable;

/** The index's copy of a destructuring parameter: whether it is optional or rest, and its type where the pattern cannot give it. */
public class JSDestructuringParameterStubImpl extends StubBase<JSDestructuringParameterImpl> {
  private final boolean myOptional;
  private final boolean myRest;
  private final @Nullable String mySerializedType;

  public JSDestructuringParameterStubImpl(StubElement parent, IStubElementType type, boolean optional, boolean rest, @Nullable String serializedType) {
    super(parent, type);
    myOptional = optional;
    myRest = rest;
    mySerializedType = serializedType;
  }

  public boolean isOptional() {
    return myOptional;
  }

  public boolean isRest() {
    return myRest;
  }

  public @Nullable String getSerializedType() {
    return mySerializedType;
  }
}
