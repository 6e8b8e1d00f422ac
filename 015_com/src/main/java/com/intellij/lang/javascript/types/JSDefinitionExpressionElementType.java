package com.intellij.lang.javascript.types;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.impl.JSDefinitionExpressionImpl;
import com.intellij.lang.javascript.psi.stubs.JSDefinitionExpressionStub;
import com.intellij.lang.javascript.psi.stubs.impl.JSDefinitionExpressionStubImpl;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;

import java.io.IOException;

/**
 * The node type of a definition, the left side of an assignment: a definition of a member ({@code a.b = ...},
 * {@code this.b = ...}) has a stub with its name, namespace and context, so the index finds the member by them.
 */
public class JSDefinitionExpressionElementType extends JSStubElementType<JSDefinitionExpressionStub, JSDefinitionExpression> {
  public JSDefinitionExpressionElementType(String debugName) {
    super(debugName);
  }

  @Override
  public boolean shouldCreateStub(ASTNode node) {
    JSExpression expression = node.getPsi() instanceof JSDefinitionExpression ? ((JSDefinitionExpression)node.getPsi()).getExpression() : null;
    return expression instanceof JSReferenceExpression && ((JSReferenceExpression)expression).getQualifier() != null;
  }

  @Override
  public JSDefinitionExpressionStub createStub(JSDefinitionExpression psi, StubElement parentStub) {
    return new JSDefinitionExpressionStubImpl(psi, parentStub, this);
  }

  @Override
  public JSDefinitionExpressionStub deserialize(StubInputStream dataStream, StubElement parentStub) throws IOException {
    return new JSDefinitionExpressionStubImpl(dataStream, parentStub, this);
  }

  @Override
  public PsiElement construct(ASTNode node) {
    return new JSDefinitionExpressionImpl(node);
  }
}
