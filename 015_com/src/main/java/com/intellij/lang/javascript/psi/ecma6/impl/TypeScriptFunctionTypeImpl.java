/*
 * Models a TypeScript function type expression as a PSI element. It has no attribute list, no
 * namespace, no cached data, and is never optional. It borrows its name identifier from an
 * enclosing property, property signature or variable, except when it types a 'this' parameter.
 * Whether it is a constructor type comes from the stub or from a 'new' keyword child, and its
 * JSType is built by TypeScriptTypeParser from this element.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSParameterItem;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunctionType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptPropertySignature;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.impl.JSFunctionCachedData;
import com.intellij.lang.javascript.psi.impl.JSFunctionImpl;
import com.intellij.lang.javascript.psi.stubs.JSFunctionStubBase;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.types.TypeScriptTypeParser;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.stubs.IStubElementType;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptFunctionTypeImpl extends TypeScriptFunctionBaseImpl<JSFunctionStubBase<TypeScriptFunctionType>, TypeScriptFunctionType>
  implements TypeScriptFunctionType {

  public TypeScriptFunctionTypeImpl(final JSFunctionStubBase<TypeScriptFunctionType> stub, final IStubElementType nodeType) {
    super(stub, nodeType);
  }

  public TypeScriptFunctionTypeImpl(final ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitTypeScriptFunctionType(this);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  @Nullable
  public JSAttributeList getAttributeList() {
    return null;
  }

  @NotNull
  @Override
  protected JSFunctionCachedData getCachedData() {
    return JSFunctionCachedData.EMPTY;
  }

  @Override
  @Nullable
  public JSQualifiedName getNamespace() {
    return null;
  }

  @Override
  public ASTNode findNameIdentifier() {
    // The name is looked up on the direct tree parent, because a function type has no name token
    // of its own.
    ASTNode parent = getNode().getTreeParent();
    PsiElement parentElem = parent != null ? parent.getPsi() : null;
    // When the function type annotates a 'this' parameter, no name is reported, even though that
    // parameter has one.
    if (parentElem instanceof JSParameterItem && TypeScriptPsiUtil.isThisParameter((JSParameterItem)parentElem)) {
      return null;
    }

    // Only these three parent kinds lend their name; the cast relies on each of them being a
    // JSNamedElement. Other parents, such as a type alias or a return type, give null.
    if (parentElem instanceof JSProperty ||
        parentElem instanceof TypeScriptPropertySignature ||
        parentElem instanceof JSVariable
      ) {
      return ((JSNamedElement)parentElem).findNameIdentifier();
    }
    else {
      return null;
    }
  }

  @Override
  public boolean isConstructor() {
    // The stub stores the constructor flag, so the tree is checked only when no stub is available.
    JSFunctionStubBase<TypeScriptFunctionType> greenStub = getGreenStub();
    if(greenStub != null) {
      return greenStub.isConstructor();
    } else {
      // A 'new' keyword child marks a constructor type, as in new (x: number) => Foo; without it
      // the type is a plain call signature.
      return findChildByType(JSTokenTypes.NEW_KEYWORD) != null;
    }
  }

  @Override
  public boolean isOptional() {
    return false;
  }

  @Override
  public boolean isNamespaceExplicitlyDeclared() {
    return false;
  }

  @Nullable
  @Override
  public Icon getIcon(int flags) {
    return JSFunctionImpl.getFunctionIcon(this, flags);
  }


  @NotNull
  public JSType calculateType() {

    // The type source is created for this element with the flag set to true, and the parser
    // derives the function type from its parameters and return type.
    return TypeScriptTypeParser.buildTypeForFunctionItem(this, JSTypeSourceFactory.createTypeSource(this, true));
  }
}
