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

/**
 * A full cookie record whose children are name, value, domain, path, date and the remaining
 * fields, each looked up by its PSI interface.
 */
public class CookieRecordImpl extends ASTWrapperPsiElement implements CookieRecord {
  public CookieRecordImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull final CookieElementVisitor visitor) {
    visitor.visitCookieRecord(this);
  }

  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor instanceof CookieElementVisitor) {
      accept((CookieElementVisitor) visitor);
    }
    else {
      super.accept(visitor);
    }
  }


  @NotNull
  public CookieDate getCookieDate() {
    // findNotNullChildByClass fails rather than returning null, so this getter relies on the
    // parser always producing a date child inside a record.
    final CookieDate cookieDate = findNotNullChildByClass(CookieDate.class);
    return cookieDate;
  }


  @NotNull
  public CookieDomain getCookieDomain() {
    // Relies on the grammar always giving a record a domain child; without one the lookup fails
    // instead of yielding null.
    final CookieDomain cookieDomain = findNotNullChildByClass(CookieDomain.class);
    return cookieDomain;
  }


  @NotNull
  public CookieName getCookieName() {
    // The name child must exist for every record; a tree without it makes this lookup fail.
    final CookieName cookieName = findNotNullChildByClass(CookieName.class);
    return cookieName;
  }


  @NotNull
  public CookiePath getCookiePath() {
    // The path child must exist for every record, or this lookup fails.
    final CookiePath cookiePath = findNotNullChildByClass(CookiePath.class);
    return cookiePath;
  }


  @NotNull
  public CookieValue getCookieValue() {
    // The value child must exist for every record, or this lookup fails.
    final CookieValue cookieValue = findNotNullChildByClass(CookieValue.class);
    return cookieValue;
  }


  @NotNull
  public RecordRest getRecordRest() {
    // The remainder child must exist for every record, or this lookup fails.
    final RecordRest recordRest = findNotNullChildByClass(RecordRest.class);
    return recordRest;
  }
}
