/*
 * Visitor over cookie PSI. Each specific visit method defaults to visitPsiElement, which passes on
 * to visitElement, so a subclass overrides only the kinds it handles.
 */
package com.intellij.ws.http.request.cookies.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class CookieElementVisitor extends PsiElementVisitor {
  public void visitCookieDate(@NotNull CookieDate o) {
    visitPsiElement(o);
  }

  public void visitCookieDomain(@NotNull CookieDomain o) {
    visitPsiElement(o);
  }

  public void visitCookieName(@NotNull CookieName o) {
    visitPsiElement(o);
  }

  public void visitCookiePath(@NotNull CookiePath o) {
    visitPsiElement(o);
  }

  public void visitCookieValue(@NotNull CookieValue o) {
    visitPsiElement(o);
  }

  public void visitCookieRecord(@NotNull CookieRecord o) {
    visitPsiElement(o);
  }

  public void visitRecordRest(@NotNull RecordRest o) {
    visitPsiElement(o);
  }

  public void visitMalformedCookie(@NotNull MalformedCookie o) {
    visitPsiElement(o);
  }

  /**
   * Shared fallback; overriding it affects every cookie kind whose own visit method is not
   * overridden.
   */
  public void visitPsiElement(@NotNull PsiElement o) {
    visitElement(o);
  }
}
