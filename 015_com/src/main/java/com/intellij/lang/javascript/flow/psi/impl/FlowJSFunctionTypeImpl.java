/*
 * PSI element for a Flow function type, the kind of function that appears as a type annotation
 * rather than as a declaration. JS visitors see it as a type declaration. It has no attribute list
 * and no namespace, and it is never optional. It counts as a constructor type when its stub says
 * so, or, without a stub, when a new keyword child is present. calculateType turns the element
 * into a JSType through the TypeScript type parser.
 */
package com.intellij.lang.javascript.flow.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.FlowJSFunctionType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.impl.JSFunctionBaseImpl;
import com.intellij.lang.javascript.psi.stubs.JSFunctionStubBase;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.types.TypeScriptTypeParser;
import com.intellij.lang.typescript.TypeScriptElementTypes;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.stubs.IStubElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FlowJSFunctionTypeImpl extends JSFunctionBaseImpl<JSFunctionStubBase<?>>
    implements FlowJSFunctionType, StubBasedPsiElement<JSFunctionStubBase<?>> {
  public FlowJSFunctionTypeImpl(ASTNode node) {
    super(node);
  }

  /**
   * Stub-backed constructor, paired with the AST-node constructor above.
   */
  public FlowJSFunctionTypeImpl(JSFunctionStubBase<FlowJSFunctionType> stub, IStubElementType type) {
    super(stub, type);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    // Dispatched as a type declaration, not as a function, for JS visitors.
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitJSTypeDeclaration(this);
    } else {
      super.accept(visitor);
    }
  }

  @Override
  public boolean isOptional() {
    return false;
  }

  @Nullable
  @Override
  public JSAttributeList getAttributeList() {
    // Always null, so modifier checks inherited from the function base find no modifiers.
    return null;
  }

  @Nullable
  @Override
  public TypeScriptTypeParameterList getTypeParameterList() {
    // Null when the function type has no type parameters.
    return getStubOrPsiChild(TypeScriptElementTypes.TYPE_PARAMETER_LIST);
  }

  @Override
  public boolean isConstructor() {
    // The stub flag is used when present, so the constructor check need not walk the tree.
    final JSFunctionStubBase stub = getGreenStub();
    if (stub != null) {
      return stub.isConstructor();
    }
    // Without a stub, a direct new keyword child is what makes this a constructor type.
    return findChildByType(JSTokenTypes.NEW_KEYWORD) != null;
  }

  @Nullable
  @Override
  public JSQualifiedName getNamespace() {
    // Always null, because a function type has no namespace.
    return null;
  }

  @NotNull
  public JSType calculateType() {
    // The type source is created with a true flag and handed to the parser along with this
    // element.
    return TypeScriptTypeParser.buildTypeForFunctionItem(this,
                                                         JSTypeSourceFactory.createTypeSource(this, true));
  }
}
