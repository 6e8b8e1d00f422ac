package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSRecordType;

/** An index signature: {@code [key: string]: T}. */
public interface TypeScriptIndexSignature extends TypeScriptTypeMember, JSRecordType.IndexSignature {
  /** The name of the parameter in the brackets ({@code key}). */
  default @org.jetbrains.annotations.Nullable com.intellij.psi.PsiElement getParameterNameElement() {
    com.intellij.lang.javascript.psi.JSParameterListElement parameter =
      com.intellij.psi.util.PsiTreeUtil.getChildOfType(this, com.intellij.lang.javascript.psi.JSParameterListElement.class);
    return parameter instanceof com.intellij.psi.PsiNameIdentifierOwner ? ((com.intellij.psi.PsiNameIdentifierOwner)parameter).getNameIdentifier() : null;
  }

  /** The type written for the parameter in the brackets ({@code string}), null where none is. */
  default @org.jetbrains.annotations.Nullable JSTypeDeclaration getParameterType() {
    com.intellij.lang.javascript.psi.JSParameterListElement parameter =
      com.intellij.psi.util.PsiTreeUtil.getChildOfType(this, com.intellij.lang.javascript.psi.JSParameterListElement.class);
    com.intellij.psi.PsiElement type = parameter == null ? null : parameter.getTypeElement();
    return type instanceof JSTypeDeclaration ? (JSTypeDeclaration)type : null;
  }

  /** The type written after the brackets ({@code T}), null where none is. */
  default @org.jetbrains.annotations.Nullable JSTypeDeclaration getType() {
    com.intellij.psi.PsiElement type = getLastChild();
    while (type != null && !(type instanceof JSTypeDeclaration)) type = type.getPrevSibling();
    return (JSTypeDeclaration)type;
  }

  TypeScriptIndexSignature[] EMPTY_ARRAY = new TypeScriptIndexSignature[0];
  com.intellij.util.ArrayFactory<TypeScriptIndexSignature> ARRAY_FACTORY = count -> count == 0 ? EMPTY_ARRAY : new TypeScriptIndexSignature[count];
}
