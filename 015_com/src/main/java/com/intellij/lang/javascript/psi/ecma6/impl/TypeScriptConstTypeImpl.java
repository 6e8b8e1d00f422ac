/*
 * Backs the const type element from either a stub or an AST node. It sends JavaScript visitors to
 * their const-type callback and reports its type as the shared self, no-transformation type.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptConstType;
import com.intellij.lang.javascript.psi.impl.JSStubElementImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptConstTypeStub;
import com.intellij.lang.javascript.psi.types.JSTypeBaseImpl;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.stubs.IStubElementType;

import org.jetbrains.annotations.NotNull;

public class TypeScriptConstTypeImpl
  extends JSStubElementImpl<TypeScriptConstTypeStub>
  implements TypeScriptConstType {

  public TypeScriptConstTypeImpl(ASTNode node) {
    super(node);
  }

  public TypeScriptConstTypeImpl(final TypeScriptConstTypeStub stub, final IStubElementType nodeType) {
    super(stub, nodeType);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Any other visitor falls back to the base class handling.
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitTypeScriptConstType(this);
    else super.accept(visitor);
  }

  public @NotNull JSType calculateType() {
    // No type is computed from child elements; the same shared type from JSTypeBaseImpl is
    // returned for every instance.
    return JSTypeBaseImpl.getSelfNoTransformationType();
  }
}
