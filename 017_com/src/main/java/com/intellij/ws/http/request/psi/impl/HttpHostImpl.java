/*
 * Represents the host part of a request target as a PSI element. HTTP visitors are routed to their
 * host callback, and the plain and dynamic variables that appear as direct children are listed
 * separately so callers can resolve or substitute them.
 */
package com.intellij.ws.http.request.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ws.http.request.psi.HttpDynamicVariable;
import com.intellij.ws.http.request.psi.HttpHost;
import com.intellij.ws.http.request.psi.HttpVariable;
import com.intellij.ws.http.request.psi.HttpVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HttpHostImpl extends HttpRequestCompositeElementImpl implements HttpHost {
  public HttpHostImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull final HttpVisitor visitor) {
    visitor.visitHost(this);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    // Typed visitors reach visitHost. Every other visitor goes to the inherited accept.
    if (visitor instanceof HttpVisitor) {
      accept((HttpVisitor) visitor);
    } else {
      super.accept(visitor);
    }
  }

  @NotNull
  public List<HttpDynamicVariable> getDynamicVariableList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, HttpDynamicVariable.class);
  }

  @NotNull
  public List<HttpVariable> getVariableList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, HttpVariable.class);
  }
}
