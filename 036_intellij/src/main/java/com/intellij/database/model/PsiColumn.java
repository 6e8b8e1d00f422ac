package com.intellij.database.model;

import com.intellij.psi.PsiElement;

/** A column that is an element of a text (a column that SQL text defines, or one a query gives). */
public interface PsiColumn extends DasColumn, PsiElement {
}
