package com.intellij.lang.javascript.types;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JavascriptParserDefinition;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.impl.JSVariableImpl;
import com.intellij.lang.javascript.psi.stubs.JSVariableStub;
import com.intellij.lang.javascript.psi.stubs.impl.JSVariableStubImpl;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;

import java.io.IOException;

/**
 * The node type of a variable: a variable of a var, let or const statement that the index keeps (see
 * {@link #shouldCreateStubForVariable}) and a field of a JavaScript class have a stub with its name and export; TypeScript's fields have none here.
 */
public class JSVariableElementType extends JSStubElementType<JSVariableStub<JSVariable>, JSVariable> {
  public JSVariableElementType(String debugName) {
    super(debugName);
  }

  /** A variable is kept by the index where its statement stands in a file or in an element the index keeps, not among a body's locals. */
  public static boolean shouldCreateStubForVariable(com.intellij.lang.ASTNode node) {
    com.intellij.lang.ASTNode statement = node.getTreeParent();
    return statement != null && com.intellij.lang.javascript.psi.stubs.impl.StubTreeUtil.checkParentStubShouldCreate(statement);
  }

  @Override
  public boolean shouldCreateStub(ASTNode node) {
    return (node.getPsi() instanceof JSVariableImpl || node.getPsi() instanceof com.intellij.lang.ecmascript6.psi.impl.ES6FieldImpl) &&
           shouldCreateStubForVariable(node);
  }

  @Override
  public JSVariableStub<JSVariable> createStub(JSVariable psi, StubElement parentStub) {
    return new JSVariableStubImpl(psi, parentStub, this);
  }

  @Override
  public JSVariableStub<JSVariable> deserialize(StubInputStream dataStream, StubElement parentStub) throws IOException {
    return new JSVariableStubImpl(dataStream, parentStub, this);
  }

  @Override
  public PsiElement construct(ASTNode node) {
    return new JavascriptParserDefinition().createElement(node);
  }
}
