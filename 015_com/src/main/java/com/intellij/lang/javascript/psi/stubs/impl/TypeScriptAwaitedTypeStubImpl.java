/*
 * Stub for a TypeScript awaited type that carries no data of its own. It keeps only its place in
 * the stub tree, writes nothing when serialized, adds nothing to indices, and always rebuilds its
 * PSI element with the awaited-type element type.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptAwaitedType;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptAwaitedTypeImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptAwaitedTypeStub;
import com.intellij.lang.typescript.TypeScriptStubElementTypes;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubBase;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubOutputStream;

import java.io.IOException;

public class TypeScriptAwaitedTypeStubImpl extends StubBase<TypeScriptAwaitedType> implements TypeScriptAwaitedTypeStub {

  public TypeScriptAwaitedTypeStubImpl(StubElement parent, IStubElementType elementType) {
    super(parent, elementType);
  }

  @Override
  public TypeScriptAwaitedType createPsi() {
    return new TypeScriptAwaitedTypeImpl(this, TypeScriptStubElementTypes.AWAITED_TYPE);
  }

  @Override
  public void index(IndexSink sink) {
  }

  /**
   * Writes no bytes, so reading this stub back must consume none.
   */
  @Override
  public void serialize(StubOutputStream dataStream) throws IOException {
  }
}
