/*
 * Supplies the ActionScript variant of the attribute list element type: it keeps the base type's
 * stub rules but is registered under its own name and builds ActionScript-specific stub and PSI
 * classes. A stub is made from PSI or read back from a stream, and in both cases it is tied to
 * this element type.
 */
package com.intellij.lang.javascript.types;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.impl.ActionScriptAttributeListImpl;
import com.intellij.lang.javascript.psi.stubs.JSAttributeListStub;
import com.intellij.lang.javascript.psi.stubs.impl.ActionScriptAttributeListStubImpl;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Stub creation is still gated by the inherited shouldCreateStub, which this class does not
 * override.
 */
public class ActionScriptAttributeListElementType extends JSAttributeListElementType {
  public ActionScriptAttributeListElementType() {
    super("AS_ATTRIBUTE_LIST");
  }


  @NotNull
  @Override
  public JSAttributeListStub createStub(@NotNull final JSAttributeList psi, final StubElement parentStub)   {
    return new ActionScriptAttributeListStubImpl(psi, parentStub, this);
  }

  public PsiElement construct(ASTNode node) {
    // Overrides the base construct so AST nodes of this type become ActionScript attribute list
    // PSI.
    return new ActionScriptAttributeListImpl(node);
  }

  @NotNull
  @Override
  public JSAttributeListStub deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    return new ActionScriptAttributeListStubImpl(dataStream, parentStub, this);
  }


}
