package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.psi.resolve.JSClassResolver;
import com.intellij.lang.javascript.psi.resolve.JSResolveResult;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import org.jetbrains.annotations.NotNull;

/**
 * Resolves a name written in text in ActionScript (a string, a metadata value) through the index of qualified names:
 * to what declares the reference's qualified name (its qualifier taken from the references before it).
 */
final class ActionScriptTextReferenceResolver {
  private ActionScriptTextReferenceResolver() {
  }

  static ResolveResult @NotNull [] resolve(@NotNull JSTextReference reference) {
    PsiElement element = reference.getElement();
    String qualifiedName = reference.getQualifiedName().getQualifiedName();
    return JSClassResolver.getInstance()
      .findElementsByQName(qualifiedName, JSResolveUtil.getResolveScope(element), element.getProject())
      .stream()
      .map(JSResolveResult::new)
      .toArray(ResolveResult[]::new);
  }
}
