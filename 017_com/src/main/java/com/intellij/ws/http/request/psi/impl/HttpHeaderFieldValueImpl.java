/*
 * Wraps a header value node of an HTTP request syntax tree as a PSI element. HTTP visitors are
 * sent to their header-value callback, and the variable references sitting directly inside the
 * value are exposed. Option lookup by name is handed to the shared utility class, so the parsing
 * of options happens there rather than here.
 */
package com.intellij.ws.http.request.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ws.http.request.psi.HttpDynamicVariable;
import com.intellij.ws.http.request.psi.HttpHeaderFieldValue;
import com.intellij.ws.http.request.psi.HttpVariable;
import com.intellij.ws.http.request.psi.HttpVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HttpHeaderFieldValueImpl extends HttpRequestCompositeElementImpl implements HttpHeaderFieldValue {
  public HttpHeaderFieldValueImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull final HttpVisitor visitor) {
    visitor.visitHeaderFieldValue(this);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    // Only visitors of the HTTP type get the specific callback. The type check runs before the
    // cast, so any other visitor falls back to the inherited accept instead of failing.
    if (visitor instanceof HttpVisitor) {
      accept((HttpVisitor) visitor);
    } else {
      super.accept(visitor);
    }
  }

  @NotNull
  public List<HttpDynamicVariable> getDynamicVariableList() {
    // Collects direct children only. Variables nested deeper are not included, and an empty list
    // is returned when there are none.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, HttpDynamicVariable.class);
  }

  @NotNull
  public List<HttpVariable> getVariableList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, HttpVariable.class);
  }

  @Nullable
  public String getHeaderFieldOption(@NotNull final String optionName) {
    return HttpRequestPsiImplUtil.getHeaderFieldOption(this, optionName);
  }
}
