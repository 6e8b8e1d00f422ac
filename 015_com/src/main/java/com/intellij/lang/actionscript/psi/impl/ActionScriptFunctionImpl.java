package com.intellij.lang.actionscript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.impl.JSFunctionImpl;
import com.intellij.lang.javascript.psi.stubs.JSQualifiedStub;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An ActionScript function or method over its node.
 */
public class ActionScriptFunctionImpl extends JSFunctionImpl<JSQualifiedStub<?>> {
  public ActionScriptFunctionImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * The namespace a declaration's name writes itself ({@code a.b} of a name written {@code a.b.C}): the qualifier of a
   * qualified reference in the name's place; null for a plain name.
   */
  public static @Nullable JSQualifiedName getNamespaceFromReferenceName(@NotNull JSNamedElement element) {
    PsiElement name = element.getNameIdentifier();
    if (!(name instanceof JSReferenceExpression)) return null;
    JSExpression qualifier = ((JSReferenceExpression)name).getQualifier();
    return qualifier == null ? null : JSQualifiedNameImpl.fromQualifiedName(qualifier.getText());
  }
}
