/*
 * Stub-backed PSI element for a list of TypeScript type arguments. Its only own behaviour is
 * returning the contained type elements, which are read from stub children when a stub exists and
 * from the AST otherwise. Everything else comes from JSStubElementImpl.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeArgumentList;
import com.intellij.lang.javascript.psi.impl.JSStubElementImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptTypeArgumentListStub;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.psi.stubs.IStubElementType;

import org.jetbrains.annotations.NotNull;

public class TypeScriptTypeArgumentListImpl
  extends JSStubElementImpl<TypeScriptTypeArgumentListStub>
  implements TypeScriptTypeArgumentList {
  public TypeScriptTypeArgumentListImpl(ASTNode node) {
    super(node);
  }

  /**
   * The element type is supplied by the caller, not fixed here.
   */
  public TypeScriptTypeArgumentListImpl(TypeScriptTypeArgumentListStub stub, IStubElementType elementType) {
    super(stub, elementType);
  }

  @Override
  public JSTypeDeclaration @NotNull [] getTypeArguments() {
    return TypeScriptPsiUtil.getStubOrPsiTypeElements(this);
  }
}
