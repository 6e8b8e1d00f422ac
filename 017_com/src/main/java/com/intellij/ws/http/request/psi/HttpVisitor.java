/*
 * Visitor for request PSI in which each specific method falls back to a more general one. Input
 * files and message bodies pass through visitRequestMessage, multipart messages and messages
 * groups pass through visitRequestBody, and every path ends in visitPsiElement and then
 * PsiElementVisitor.visitElement. Overriding a general method therefore also covers the specific
 * kinds, unless those are overridden as well.
 */
package com.intellij.ws.http.request.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class HttpVisitor extends PsiElementVisitor {
  public void visitHeaderFieldValue(@NotNull HttpHeaderFieldValue o) {
    visitPsiElement(o);
  }

  public void visitHost(@NotNull HttpHost o) {
    visitPsiElement(o);
  }

  public void visitInputFile(@NotNull HttpInputFile o) {
    visitRequestMessage(o);
  }

  public void visitMessageBody(@NotNull HttpMessageBody o) {
    visitRequestMessage(o);
  }

  public void visitRequestMessage(@NotNull HttpRequestMessage o) {
    visitPsiElement(o);
  }

  public void visitMethod(@NotNull HttpMethod o) {
    visitPsiElement(o);
  }

  public void visitMultipartField(@NotNull HttpMultipartField o) {
    visitPsiElement(o);
  }

  public void visitMultipartMessage(@NotNull HttpMultipartMessage o) {
    visitRequestBody(o);
  }

  public void visitRequestMessagesGroup(@NotNull HttpRequestMessagesGroup o) {
    visitRequestBody(o);
  }

  public void visitRequestBody(@NotNull HttpRequestBody o) {
    visitPsiElement(o);
  }

  public void visitPathAbsolute(@NotNull HttpPathAbsolute o) {
    visitPsiElement(o);
  }

  public void visitRequest(@NotNull HttpRequest o) {
    visitPsiElement(o);
  }

  /**
   * Last step before the platform's visitElement.
   */
  public void visitPsiElement(@NotNull PsiElement o) {
    visitElement(o);
  }
}
