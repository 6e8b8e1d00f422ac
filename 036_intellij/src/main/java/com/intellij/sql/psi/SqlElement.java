package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;

/** An element of the SQL code model. */
public interface SqlElement extends PsiElement {
}
