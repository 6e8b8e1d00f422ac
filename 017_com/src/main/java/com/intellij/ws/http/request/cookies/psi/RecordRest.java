package com.intellij.ws.http.request.cookies.psi;

import com.intellij.psi.PsiElement;

/**
 * What follows the date on a cookie record line.
 */
public interface RecordRest extends PsiElement {
}
