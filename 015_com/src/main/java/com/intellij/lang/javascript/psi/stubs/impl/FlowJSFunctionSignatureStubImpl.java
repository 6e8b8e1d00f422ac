package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.flow.psi.impl.FlowJSFunctionSignatureImpl;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.psi.stubs.StubElement;
import org.jetbrains.annotations.NotNull;

/** The index's copy of a method signature of Flow's object types: the function flags of its base. */
public class FlowJSFunctionSignatureStubImpl extends JSFunctionStubBaseImpl<FlowJSFunctionSignatureImpl> {
  public FlowJSFunctionSignatureStubImpl(FlowJSFunctionSignatureImpl psi, StubElement parent,
                                         @NotNull JSStubElementType<?, FlowJSFunctionSignatureImpl> elementType) {
    super(psi, parent, elementType);
  }

  @Override
  public FlowJSFunctionSignatureImpl createPsi() {
    return new FlowJSFunctionSignatureImpl(this, getStubType());
  }
}
