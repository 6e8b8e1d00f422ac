/*
 * Builds the stub and element of an implicit namespace: createStub makes a
 * TypeScriptImplicitModuleStubImpl from the parsed element, deserialize rebuilds it from the stub
 * stream, and construct wraps the AST node in a TypeScriptImplicitModuleImpl.
 */
package com.intellij.lang.javascript.types;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImplicitModule;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptImplicitModuleImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptImplicitModuleStub;
import com.intellij.lang.javascript.psi.stubs.impl.TypeScriptImplicitModuleStubImpl;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;

import java.io.IOException;

/**
 * The node type of a namespace of a dotted namespace name ({@code Org} of {@code namespace Org.Tools {}}), whose stub the
 * index keeps by its name.
 */
public class TypeScriptImplicitModuleElementType extends JSStubElementType<TypeScriptImplicitModuleStub, TypeScriptImplicitModule> {
  public TypeScriptImplicitModuleElementType(String debugName) {
    super(debugName);
  }

  @Override
  public TypeScriptImplicitModuleStub createStub(TypeScriptImplicitModule psi, StubElement parentStub) {
    // The stub built from code and the stub read by deserialize are both tied to this type, so
    // either one maps back to the same node type.
    return new TypeScriptImplicitModuleStubImpl(psi, parentStub, this);
  }

  @Override
  public TypeScriptImplicitModuleStub deserialize(StubInputStream dataStream, StubElement parentStub) throws IOException {
    return new TypeScriptImplicitModuleStubImpl(dataStream, parentStub, this);
  }

  @Override
  public PsiElement construct(ASTNode node) {
    // The element built over a parsed tree, as against one made from a stub.
    return new TypeScriptImplicitModuleImpl(node);
  }
}
