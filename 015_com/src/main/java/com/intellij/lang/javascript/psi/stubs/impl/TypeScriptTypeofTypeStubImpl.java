/*
 * Stores a TypeScript typeof type as a stub that keeps only the text of its reference. The text
 * comes either from the PSI element or from a stub input stream. serialize writes it back as a
 * name, and createPsi builds the PSI element again from this stub.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeofType;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptTypeofTypeImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptTypeofTypeStub;
import com.intellij.lang.typescript.TypeScriptStubElementTypes;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubBase;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptTypeofTypeStubImpl extends StubBase<TypeScriptTypeofType> implements TypeScriptTypeofTypeStub {
  private final String myReferenceText;

  public TypeScriptTypeofTypeStubImpl(TypeScriptTypeofType element, StubElement parent, IStubElementType elementType) {
    super(parent, elementType);
    myReferenceText = element.getReferenceText();
  }

  public TypeScriptTypeofTypeStubImpl(@NotNull StubInputStream dataStream, StubElement parent, @NotNull IStubElementType elementType)
    throws IOException {
    super(parent, elementType);
    // Must stay the reverse of serialize: readNameString here matches writeName there, and
    // changing one without the other breaks reading saved stubs.
    myReferenceText = dataStream.readNameString();
  }

  @Override
  public TypeScriptTypeofType createPsi() {
    return new TypeScriptTypeofTypeImpl(this, TypeScriptStubElementTypes.TYPEOF_TYPE);
  }

  /**
   * Empty on purpose, so this stub adds no entries to any index.
   */
  public void index(IndexSink sink) {
  }

  public void serialize(StubOutputStream dataStream) throws IOException {
    dataStream.writeName(myReferenceText);
  }

  @Nullable
  @Override
  public String getReferenceText() {
    // May be null when the element or the stream gave no reference text.
    return myReferenceText;
  }
}
