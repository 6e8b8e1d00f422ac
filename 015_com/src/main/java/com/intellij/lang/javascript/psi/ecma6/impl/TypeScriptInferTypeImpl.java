/*
 * Models an infer declaration inside a TypeScript conditional type, which introduces a named type
 * variable. Its name comes from the green stub when one is loaded, and otherwise from the text of
 * the name identifier. That name feeds getGenericId and calculateType, which yields a
 * conditional-type generic parameter keyed by that id. getOwner finds the enclosing conditional
 * type that scopes the variable.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptConditionalType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptInferType;
import com.intellij.lang.javascript.psi.impl.JSNamedElementImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptInferTypeStub;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.types.JSTypeSubstitutor;
import com.intellij.lang.javascript.psi.types.TypeScriptConditionalTypeGenericParameterImpl;
import com.intellij.lang.javascript.psi.types.TypeScriptTypeParser;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptInferTypeImpl extends JSNamedElementImpl<TypeScriptInferTypeStub> implements TypeScriptInferType {

  public TypeScriptInferTypeImpl(ASTNode node) {
    super(node);
  }

  public TypeScriptInferTypeImpl(TypeScriptInferTypeStub stub, IStubElementType<?, ?> nodeType) {
    super(stub, nodeType);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // JS-aware visitors get the infer-specific callback, and all others fall back to the
    // superclass dispatch.
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitTypeScriptInferType(this);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  public @NotNull PsiElement getNavigationElement() {
    // Navigation lands on the variable name rather than the whole infer clause. The default target
    // is used only when no name identifier exists.
    PsiElement nameIdentifier = getNameIdentifier();
    return nameIdentifier != null ? nameIdentifier : super.getNavigationElement();
  }

  @Override
  public @Nullable String getVariableName() {
    // Reading the name from the green stub avoids loading the AST. Without a stub the identifier
    // text is used, and a missing identifier yields null.
    TypeScriptInferTypeStub stub = getGreenStub();
    if (stub != null) return stub.getVariableName();
    PsiElement nameIdentifier = getNameIdentifier();
    return nameIdentifier != null ? nameIdentifier.getText() : null;
  }

  @Override
  public @Nullable JSElement getOwner() {
    // The owner is the nearest TypeScriptConditionalType context, or null when there is none.
    return (JSElement)PsiTreeUtil.getContextOfType(this, new Class[]{TypeScriptConditionalType.class});
  }

  @Override
  public @NotNull JSType calculateType() {
    JSTypeSource source = JSTypeSourceFactory.createTypeSource(this, true);
    String varName = getVariableName();
    // Without a name, no generic id could identify this variable, so the type degrades to any.
    if (varName == null) return JSAnyType.get(source);
    // The parameter carries the id from getGenericId, which ties the resulting type to this
    // declaration and its name.
    return new TypeScriptConditionalTypeGenericParameterImpl(getGenericId(), source);
  }

  @Override
  public @NotNull JSTypeSubstitutor.JSTypeGenericId getGenericId() {
    // A new id is built on each call from this element and its current name. The name can be null
    // here, though calculateType only reaches this call when a name exists.
    return new TypeScriptTypeParser.TypeParameterGenericId(this, getVariableName());
  }
}
