package com.intellij.lang.javascript.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.lang.javascript.psi.stubs.JSStubElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubOutputStream;

import java.io.IOException;

/** The node type of JavaScript elements that the index keeps as stubs: the stubs write, index and make their elements themselves. */
public abstract class JSStubElementType<S extends StubElement<?>, P extends PsiElement> extends IStubElementType<S, P> {
  protected JSStubElementType(String debugName) {
    super(debugName, JavascriptLanguage.INSTANCE);
  }

  /** The stub of an element of this type. */
  public abstract S createStub(P psi, StubElement parentStub);

  /** The element over a node of this type. */
  public abstract PsiElement construct(ASTNode node);

  @Override
  @SuppressWarnings("unchecked")
  public P createPsi(S stub) {
    return (P)((JSStubElement<?>)stub).createPsi();
  }

  @Override
  public void serialize(S stub, StubOutputStream dataStream) throws IOException {
    ((JSStubElement<?>)stub).serialize(dataStream);
  }

  @Override
  public void indexStub(S stub, IndexSink sink) {
    ((JSStubElement<?>)stub).index(sink);
  }
}
