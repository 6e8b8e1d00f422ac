package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSParameterListElement;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptIndexSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.impl.JSStubElementImpl;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.types.JSRecordMemberSourceFactory;
import com.intellij.lang.javascript.psi.types.recordImpl.IndexSignatureCommonImpl;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An index signature of an object type, interface or class, {@code [key: string]: T}: the type of the keys (its
 * parameter's) and the type of the members read through them (the type written after the brackets).
 */
public class TypeScriptIndexSignatureImpl extends JSStubElementImpl<StubElement<?>> implements TypeScriptIndexSignature, IndexSignatureCommonImpl {
  public TypeScriptIndexSignatureImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitTypeScriptIndexSignature(this);
    }
    else {
      visitor.visitElement(this);
    }
  }

  /** The parameter in the brackets. */
  public @Nullable JSParameterListElement getParameter() {
    return PsiTreeUtil.getChildOfType(this, JSParameterListElement.class);
  }

  @Override
  public @NotNull JSType getMemberParameterType() {
    JSParameterListElement parameter = getParameter();
    JSType type = parameter == null ? null : parameter.getJSType();
    return type != null ? type : JSAnyType.get(this, false);
  }

  /** The type written after the brackets, any where none is. */
  @Override
  public @NotNull JSType getMemberType() {
    PsiElement type = getLastChild();
    while (type != null && !(type instanceof TypeScriptType)) type = type.getPrevSibling();
    JSType jsType = type == null ? null : ((TypeScriptType)type).getJSType();
    return jsType != null ? jsType : JSAnyType.get(this, false);
  }

  @Override
  public @NotNull JSRecordType.IndexSignatureKind getIndexSignatureKind() {
    String keyType = getMemberParameterType().getTypeText();
    if ("number".equals(keyType)) return JSRecordType.IndexSignatureKind.NUMERIC;
    if ("string".equals(keyType)) return JSRecordType.IndexSignatureKind.STRING;
    return JSRecordType.IndexSignatureKind.UNKNOWN;
  }

  /** Written in the code, not made for a computed member's name. */
  @Override
  public boolean isForComputedProperty() {
    return false;
  }

  @Override
  public @NotNull JSRecordType.MemberSource getMemberSource() {
    return JSRecordMemberSourceFactory.createSource(this);
  }
}
