package com.intellij.ws.http.request.cookies.psi;

import com.intellij.psi.PsiElement;

/**
 * A line of the cookies file that is not a well-formed record.
 */
public interface MalformedCookie extends PsiElement {
}
