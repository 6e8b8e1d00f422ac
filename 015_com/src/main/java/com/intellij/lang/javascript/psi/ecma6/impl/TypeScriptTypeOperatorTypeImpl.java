/*
 * PSI element for a TypeScript type-operator type, stub-backed when a stub exists, whose JS type
 * is computed as a keyof type of its single operand. accept routes JS visitors to the dedicated
 * type-operator callback. getOperatorType reads the operand type element from the stub or the AST.
 * calculateType wraps that operand's JS type in a keyof type and falls back to the any type when
 * there is no operand or the operand yields no JS type.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeOperator;
import com.intellij.lang.javascript.psi.impl.JSStubElementImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptTypeOperatorStub;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.types.JSCompositeTypeFactory;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.stubs.IStubElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptTypeOperatorTypeImpl
  extends JSStubElementImpl<TypeScriptTypeOperatorStub>
  implements TypeScriptTypeOperator, StubBasedPsiElement {
  public TypeScriptTypeOperatorTypeImpl(ASTNode node) {
    super(node);
  }

  public TypeScriptTypeOperatorTypeImpl(TypeScriptTypeOperatorStub stub,
                                        IStubElementType operatorKeyOf) {
    super(stub, operatorKeyOf);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitTypeScriptTypeOperator(this);
    }
    else {
      super.accept(visitor);
    }
  }

  public @Nullable TypeScriptType getOperatorType() {
    // The operand is the single type child, which can be null in incomplete code.
    return TypeScriptPsiUtil.getStubOrPsiTypeElement(this);
  }

  public @NotNull JSType calculateType() {
    TypeScriptType operatorType = getOperatorType();
    // Both a missing operand and an operand with a null JS type lead to the any fallback below.
    JSType nestedType = operatorType == null ? null : operatorType.getJSType();

    if (nestedType != null) {
      // The type source points back at this element, so the built keyof type is tied to this
      // operator node.
      var type = JSCompositeTypeFactory.createKeyOfType(nestedType, JSTypeSourceFactory.createTypeSource(this, true));
      return type;
    }
    // The fallback keeps calculateType non-null as its annotation promises.
    var any = JSAnyType.get(this, true);
    return any;
  }
}
