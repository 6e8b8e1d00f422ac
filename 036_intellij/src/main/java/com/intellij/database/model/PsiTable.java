package com.intellij.database.model;

import com.intellij.psi.PsiElement;

/** A table that is an element of a text (a table that SQL text defines, or the rows a table function gives). */
public interface PsiTable extends DasTable, PsiElement {
}
