/*
 * Represents the absolute path of a request target. Besides HTTP visitor dispatch and listing its
 * direct variable children, it produces the final path string by passing itself and a variable
 * substitutor to the shared utility class, where the text is actually assembled.
 */
package com.intellij.ws.http.request.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ws.http.request.HttpRequestVariableSubstitutor;
import com.intellij.ws.http.request.psi.HttpDynamicVariable;
import com.intellij.ws.http.request.psi.HttpPathAbsolute;
import com.intellij.ws.http.request.psi.HttpVariable;
import com.intellij.ws.http.request.psi.HttpVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HttpPathAbsoluteImpl extends HttpRequestCompositeElementImpl implements HttpPathAbsolute {
  public HttpPathAbsoluteImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull final HttpVisitor visitor) {
    visitor.visitPathAbsolute(this);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor instanceof HttpVisitor) {
      accept((HttpVisitor) visitor);
    } else {
      super.accept(visitor);
    }
  }

  @NotNull
  public List<HttpDynamicVariable> getDynamicVariableList() {
    // Dynamic and plain variables are gathered separately, each from direct children only, so a
    // caller that needs both must combine the two lists.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, HttpDynamicVariable.class);
  }

  @NotNull
  public List<HttpVariable> getVariableList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, HttpVariable.class);
  }

  @NotNull
  @Override
  public String getHttpPath(@NotNull final HttpRequestVariableSubstitutor substitutor) {
    // The substitutor is passed through unchanged together with this element. The returned path is
    // declared not null.
    return HttpRequestPsiImplUtil.getHttpPath(this, substitutor);
  }
}
