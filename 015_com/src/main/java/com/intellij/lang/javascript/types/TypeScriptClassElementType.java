/*
 * Makes stubs for TypeScript classes only: shouldCreateStub admits a node whose element is a
 * TypeScriptClass, createStub builds a TypeScriptClassStubImpl from it, and deserialize reads one
 * back from the stub stream.
 */
package com.intellij.lang.javascript.types;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptClass;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.stubs.TypeScriptClassStub;
import com.intellij.lang.javascript.psi.stubs.impl.TypeScriptClassStubImpl;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import org.jetbrains.annotations.NotNull;

import java.io.IOException;

/** The node type of a TypeScript class, declared or written as an expression: its stub keeps its name, export and supers. */
public class TypeScriptClassElementType extends JSClassElementTypeBase {
  public TypeScriptClassElementType(@NotNull String debugName) {
    super(debugName);
  }

  @Override
  public boolean shouldCreateStub(ASTNode node) {
    // A class node whose element is of any other kind gets no stub, and this check is what lets
    // createStub cast its JSClass to TypeScriptClass.
    return node.getPsi() instanceof TypeScriptClass;
  }

  @Override
  public TypeScriptClassStub createStub(JSClass psi, StubElement parentStub) {
    return new TypeScriptClassStubImpl((TypeScriptClass)psi, parentStub, this);
  }

  @Override
  public TypeScriptClassStub deserialize(StubInputStream dataStream, StubElement parentStub) throws IOException {
    // Reads with this type, just as createStub builds with it.
    return new TypeScriptClassStubImpl(dataStream, parentStub, this);
  }
}
