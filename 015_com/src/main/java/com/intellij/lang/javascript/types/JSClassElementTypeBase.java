package com.intellij.lang.javascript.types;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JavascriptParserDefinition;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.stubs.JSClassStub;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;

import java.io.IOException;

/**
 * The node type of a class element type. The class types that have a stub of their own (ECMAScript 6's and
 * TypeScript's classes) make one; the others make none.
 */
public class JSClassElementTypeBase extends JSStubElementType<JSClassStub<?>, JSClass> {
  public JSClassElementTypeBase(String debugName) {
    super(debugName);
  }

  @Override
  public boolean shouldCreateStub(ASTNode node) {
    return false;
  }

  @Override
  public JSClassStub<?> createStub(JSClass psi, StubElement parentStub) {
    return null;
  }

  @Override
  public JSClassStub<?> deserialize(StubInputStream dataStream, StubElement parentStub) throws IOException {
    return null;
  }

  @Override
  public PsiElement construct(ASTNode node) {
    return new JavascriptParserDefinition().createElement(node);
  }
}
