// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.stubs;

import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.io.IOException;

/** A node type whose elements have stubs: it makes the element of a stub, and writes, reads and indexes its stubs. */
public abstract class IStubElementType<StubT extends StubElement<?>, PsiT extends PsiElement> extends IElementType {
  protected IStubElementType(String debugName, Language language) {
    super(debugName, language);
  }

  public abstract PsiT createPsi(StubT stub);

  public abstract void serialize(StubT stub, StubOutputStream dataStream) throws IOException;

  public abstract StubT deserialize(StubInputStream dataStream, StubElement parentStub) throws IOException;

  public abstract void indexStub(StubT stub, IndexSink sink);

  public String getExternalId() {
    return toString();
  }

  @Override
  public boolean shouldCreateStub(com.intellij.lang.ASTNode node) {
    return true;
  }
}
