/*
 * Tree node for one whole cookie record. It sends cookie visitors to their record callback and
 * exposes six parts: date, domain, name, path, value and the rest of the record. Each getter
 * searches the direct children, at call time, for the first element that implements the requested
 * interface. Nothing is cached, so edits to the tree show up on the next call.
 */
package com.intellij.ws.http.request.cookies.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.ws.http.request.cookies.psi.CookieDate;
import com.intellij.ws.http.request.cookies.psi.CookieDomain;
import com.intellij.ws.http.request.cookies.psi.CookieElementVisitor;
import com.intellij.ws.http.request.cookies.psi.CookieName;
import com.intellij.ws.http.request.cookies.psi.CookiePath;
import com.intellij.ws.http.request.cookies.psi.CookieRecord;
import com.intellij.ws.http.request.cookies.psi.CookieValue;
import com.intellij.ws.http.request.cookies.psi.RecordRest;

import org.jetbrains.annotations.NotNull;

public class CookieRecordImpl extends ASTWrapperPsiElement implements CookieRecord {
  public CookieRecordImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull final CookieElementVisitor visitor) {
    visitor.visitCookieRecord(this);
  }

  public void accept(@NotNull final PsiElementVisitor visitor) {
    // Cookie visitors reach the record callback; all other visitors go to the base class, which
    // visits this as a generic element.
    if (visitor instanceof CookieElementVisitor) {
      accept((CookieElementVisitor) visitor);
    }
    else {
      super.accept(visitor);
    }
  }


  /**
   * The not-null promise lets callers skip null checks. It holds only if the record node actually
   * contains a date child.
   */
  @NotNull
  public CookieDate getCookieDate() {
    return findNotNullChildByClass(CookieDate.class);
  }


  @NotNull
  public CookieDomain getCookieDomain() {
    return findNotNullChildByClass(CookieDomain.class);
  }


  @NotNull
  public CookieName getCookieName() {
    return findNotNullChildByClass(CookieName.class);
  }


  @NotNull
  public CookiePath getCookiePath() {
    return findNotNullChildByClass(CookiePath.class);
  }


  /**
   * Parts are matched by interface, not by element type, so the first child implementing that
   * interface is returned.
   */
  @NotNull
  public CookieValue getCookieValue() {
    return findNotNullChildByClass(CookieValue.class);
  }


  /**
   * The rest of the record is looked up the same way as the other parts and carries the same
   * not-null promise.
   */
  @NotNull
  public RecordRest getRecordRest() {
    return findNotNullChildByClass(RecordRest.class);
  }
}
