/*
 * PSI element for a single HTTP request. It finds its method, target, headers, body, response
 * handler and difference files among its direct children. It supplies the header list that the
 * content-type logic in its parent class relies on. Method, URL and host strings are computed by
 * `HttpRequestPsiImplUtil`, with variables substituted for URL and host. Visitors of the HTTP kind
 * are sent to `visitRequest`.
 */
package com.intellij.ws.http.request.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ws.http.request.HttpRequestVariableSubstitutor;
import com.intellij.ws.http.request.psi.HttpDifferenceFile;
import com.intellij.ws.http.request.psi.HttpHeaderField;
import com.intellij.ws.http.request.psi.HttpMethod;
import com.intellij.ws.http.request.psi.HttpRequest;
import com.intellij.ws.http.request.psi.HttpRequestBody;
import com.intellij.ws.http.request.psi.HttpRequestTarget;
import com.intellij.ws.http.request.psi.HttpResponseHandler;
import com.intellij.ws.http.request.psi.HttpVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HttpRequestImpl extends HttpRequestContentDescriptorImpl implements HttpRequest {
  public HttpRequestImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull HttpVisitor visitor) {
    visitor.visitRequest(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Double dispatch: any other visitor gets the generic element handling from the parent class.
    if (visitor instanceof HttpVisitor) accept((HttpVisitor) visitor);
    else super.accept(visitor);
  }

  @Override
  public @Nullable HttpMethod getMethod() {
    // Returns the first direct child of that class, or null if the request has none.
    return findChildByClass(HttpMethod.class);
  }

  @Override
  public @NotNull List<HttpDifferenceFile> getDifferenceFileList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, HttpDifferenceFile.class);
  }

  @Override
  public @NotNull List<HttpHeaderField> getHeaderFieldList() {
    // Collects direct children only, in document order. The list is empty when there are no
    // headers, so content-type lookups then fall back to their defaults.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, HttpHeaderField.class);
  }

  @Override
  public @Nullable HttpRequestBody getRequestBody() {
    return findChildByClass(HttpRequestBody.class);
  }

  @Override
  public @Nullable HttpRequestTarget getRequestTarget() {
    return findChildByClass(HttpRequestTarget.class);
  }

  @Override
  public @Nullable HttpResponseHandler getResponseHandler() {
    return findChildByClass(HttpResponseHandler.class);
  }

  @Override
  public @NotNull String getHttpMethod() {
    // Delegates to the shared PSI utility, which also handles the URL and host below.
    return HttpRequestPsiImplUtil.getHttpMethod(this);
  }

  @Override
  public @Nullable String getHttpUrl(@NotNull HttpRequestVariableSubstitutor substitutor) {
    return HttpRequestPsiImplUtil.getHttpUrl(this, substitutor);
  }

  @Override
  public @Nullable @NlsSafe String getHttpHost(@NotNull HttpRequestVariableSubstitutor substitutor) {
    return HttpRequestPsiImplUtil.getHttpHost(this, substitutor);
  }
}
