package com.intellij.database.model;

import com.intellij.psi.PsiElement;

/** A database object as SQL text defines it: a definition in a script's code model that is a model object too. */
public interface PsiObject extends DasObject, PsiElement {
}
