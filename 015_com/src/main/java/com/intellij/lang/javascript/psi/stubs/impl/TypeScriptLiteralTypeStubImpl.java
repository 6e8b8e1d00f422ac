/*
 * Abstract stub base for TypeScript literal types that keeps the literal's inner text, taken from
 * the PSI element or read back from the stub stream as a name string. Subclasses supply createPsi.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptLiteralType;
import com.intellij.lang.javascript.psi.stubs.TypeScriptLiteralTypeStub;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubBase;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class TypeScriptLiteralTypeStubImpl<T extends TypeScriptLiteralType> extends StubBase<T> implements TypeScriptLiteralTypeStub<T> {

  @Nullable private final String myInnerText;

  public TypeScriptLiteralTypeStubImpl(@NotNull TypeScriptLiteralType psi, StubElement parent, @NotNull IStubElementType elementType) {
    super(parent, elementType);
    myInnerText = psi.getInnerText();
  }

  /**
   * Must read exactly what serialize writes: a single name string, which may be null.
   */
  public TypeScriptLiteralTypeStubImpl(@NotNull StubInputStream dataStream, StubElement parent, @NotNull IStubElementType elementType) throws IOException {
    super(parent, elementType);
    myInnerText = dataStream.readNameString();
  }

  @Override
  public abstract T createPsi();

  /**
   * Literal types add no index entries; serialization stores only the inner text.
   */
  @Override
  public void index(IndexSink sink) {
  }

  @Override
  public void serialize(StubOutputStream dataStream) throws IOException {
    dataStream.writeName(myInnerText);
  }

  @Override
  @Nullable
  public String getInnerText() {
    return myInnerText;
  }
}
