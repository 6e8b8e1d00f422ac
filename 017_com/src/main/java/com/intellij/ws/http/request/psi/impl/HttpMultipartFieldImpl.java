/*
 * Represents one part of a multipart body. It collects the part's own header fields and nested
 * message group from its direct children. Description and message extraction are handed to the
 * shared utility class. It builds on the content-descriptor base class and adds only child lookup
 * and HTTP visitor dispatch.
 */
package com.intellij.ws.http.request.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ws.http.request.psi.HttpHeaderField;
import com.intellij.ws.http.request.psi.HttpHeaderFieldValue;
import com.intellij.ws.http.request.psi.HttpMultipartField;
import com.intellij.ws.http.request.psi.HttpRequestMessage;
import com.intellij.ws.http.request.psi.HttpRequestMessagesGroup;
import com.intellij.ws.http.request.psi.HttpVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HttpMultipartFieldImpl extends HttpRequestContentDescriptorImpl implements HttpMultipartField {
  public HttpMultipartFieldImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull final HttpVisitor visitor) {
    visitor.visitMultipartField(this);
  }

  /**
   * This general overload is the standard PsiElement entry point, so the instanceof test decides
   * whether the multipart-field callback or the inherited handling runs.
   */
  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor instanceof HttpVisitor) {
      accept((HttpVisitor) visitor);
    } else {
      super.accept(visitor);
    }
  }

  @NotNull
  public List<HttpHeaderField> getHeaderFieldList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, HttpHeaderField.class);
  }

  @Nullable
  public HttpRequestMessagesGroup getRequestMessagesGroup() {
    // Returns only the first such direct child, or null when the part holds no message group.
    return findChildByClass(HttpRequestMessagesGroup.class);
  }

  @Nullable
  public HttpHeaderFieldValue getMultipartFieldDescription() {
    return HttpRequestPsiImplUtil.getMultipartFieldDescription(this);
  }

  @NotNull
  public List<HttpRequestMessage> getRequestMessages() {
    // The result is declared not null, so callers can iterate it without a null check.
    return HttpRequestPsiImplUtil.getRequestMessages(this);
  }
}
