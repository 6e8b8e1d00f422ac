/*
 * Builds the stub and element of a namespace or module declaration: createStub makes a
 * TypeScriptModuleStubImpl from the parsed declaration, deserialize rebuilds it from the stub
 * stream, and construct wraps the AST node in a TypeScriptModuleImpl.
 */
package com.intellij.lang.javascript.types;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptModuleImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptModuleStub;
import com.intellij.lang.javascript.psi.stubs.impl.TypeScriptModuleStubImpl;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;

import java.io.IOException;

/**
 * The node type of a TypeScript namespace or module declaration, whose stub the index keeps (a namespace by its name).
 */
public class TypeScriptModuleElementType extends JSStubElementType<TypeScriptModuleStub, TypeScriptModule> {
  public TypeScriptModuleElementType(String debugName) {
    super(debugName);
  }

  @Override
  public TypeScriptModuleStub createStub(TypeScriptModule psi, StubElement parentStub) {
    return new TypeScriptModuleStubImpl(psi, parentStub, this);
  }

  @Override
  public TypeScriptModuleStub deserialize(StubInputStream dataStream, StubElement parentStub) throws IOException {
    // Reads the stub with this type, as createStub builds it, so both stubs name the same node
    // type.
    return new TypeScriptModuleStubImpl(dataStream, parentStub, this);
  }

  @Override
  public PsiElement construct(ASTNode node) {
    // The element built over a parsed tree, as against one made from a stub.
    return new TypeScriptModuleImpl(node);
  }
}
