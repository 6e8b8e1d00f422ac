/*
 * Represents a TypeScript awaited type, built either from a stub or from the syntax tree.
 * calculateType takes the operand from getOperatorType and asks the composite type factory for the
 * awaited form of its JS type, falling back to any.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptAwaitedType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.impl.JSStubElementImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptAwaitedTypeStub;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.types.JSCompositeTypeFactory;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.stubs.IStubElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptAwaitedTypeImpl extends JSStubElementImpl<TypeScriptAwaitedTypeStub> implements TypeScriptAwaitedType, StubBasedPsiElement {
  public TypeScriptAwaitedTypeImpl(final ASTNode astNode) {
    super(astNode);
  }

  public TypeScriptAwaitedTypeImpl(final TypeScriptAwaitedTypeStub stub, final IStubElementType typeScriptAwaitedType) {
    super(stub, typeScriptAwaitedType);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // JS visitors get the dedicated awaited-type callback; any other visitor goes through the
    // generic element handling.
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitTypeScriptAwaitedType(this);
    } else {
      super.accept(visitor);
    }
  }

  @Override
  public @Nullable TypeScriptType getOperatorType() {
    // The operand is read from the stub when one is present, otherwise from the tree, and may be
    // null.
    return TypeScriptPsiUtil.getStubOrPsiTypeElement(this);
  }

  @Override
  public @NotNull JSType calculateType() {
    final TypeScriptType operatorType = getOperatorType();
    final JSType typeToAwait = operatorType == null ? null : operatorType.getJSType();
    // Both a missing operand element and an operand whose JS type is null end at the any result
    // below, so the result is never null.
    if (typeToAwait != null) {
      return JSCompositeTypeFactory.createAwaitedType(typeToAwait, JSTypeSourceFactory.createTypeSource(this, true));
    }
    return JSAnyType.get(this, true);
  }
}
