/*
 * Stub for a TypeScript indexed access type with no stored data. The element type passed in goes
 * to the base, createPsi always builds the element with the indexed-access element type, and
 * indexing and serialization do nothing.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptIndexedAccessType;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptIndexedAccessTypeImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptIndexedAccessTypeStub;
import com.intellij.lang.typescript.TypeScriptStubElementTypes;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubBase;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubOutputStream;

import java.io.IOException;

public class TypeScriptIndexedAccessTypeStubImpl extends StubBase<TypeScriptIndexedAccessType> implements TypeScriptIndexedAccessTypeStub {

  /**
   * Takes no PSI or stream argument, because the stub has no state to copy or read.
   */
  public TypeScriptIndexedAccessTypeStubImpl(StubElement parent, IStubElementType elementType) {
    super(parent, elementType);
  }

  @Override
  public TypeScriptIndexedAccessType createPsi() {
    return new TypeScriptIndexedAccessTypeImpl(this, TypeScriptStubElementTypes.INDEXED_ACCESS_TYPE);
  }

  @Override
  public void index(IndexSink sink) {
  }

  @Override
  public void serialize(StubOutputStream dataStream) throws IOException {
  }

}
