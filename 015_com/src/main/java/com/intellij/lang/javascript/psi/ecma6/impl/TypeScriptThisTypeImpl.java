/*
 * Models a TypeScript `this` type that is also its own reference. Resolving it climbs the stub or
 * tree parents to the nearest enclosing JSClass, and calculateType uses that same class to build a
 * generic this type whose parent type is named after the class's qualified name. Outside any
 * class, resolve gives null and the type falls back to the any type. Rename and rebind leave the
 * element unchanged. Null parameters and null results are routed to one helper that throws with a
 * formatted message.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptThisType;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.impl.JSStubElementImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptThisTypeStub;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSNamedTypeFactory;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.types.TypeScriptGenericThisTypeImpl;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.impl.SharedPsiElementImplUtil;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptThisTypeImpl extends JSStubElementImpl<TypeScriptThisTypeStub> implements TypeScriptThisType,
                                                                                                 StubBasedPsiElement<TypeScriptThisTypeStub> {

  public TypeScriptThisTypeImpl(ASTNode node) {
    super(node);
  }

  public TypeScriptThisTypeImpl(TypeScriptThisTypeStub stub, IStubElementType type) {
    super(stub, type);
  }

  @Override
  public PsiReference getReference() {
    // The element serves as its own reference, so getElement, getRangeInElement and
    // getCanonicalText all describe this same node.
    return this;
  }

  @Override
  public PsiReference @NotNull [] getReferences() {
    // References come from the shared platform utility; a null array ends in an
    // IllegalStateException raised by the helper.
    PsiReference[] references = SharedPsiElementImplUtil.getReferences(this);
    if (references == null) {
      $$$reportNull$$$0(0);
    }
    return references;
  }

  @NotNull
  @Override
  public PsiElement getElement() {
    if (this == null) {
      $$$reportNull$$$0(1);
    }
    return this;
  }

  @NotNull
  @Override
  public TextRange getRangeInElement() {
    // The range spans the whole element text: for `this`, which has length 4, it is (0, 4).
    return new TextRange(0, getTextLength());
  }

  @NotNull
  @Override
  public String getCanonicalText() {
    // The canonical text is the raw source text, so it is "this" for an ordinary `this` type.
    String text = getText();
    if (text == null) {
      $$$reportNull$$$0(2);
    }
    return text;
  }

  @Override
  public PsiElement handleElementRename(@NotNull String newElementName)
    throws IncorrectOperationException {
    if (newElementName == null) {
      $$$reportNull$$$0(3);
    }
    // Renaming has no effect and returns the same element, because `this` is a keyword and does
    // not carry a target's name.
    return this;
  }

  @Override
  public PsiElement bindToElement(@NotNull PsiElement element) throws IncorrectOperationException {
    if (element == null) {
      $$$reportNull$$$0(4);
    }
    // Binding to another element likewise keeps this element unchanged.
    return this;
  }

  @Override
  public boolean isReferenceTo(@NotNull PsiElement element) {
    if (element == null) {
      $$$reportNull$$$0(5);
    }
    // Uses identity comparison, so only the exact class object that resolve returns counts as a
    // match.
    return resolve() == element;
  }

  @Override
  public boolean isSoft() {
    // Being soft, a `this` type that resolves to nothing, such as one outside any class, is not
    // reported as unresolved.
    return true;
  }

  @Nullable
  @Override
  public PsiElement resolve() {
    // Returns the nearest enclosing class, or null when the type is written outside any class, for
    // example in a top-level function.
    return PsiTreeUtil.getStubOrPsiParentOfType(this, JSClass.class);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(6);
    }
    // JavaScript visitors get the dedicated callback; any other visitor falls back to the
    // superclass handling.
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitTypeScriptThisType(this);
    }
    else {
      super.accept(visitor);
    }
  }

  @NotNull
  public JSType calculateType() {
    JSClass clazz = PsiTreeUtil.getStubOrPsiParentOfType(this, JSClass.class);
    if (clazz != null) {
      String name = clazz.getQualifiedName();
      // A class without a qualified name gives a null parent type but still yields a this type
      // sourced from the class.
      JSType parentType = name == null ? null
        : JSNamedTypeFactory.createType(name, JSTypeSourceFactory.createTypeSource(this, true), JSContext.INSTANCE);
      // For example, inside class `Foo` with qualified name "Foo", the result is a generic this
      // type sourced from Foo whose parent is the named type "Foo".
      return new TypeScriptGenericThisTypeImpl(JSTypeSourceFactory.createTypeSource(clazz, true), parentType);
    }
    else {
      JSAnyType type = JSAnyType.get(this, true);
      if (type == null) {
        $$$reportNull$$$0(7);
      }
      return type;
    }
  }

  private static void $$$reportNull$$$0(int i) {
    Object[] args;
    switch (i) {
      case 3:
      case 4:
      case 5:
      case 6:
        args = new Object[3];
        break;
      default:
        args = new Object[2];
        break;
    }
    switch (i) {
      case 3:
        args[0] = "newElementName";
        break;
      case 4:
      case 5:
        args[0] = "element";
        break;
      case 6:
        args[0] = "visitor";
        break;
      default:
        args[0] = "com/intellij/lang/javascript/psi/ecma6/impl/TypeScriptThisTypeImpl";
    }
    switch (i) {
      case 0:
        args[1] = "getReferences";
        break;
      case 1:
        args[1] = "getElement";
        break;
      case 2:
        args[1] = "getCanonicalText";
        break;
      case 3:
      case 4:
      case 5:
      case 6:
        args[1] = "com/intellij/lang/javascript/psi/ecma6/impl/TypeScriptThisTypeImpl";
        break;
      case 7:
        args[1] = "calculateType";
        break;
      default:
        args[1] = "getReferences";
        break;
    }

    switch (i) {
      case 3:
        args[2] = "handleElementRename";
        break;
      case 4:
        args[2] = "bindToElement";
        break;
      case 5:
        args[2] = "isReferenceTo";
        break;
      case 6:
        args[2] = "accept";
        break;
    }

    // The argument count selects the template: two arguments for a method result, three for a
    // parameter.
    String fmt = String.format(args.length == 2 ? "@NotNull method %s.%s must not return null"
                                                : "Argument for @NotNull parameter '%s' of %s.%s must not be null", args);

    switch (i) {
      case 0:
      case 1:
      case 2:
      case 7:
      default:
        throw new IllegalStateException(fmt);
      case 3:
      case 4:
      case 5:
      case 6:
        throw new IllegalArgumentException(fmt);
    }
  }
}
