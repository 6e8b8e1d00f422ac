/*
 * Defines the element type for JavaScript attribute lists, tying AST nodes, PSI objects and stubs
 * together. createStub and deserialize are the two ways a stub is made, from a PSI element or from
 * a stub stream, and construct makes PSI from an AST node. shouldCreateStub decides per node
 * whether a stub is built at all.
 */
package com.intellij.lang.javascript.types;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.impl.JSAttributeListImpl;
import com.intellij.lang.javascript.psi.stubs.JSAttributeListStub;
import com.intellij.lang.javascript.psi.stubs.impl.JSAttributeListStubImpl;
import com.intellij.lang.javascript.psi.stubs.impl.StubTreeUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class JSAttributeListElementType extends JSStubElementType<JSAttributeListStub, JSAttributeList> {
  public JSAttributeListElementType() {
    super("ATTRIBUTE_LIST");
  }

  /**
   * Lets subclasses register under a different name while keeping this class's stub and PSI
   * behaviour unless they override it.
   */
  public JSAttributeListElementType(@NotNull String name) {
    super(name);
  }

  @Override
  @NotNull
  public JSAttributeListStub createStub(@NotNull final JSAttributeList psi, final StubElement parentStub) {
    return new JSAttributeListStubImpl(psi, parentStub, this);
  }

  @Override
  public PsiElement construct(ASTNode node) {
    return new JSAttributeListImpl(node);
  }

  @Override
  @NotNull
  public JSAttributeListStub deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    // Reads the stub back bound to this element type, the counterpart of createStub.
    return new JSAttributeListStubImpl(dataStream, parentStub, this);
  }

  @Override
  public boolean shouldCreateStub(ASTNode node) {
    // Delegates the per-node decision to StubTreeUtil.checkParentStubShouldCreate instead of
    // always creating a stub.
    return StubTreeUtil.checkParentStubShouldCreate(node);
  }
}
