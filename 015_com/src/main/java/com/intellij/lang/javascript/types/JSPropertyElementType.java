/*
 * Connects a property node to its stub and its element: createStub turns a parsed property into a
 * JSPropertyStubImpl, deserialize rebuilds that stub from the stub stream, and construct wraps an
 * AST node in a JSPropertyImpl.
 */
package com.intellij.lang.javascript.types;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.impl.JSPropertyImpl;
import com.intellij.lang.javascript.psi.stubs.JSPropertyStub;
import com.intellij.lang.javascript.psi.stubs.impl.JSPropertyStubImpl;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;

import java.io.IOException;

/**
 * The node type of a property: its stub keeps the property's qualified name, type and indexing data.
 */
public class JSPropertyElementType extends JSStubElementType<JSPropertyStub, JSProperty> {
  public JSPropertyElementType(String debugName) {
    super(debugName);
  }

  @Override
  public JSPropertyStub createStub(JSProperty psi, StubElement parentStub) {
    // Both stub paths pass this type, so a stub built from code and one read back from the stream
    // carry the same element type.
    return new JSPropertyStubImpl(psi, parentStub, this);
  }

  @Override
  public PsiElement construct(ASTNode node) {
    return new JSPropertyImpl(node);
  }

  @Override
  public JSPropertyStub deserialize(StubInputStream dataStream, StubElement parentStub) throws IOException {
    return new JSPropertyStubImpl(dataStream, parentStub, this);
  }
}
