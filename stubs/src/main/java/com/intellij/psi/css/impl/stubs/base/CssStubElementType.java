// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl.stubs.base;

import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;

/** A CSS node type whose elements have stubs; the stand-in keeps no stub apart from its element. */
public class CssStubElementType extends com.intellij.psi.stubs.IStubElementType<StubElement<?>, PsiElement> {

  public CssStubElementType(String debugName) {
    super(debugName, null);
  }

  @Override
  public PsiElement createPsi(StubElement<?> stub) {
    return stub.getPsi();
  }

  @Override
  public void serialize(StubElement<?> stub, StubOutputStream dataStream) {
  }

  @Override
  public StubElement<?> deserialize(StubInputStream dataStream, StubElement parentStub) {
    return null;
  }

  @Override
  public void indexStub(StubElement<?> stub, IndexSink sink) {
  }
}
